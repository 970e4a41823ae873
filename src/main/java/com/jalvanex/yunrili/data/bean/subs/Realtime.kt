/*
 * Holds a subscribed area's current weather as strings; icon stays 0 until setIcon resolves the
 * drawable named "wicon_" plus weathericon, e.g. 3 gives wicon_3.
 */
package com.jalvanex.yunrili.data.bean.subs

import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.utils.ResourceUtils

/**
 * 订阅用
 */
data class Realtime(

        val areaname: String?,
        val aqi: String?,
        val aqiclass: String?,
        val temp: String?,
        val wind: String?,
        val windclass: String?,
        val humidity: String?,
        val weather: String?,
        val weathericon: Int,
        val updatetime: String?

) {

    var icon: Int = 0

    fun setIcon() {
        icon = ResourceUtils.getDrawableResourceId(MainApplication.context, "wicon_" + weathericon)
    }

}
