/*
 * Holds one day's weather entry and resolves its numeric icon code to a drawable id named wicon_
 * plus that code.
 */
package com.jalvanex.yunrili.data.bean.subs

import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.utils.ResourceUtils

data class WeatherDayInfo(
    val dayicon: Int,
    val dayrange: String?,
    val daydetail: String? ) {

    val icon = ResourceUtils.getDrawableResourceId(MainApplication.context,"wicon_$dayicon");
}
