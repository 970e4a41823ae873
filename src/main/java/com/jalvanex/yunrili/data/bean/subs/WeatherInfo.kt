/*
 * Holds today's weather summary, two per-day lists and the source AreaWeather, and resolves
 * today's icon to a drawable id.
 */
package com.jalvanex.yunrili.data.bean.subs

import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.utils.ResourceUtils

data class WeatherInfo(
    val todayicon: Int,
    val todaytemp: String? ,
    val todayrange: String?,
    val todayforecast: String? ,
    val todayaqi: String? ,
    val todayaqitag: String? ,
    val startcolor: String?,
    val endcolor: String?,
    val todaydetail: String? ,
    val todaydetail2: String?,
    val updatetime: String? ,
    val dayinfos: List<WeatherDayInfo>?,
    val dayinfos2: List<WeatherDayInfo>?,
    val oridata:AreaWeather? ) {

    /**
     * Declared in the body, so it is left out of equals, hashCode and copy; for example, todayicon
     * 3 looks up wicon_3.
     */
    val icon = ResourceUtils.getDrawableResourceId(MainApplication.context,"wicon_$todayicon");
    /**
     * Starts as icon and, unlike it, can be reassigned.
     */
    var icon2 = icon
}
