/*
 * A country's names with its nested provinces; every field may be null.
 */
package com.jalvanex.yunrili.data.bean.subs

data class CountryArea(val country: String?, val countryen: String?, val provinces: List<ProvinceArea>?)
