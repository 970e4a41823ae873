/*
 * Builds the holiday badges for one year. Each date from the holiday manager that is a work day or
 * a rest day becomes a scheme calendar with its own background colour and one-character text,
 * keyed by the scheme's string form. The result replaces the view model's base schemes and is
 * merged with the reminder schemes into the observable calendar schemes.
 */
package com.jalvanex.yunrili.ui.fragment

import com.haibin.calendarview.Calendar
import com.jalvanex.yunrili.data.bean.HolidayType
import com.jalvanex.yunrili.helper.HolidayManager
import com.jalvanex.yunrili.utils.UiUtils

import java.util.HashMap

internal class HolidayCalendarLoader internal constructor(private val fragment: HomeFragment) : (Int) -> Unit {
    override fun invoke(year: Int) {
        val holidayMap =
            HolidayManager.getInstance().getHolidaysByYear(year)
        // Built fresh on each call, so one year's badges fully replace those set before.
        val cachedMap: MutableMap<String, Calendar> = HashMap()
        val restColor = fragment.resources.getColor(com.jalvanex.yunrili.R.color.calendar_view_holiday_rest_back)
        val workColor = fragment.resources.getColor(com.jalvanex.yunrili.R.color.calendar_view_holiday_work_back)
        // Mark make-up work days and rest days with a one-character badge
        for ((key, value) in holidayMap.entries) {
            var color = 0
            var text = ""
            if (value == HolidayType.work) {
                text = "班"
                color = workColor
            } else if (value == HolidayType.rest) {
                text = "休"
                color = restColor
            }
            // Dates of any other holiday type keep an empty text and get no scheme.
            if (UiUtils.isNotEmpty(text)) {
                val scheme = fragment.createSchemeCalendar(key.first, key.second, key.third, color, text)
                cachedMap[scheme.toString()] = scheme
            }
        }
        with(fragment.mFMHomeViewModel) {
            baseSchemes = cachedMap
            calendarSchemes.set(
                mergeSchemes(
                    reminderSchemes,
                    cachedMap,
                    0
                )
            )
        }
    }
}
