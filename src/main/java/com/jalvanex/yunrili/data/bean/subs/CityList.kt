/*
 * Wraps a nullable list of CityAndId entries, which may itself be absent.
 */
package com.jalvanex.yunrili.data.bean.subs

data class CityList(val citys:List<CityAndId>?)
