/*
 * Computes the next date of a repeating event, one method per rule: every N days, chosen weekdays,
 * days of a Gregorian or lunar month, the nth or last weekday of a Gregorian or lunar month,
 * chosen months of the year, and a lunar yearly date. Each method takes start, the previous
 * occurrence or null for the first one, plus the event's date. With null, the event's own day may
 * qualify; otherwise the result must come after start. Lunar rules convert through LunarDate and
 * recheck the landed lunar day, stepping further when a month is too short. Weekday numbers run
 * from 0 for Sunday to 6.
 */
package com.jalvanex.yunrili.helper

import com.jalvanex.yunrili.utils.LunarDate
import org.joda.time.DateTime

object RecurrenceCalculator {
    /**
     * For a first occurrence, any date from midnight of the event's day counts; otherwise the date
     * must come strictly after the previous occurrence.
     */
    private fun isAfterStart(date: DateTime, start: DateTime?, eventDateTime: DateTime): Boolean {
        return if (start == null) date >= eventDateTime.withTime(0, 0, 0, 0) else date > start
    }

    /**
     * The day is capped at the month's length, for example 31 in a 30-day month gives 30, and 31
     * in February 2023 gives 28.
     */
    private fun withDayClamped(date: DateTime, day: Int): DateTime {
        return date.withDayOfMonth(minOf(day, date.dayOfMonth().maximumValue))
    }

    @JvmStatic
    fun addDays(start: DateTime?, interval: Int, eventDateTime: DateTime): DateTime? {
        // The first occurrence is the event itself, with its time kept. Later ones start at
        // midnight of the previous one, so the time of day is dropped.
        return if(start == null){
            eventDateTime
        }else {
            start.withTime(0, 0, 0 ,0).plusDays(interval)
        }
    }

    @JvmStatic
    fun nextWeekday(start: DateTime?, interval: Int, weekdays: IntArray, weekStartDay: Int, eventDateTime: DateTime): DateTime? {
        if(weekdays.isEmpty()){
            return null
        }

        val target = start ?: eventDateTime
        // Weekdays before weekStartDay are moved up by 7 so that sorting follows the user's week.
        // Example: weekStartDay 1 and weekdays {0,3} give {3,7}, with Sunday last.
        val sortedWeekdays = weekdays.map { if(it < weekStartDay) it + 7 else it }.sorted().toIntArray()
        // Joda reports Sunday as 7; it is mapped to 0 to match the weekday list before applying
        // the same shift.
        val todayWeekday = if(target.dayOfWeek == 7) 0 else target.dayOfWeek
        val startWeekday = if(todayWeekday < weekStartDay) todayWeekday + 7 else todayWeekday

        var nextIndex: Int? = null
        for(i in sortedWeekdays.indices){
            // A first occurrence may fall on the start day itself; a later one must come after it.
            if((start == null && sortedWeekdays[i] >= startWeekday) || (start != null && sortedWeekdays[i] > startWeekday)){
                nextIndex = i
                break
            }
        }

        return if(nextIndex != null){
            target.plusDays(sortedWeekdays[nextIndex] - startWeekday)
        }else{
            // This jumps to the first chosen weekday interval weeks on. Example: sorted {3,7} with
            // the target on Sunday (7) and interval 1 gives 7 + 3 − 7 = 3 days, which is the
            // following Wednesday.
            target.plusDays(interval * 7 + sortedWeekdays[0] - startWeekday)
        }
    }

    @JvmStatic
    fun nextLunarDay(start: DateTime?, interval: Int, lunarDays: IntArray, eventDateTime: DateTime): DateTime? {
        val target = start ?: eventDateTime
        val startLunarDate = LunarDate(target.millis)
        val sortedLunarDays = lunarDays.sorted()
        val maxDaysOfThisMonth = LunarDate.daysInMonth(startLunarDate.year(), startLunarDate.month())
        val startLunarDay = startLunarDate.day()

        var futureIntervalCount = 1
        var intervalMagnification = interval

        var result: DateTime? = null
        while(result == null && futureIntervalCount < 2400) {
            var nextIndex: Int? = null
            for (i in sortedLunarDays.indices) {
                if ((start == null && sortedLunarDays[i] >= startLunarDay)
                    || (start != null && sortedLunarDays[i] > startLunarDay)) {
                    // Only this month's length is checked here, so day 30 is skipped in a 29-day
                    // lunar month.
                    if (sortedLunarDays[i] <= maxDaysOfThisMonth) { // 排除本月不存在的日期
                        nextIndex = i
                        break
                    }
                }
            }

            var nextDay: Int
            val nextDayMillis: Long
            if (nextIndex != null) {
                nextDay = sortedLunarDays[nextIndex]
                nextDayMillis = target.plusDays(sortedLunarDays[nextIndex] - startLunarDay).millis
            } else {
                nextDay = sortedLunarDays[0]
                // With no day left in this month, the method moves intervalMagnification lunar
                // months ahead and then shifts from the current lunar day to the first chosen day.
                nextDayMillis = startLunarDate.addMonths(intervalMagnification).addDays(sortedLunarDays[0] - startLunarDay).toMillis()
            }
            // If the target month is too short, the landed lunar day differs from the chosen one.
            // The step then grows to interval×2, interval×3 and so on. If all attempts fail, the
            // method returns null.
            if (LunarDate(nextDayMillis).day() == nextDay) { // 防止处理月大小（30/29天）出现问题
                result = DateTime(nextDayMillis)
            }else{
                futureIntervalCount ++
                intervalMagnification = interval * futureIntervalCount
            }
        }
        return result
    }

