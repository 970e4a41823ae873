/*
 * Pairs a key with a list of cities; either may be null.
 */
package com.jalvanex.yunrili.data.bean.subs

data class KeyCityList(val key: String?, val data: List<CityList>?)
