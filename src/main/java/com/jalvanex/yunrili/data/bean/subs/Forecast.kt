/*
 * Holds one day's forecast and derives display values from it: drawable ids for the day and night
 * icons, found by name from the numeric icon codes, and text labels for its date. Icon ids are
 * resolved when the object is built and can be resolved again with setIcon. The date labels are
 * computed on every read by comparing the yyyy-MM-dd date with the current day.
 */
package com.jalvanex.yunrili.data.bean.subs

import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.utils.Constants
import com.jalvanex.yunrili.utils.ResourceUtils
import org.joda.time.DateTime

data class Forecast(val tempmin: String?,
                    val tempmax: String?,
                    val wind: String?,
                    val windclass: String?,
                    val weather: String?,
                    val weatherday: String?,
                    val weathernight: String?,
                    val weathericon: Int,
                    val weatherdayicon: Long,
                    val weathernighticon: Long,
                    val date: String?) {
    /**
     * Lookup is by name, e.g. weatherdayicon 3 looks up drawable "wicon_3";
     * MainApplication.context must be set before any Forecast is created.
     */
    var dayIcon: Int = ResourceUtils.getDrawableResourceId(MainApplication.context, "wicon_$weatherdayicon")
    var nightIcon: Int = ResourceUtils.getDrawableResourceId(MainApplication.context, "wicon_$weathernighticon")

    /**
     * Recomputes both ids with the same lookup the initializers use.
     */
    fun setIcon() {
        dayIcon = ResourceUtils.getDrawableResourceId(MainApplication.context, "wicon_" + weatherdayicon)
        nightIcon = ResourceUtils.getDrawableResourceId(MainApplication.context, "wicon_" + weathernighticon)
    }

    val dayDesc: String
        get() {
            // Dates up to two days before or after now get a relative label. The match is by exact
            // string, so date must be yyyy-MM-dd. Any other date falls back to month-day, e.g. a
            // date five days ahead.
            return when (date) {
                DateTime().toString("yyyy-MM-dd") -> "今天"
                DateTime().plusDays(1).toString("yyyy-MM-dd") -> "明天"
                DateTime().plusDays(2).toString("yyyy-MM-dd") -> "后天"
                DateTime().minusDays(1).toString("yyyy-MM-dd") -> "昨天"
                DateTime().minusDays(2).toString("yyyy-MM-dd") -> "前天"
                else -> DateTime(date).toString("MM-dd")
            }
        }

    /**
     * Gives the same relative labels as dayDesc, but other dates show a weekday name instead of
     * month-day.
     */
    val dayWeekDesc: String
        get() =
            when (date) {
                DateTime().toString("yyyy-MM-dd") -> "今天"
                DateTime().plusDays(1).toString("yyyy-MM-dd") -> "明天"
                DateTime().plusDays(2).toString("yyyy-MM-dd") -> "后天"
                DateTime().minusDays(1).toString("yyyy-MM-dd") -> "昨天"
                DateTime().minusDays(2).toString("yyyy-MM-dd") -> "前天"
                else -> {
                    val day = DateTime(date).dayOfWeek
                    // Joda's Sunday (7) maps to index 0 of the week name list
                    Constants.WEEK_NAME_LIST[if (day == 7) 0 else day]
                }
            }

    /**
     * Always month-day, with no relative label.
     */
    val dateTimeDesc: String
        get() = DateTime(date).toString("MM-dd")
}
