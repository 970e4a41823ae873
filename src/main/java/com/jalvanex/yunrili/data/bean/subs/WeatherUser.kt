/*
 * Wraps a nullable list of WeatherCity entries for one user.
 */
package com.jalvanex.yunrili.data.bean.subs

data class WeatherUser(
        val weatherCitys: List<WeatherCity>?
)
