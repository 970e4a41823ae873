/*
 * Bundles an area's weather sections into one object, and any section may be null.
 */
package com.jalvanex.yunrili.data.bean.subs

data class AreaWeather(
    val realtime: Realtime?,
    val rainfallrealtime: Rainfallrealtime?,
    val disasterwarning: Disasterwarning?,
    val forecasts: List<Forecast>?,
    val lifeexponents: List<Lifeexponent>?
)