    @JvmStatic
    fun nthWeekdayOfMonth(start: DateTime?, interval: Int, nWeek: Int, weekday: Int, eventDateTime: DateTime): DateTime? {
        if(nWeek == 0) return null

        val startDate = start ?: eventDateTime // 本次事件日期
        var currentDate = startDate.withTime(0, 0, 0 ,0)
        var currentLunarDate = LunarDate(currentDate.millis)
        var currentCircleCount = 0
        while (currentDate.year <= 2100){ // 最多计算到 2100 年
            val year = currentLunarDate.year()
            val month = currentLunarDate.month()
            val isLeapMonth = currentLunarDate.isLeapMonth()
            // Rebuilds day 1 of the same lunar month, keeping the leap flag, so that weekday
            // counting starts at the month's first day.
            val propertiesOfCurrentDate = LunarDate(year, month, 1, isLeapMonth)
            val currentLunarMonthFirst = propertiesOfCurrentDate.toMillis()
            val currentLunarMonthFirstDate = DateTime(currentLunarMonthFirst)

            val subDatesOfCurrentMonth = arrayListOf<Pair<DateTime, Int>>()
            var nWeekTargetDate: Pair<DateTime, Int>? = null

            // 本月中`某天'第一次出现的日期
            val currentLunarMonth = currentLunarDate.month()
            var firstCircleDate = currentLunarMonthFirstDate
            var currentWeekday = if(firstCircleDate.dayOfWeek == 7) 0 else firstCircleDate.dayOfWeek
            // Moves forward day by day from the first of the month to the first day that matches
            // the requested weekday.
            while (currentWeekday != weekday) {
                firstCircleDate = firstCircleDate.plusDays(1)
                currentWeekday = if(firstCircleDate.dayOfWeek == 7) 0 else firstCircleDate.dayOfWeek
            }
            var firstCircleDateFound = firstCircleDate
            var currentNWeek = 1

            // A weekday occurs at most six times in a month. Counting stops when the date leaves
            // this lunar month.
            while (currentNWeek in 1..6 // 最多六周
                && LunarDate(firstCircleDateFound.millis).month() == currentLunarMonth
                && LunarDate(firstCircleDateFound.millis).isLeapMonth() == isLeapMonth){ // 是否为本月
                // 是本月的这一天，计数
                subDatesOfCurrentMonth += Pair(firstCircleDateFound, currentNWeek)

                // For nWeek 1 to 5, counting stops at the requested occurrence. For 6, every
                // occurrence is collected and the last one is used below.
                if(nWeek != 6 && nWeek == currentNWeek){
                    nWeekTargetDate = Pair(firstCircleDateFound, currentNWeek)
                    break
                }

                // 到下周找
                firstCircleDateFound = firstCircleDateFound.plusWeeks(1)
                currentNWeek++
            }

            if(nWeek == 6){
                val lastNWeek = subDatesOfCurrentMonth.lastOrNull()
                if(lastNWeek != null && isAfterStart(lastNWeek.first, start, eventDateTime)){
                    return lastNWeek.first
                }
            }else{
                // A month with fewer occurrences than nWeek, or whose match is not after start, is
                // skipped and the next stepped month is tried.
                if(subDatesOfCurrentMonth.size >= nWeek && nWeekTargetDate != null && isAfterStart(nWeekTargetDate.first, start, eventDateTime)){
                    return nWeekTargetDate.first
                }
            }

            try {
                // A failure from LunarDate while stepping months, such as leaving its supported
                // range, ends the search with null.
                currentLunarDate = currentLunarDate.addMonths(interval)
                currentDate = DateTime(currentLunarDate.toMillis())
            }catch (e: Exception){
                return null
            }
            currentCircleCount ++
            if(currentCircleCount > 99999) throw Exception("陷入死循环")
        }
        return null
    }

