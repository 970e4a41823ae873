/*
 * Starts holiday downloads for the current, next and previous calendar year, in that order. The
 * call returns without waiting, since each fetch launches its own coroutine.
 */
package com.jalvanex.yunrili.helper

import java.util.Calendar
import java.util.concurrent.Callable

class YearSyncCallable(private val holidayManager: HolidayManager) : Callable<Unit?> {

    override fun call() {
        HolidayManager.fetchYearHolidays(holidayManager, Calendar.getInstance().get(Calendar.YEAR).toString())
        HolidayManager.fetchYearHolidays(holidayManager, (Calendar.getInstance().get(Calendar.YEAR) + 1).toString())
        HolidayManager.fetchYearHolidays(holidayManager, (Calendar.getInstance().get(Calendar.YEAR) - 1).toString())
    }

}
