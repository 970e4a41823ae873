/*
 * A city's names and its list of areas; every field may be null.
 */
package com.jalvanex.yunrili.data.bean.subs

data class City(val city: String?, val cityen: String?, val areas: List<Area>?)