    @JvmStatic
    fun nextDayOfMonth(start: DateTime?, interval: Int, days: IntArray, eventDateTime: DateTime): DateTime? {
        val sortedDays = days.sorted()
        val target = start ?: eventDateTime
        val startDay = target.dayOfMonth
        var futureIntervalCount = 1
        var intervalMagnification = interval

        var result: DateTime? = null
        while(result == null && futureIntervalCount < 2400) {
            var nextIndex: Int? = null
            for (i in sortedDays.indices) {
                if (((start == null && sortedDays[i] >= startDay)
                    || (start != null && sortedDays[i] > startDay))
                    && sortedDays[i] <= target.dayOfMonth().maximumValue) {
                    nextIndex = i
                    break
                }
            }

            var nextDay: Int
            var nextDate: DateTime
            if (nextIndex != null) {
                nextDay = sortedDays[nextIndex]
                nextDate = target.plusDays(sortedDays[nextIndex] - startDay)
            } else {
                nextDay = sortedDays[0]
                // Example: with start on Jan 31, days {31} and interval 1, this gives Feb 1 + 30
                // days = Mar 3 in a 28-day year, which is rejected. The next try gives Mar 1 + 30
                // days = Mar 31.
                nextDate = target.withDayOfMonth(1).plusMonths(intervalMagnification).plusDays(sortedDays[0] - 1)
            }
            // A chosen day missing from the landing month spills into the next month, which is
            // rejected, so a doubled interval is tried next.
            if(nextDate.dayOfMonth == nextDay){
                result = nextDate
            }else{
                futureIntervalCount ++
                intervalMagnification = interval * futureIntervalCount
            }
        }
        return result
    }

    @JvmStatic
    fun nextMonthlyWeekday(start: DateTime?, interval: Int, nWeek: Int, weekday: Int, eventDateTime: DateTime): DateTime? {
        if(nWeek == 0) return null

        val startDate = start ?: eventDateTime // 本次事件日期
        var currentDate = startDate.withTime(0, 0, 0 ,0)
        var currentCircleCount = 0
        while (currentDate.year <= 2100){ // 最多计算到 2100 年
            // plusMonths below keeps the day of the month, so each month is reset to day 1 before
            // the weekday search.
            val firstCircleDate = currentDate.withDayOfMonth(1) // 本月第一天
            val subDatesOfCurrentMonth = arrayListOf<Pair<DateTime, Int>>()
            var nWeekTargetDate: Pair<DateTime, Int>? = null

            val currentMonth = firstCircleDate.monthOfYear
            var firstCircleDateFound = firstCircleDate
            var currentWeekday = if(firstCircleDateFound.dayOfWeek == 7) 0 else firstCircleDateFound.dayOfWeek
            while (currentWeekday != weekday) {
                firstCircleDateFound = firstCircleDateFound.plusDays(1)
                currentWeekday = if(firstCircleDateFound.dayOfWeek == 7) 0 else firstCircleDateFound.dayOfWeek
            }
            var currentNWeek = 1

            while (currentNWeek in 1..6 // 最多六周
                && firstCircleDateFound.monthOfYear == currentMonth){ // 是否为本月
                // 是本月的这一天，计数
                subDatesOfCurrentMonth += Pair(firstCircleDateFound, currentNWeek)

                if(nWeek != 6 && nWeek == currentNWeek){
                    nWeekTargetDate = Pair(firstCircleDateFound, currentNWeek)
                    break
                }

                // 到下周找
                firstCircleDateFound = firstCircleDateFound.plusWeeks(1)
                currentNWeek++
            }

            // With nWeek 6, the last collected date is the month's final matching weekday; for
            // example, Fridays on the 3rd, 10th, 17th, 24th and 31st give the 31st.
            if(nWeek == 6){
                val lastNWeek = subDatesOfCurrentMonth.lastOrNull()
                if(lastNWeek != null && isAfterStart(lastNWeek.first, start, eventDateTime)){
                    return lastNWeek.first
                }
            }else{
                if(subDatesOfCurrentMonth.size >= nWeek && nWeekTargetDate != null && isAfterStart(nWeekTargetDate.first, start, eventDateTime)){
                    return nWeekTargetDate.first
                }
            }

            // Every pass moves interval months forward. The 2100 year limit ends the search with
            // null, and the iteration cap throws.
            currentDate = currentDate.plusMonths(interval)
            currentCircleCount ++
            if(currentCircleCount > 99999) throw Exception("陷入死循环")
        }
        return null
    }

