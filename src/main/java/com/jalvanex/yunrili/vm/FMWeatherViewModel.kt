/*
 * Keeps the weather area code and the local area name as properties backed by Preference
 * delegates, so every read and write goes through storage under the given keys, with fixed
 * defaults until a value is saved.
 */
package com.jalvanex.yunrili.vm

import androidx.lifecycle.ViewModel
import com.jalvanex.yunrili.utils.Preference

class FMWeatherViewModel : ViewModel() {

    private val weatherAreaCodeDelegate =
        Preference("weatherareacode", "101010100")
    private val localWeatherAreaNameDelegate =
        Preference("localWeatherAreaName", "北京")

    var weatherAreaCode: String by weatherAreaCodeDelegate
    var localWeatherAreaName: String by localWeatherAreaNameDelegate
}
