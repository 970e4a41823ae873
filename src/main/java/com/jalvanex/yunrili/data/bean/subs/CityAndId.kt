/*
 * Pairs a city's names with an id; only the id can be reassigned.
 */
package com.jalvanex.yunrili.data.bean.subs

data class CityAndId(var id:String?,val city: String?, val cityen: String?)