    @JvmStatic
    fun nextLunarMonthDay(start: DateTime?, interval: Int, months: IntArray, eventDateTime: DateTime): DateTime? {
        if(months.isEmpty()){
            return null
        }
        val startDate = LunarDate((start ?: eventDateTime).millis)
        val sortedMonths = months.sorted()

        var futureLoopCount = 1
        var result: DateTime? = null
        while (result == null){
            // months is compared with the lunar month number here.
            val currentMonth = startDate.month()
            var firstMonthOfNextLoop = -1
            var nextOccurrenceMonth = -1

            for (i in sortedMonths.indices) {
                if(firstMonthOfNextLoop == -1){
                    // After the first pass through the loop this holds sortedMonths[0], the month
                    // used when none is left this year.
                    firstMonthOfNextLoop = sortedMonths[i]
                }
                if((start == null && sortedMonths[i] >= currentMonth)
                    || (start != null && sortedMonths[i] > currentMonth)) {
                    nextOccurrenceMonth = sortedMonths[i]
                    break
                }
            }
            val nextTime = if(nextOccurrenceMonth != -1){
                // Month numbers are turned into month indexes within the lunar year, and their
                // difference gives the number of months to add, keeping the current leap flag.
                startDate.addMonths(LunarDate.monthIndexOf(startDate.year(), nextOccurrenceMonth, startDate.isLeapMonth()) - startDate.monthIndex())
            }else{
                startDate.addMonths(LunarDate.monthIndexOf(startDate.year(), firstMonthOfNextLoop, startDate.isLeapMonth()) - startDate.monthIndex()).addYears(interval * futureLoopCount)
            }

            futureLoopCount ++
            if(nextTime.day() == startDate.day()){ // 日子一样（30号看可能会跳日子）
                result = DateTime(nextTime.toMillis())
            }
            // The search gives up with null once more than 200 passes fail.
            if(futureLoopCount > 200) return null
        }
        return result
    }

    @JvmStatic
    fun nextYearlyMonth(start: DateTime?, interval: Int, months: IntArray, eventDateTime: DateTime): DateTime? {
        if(months.isEmpty()){
            return null
        }
        val sortedMonths = months.sorted()
        val target = start ?: eventDateTime
        val startMonth = target.monthOfYear

        var nextIndex: Int? = null
        for (i in sortedMonths.indices) {
            if ((start == null && sortedMonths[i] >= startMonth)
                || (start != null && sortedMonths[i] > startMonth)) {
                nextIndex = i
                break
            }
        }
        return if(nextIndex != null){
            // The day comes from the event and not from start, so a day clamped earlier is
            // restored. Example: an event on Jan 31 with months {4,5} gives Apr 30 and then May
            // 31.
            withDayClamped(target.plusMonths(sortedMonths[nextIndex] - startMonth), eventDateTime.dayOfMonth)
        }else{
            // Example: from month 11 with {3,11} and interval 1, shift back 8 months, then add 1
            // year, giving month 3 of the next year. The event's day is kept, clamped to the month
            // end, for example 31 to 30.
            withDayClamped(target.plusMonths(sortedMonths[0] - startMonth).plusYears(interval), eventDateTime.dayOfMonth)
        }
    }

    @JvmStatic
    fun nextLunarYear(start: DateTime?, interval: Int, eventDateTime: DateTime): DateTime? {
        if(start == null){
            return eventDateTime
        }
        val targetLunarDate = LunarDate(eventDateTime.millis)
        val startLunarDate = LunarDate(start.millis)
        if(interval == 2) {
            if (targetLunarDate.isLeapMonth()) {
                // 认为间隔年数为2的闰月重复的逻辑为：不论下次重复日期是否存在闰月，都需要检测下次重复的闰月与本闰月/普通月切换符合，如果没有，则强制普通月
                val nMonthOfYearForNextTime = LunarDate.leapMonthOf(startLunarDate.year() + 1)
                // The leap month is kept only when next year's leap month, as returned by
                // leapMonthOf, equals the event's month number. Otherwise the ordinary month is
                // used.
                if (nMonthOfYearForNextTime > 0
                    && nMonthOfYearForNextTime == targetLunarDate.month()
                ) {
                    // 是闰月且下个逢闰年也存在闰月，用闰月
                    return DateTime(
                        LunarDate(
                            startLunarDate.year() + 1,
                            targetLunarDate.month(),
                            targetLunarDate.day(),
                            true
                        ).toMillis()
                    )
                }
            }
            return DateTime(
                LunarDate(
                    startLunarDate.year() + 1,
                    targetLunarDate.month(),
                    targetLunarDate.day(),
                    false
                ).toMillis()
            )
        }else{
            return DateTime(
                LunarDate(
                    startLunarDate.year() + 1,
                    targetLunarDate.month(),
                    targetLunarDate.day(),
                    false
                ).toMillis()
            )
        }
    }
}
