/*
 * Produces a one-line weather summary for the stored area code. It joins the area name, the
 * current condition and today's forecast temperature range into one string. It returns null when
 * no weather comes back or the area name is empty.
 */
package com.jalvanex.yunrili.widget

import com.jalvanex.yunrili.helper.WeatherHelper
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.UiUtils
import org.joda.time.DateTime

class WeatherSummaryLoader {
    suspend fun load(): String? {
        // The default code is used if reading the preference or casting it to String throws.
        val cityCode = try {
            SpUtils.getValue("weatherareacode", "101010100") as String
        } catch (e: Exception) {
            "101010100"
        }
        val pair = WeatherHelper.fetchWeather(cityCode, false)
        val weather = pair.first
        var msg: String? = null
        if (weather != null) {
            val areaName = weather.oridata?.realtime?.areaname
            if (UiUtils.isNotEmpty(areaName)) {
                val weatherStatus = if (UiUtils.isNotEmpty(weather.oridata?.realtime?.weather)) "${weather.oridata?.realtime?.weather} " else ""
                // Picks the first forecast whose date parses to today's year and day of year;
                // dates that fail to parse are skipped, and when none matches the temperature
                // range is left empty.
                val temp = weather.oridata?.forecasts.orEmpty()
                    .firstOrNull { try { val now = DateTime(); val day = DateTime.parse(it.date); day.year == now.year && day.dayOfYear == now.dayOfYear } catch (e: Exception) { false } }
                    ?.run { "${tempmin}°C ~ ${tempmax}°C" } ?: ""
                msg = "$areaName $weatherStatus$temp"
            }
        }
        // msg stays null when the fetch returned no weather or the area name was empty.
        if (msg != null) {
            return msg
        }
        return null
    }
}
