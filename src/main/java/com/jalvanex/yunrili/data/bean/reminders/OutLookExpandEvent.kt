/*
 * Converts Outlook calendar data between its JSON form, local cache rows and the app's reminder
 * and repeat models. Cached events and calendars are stored as Gson JSON in a content field and
 * rebuilt with toSource. A cached calendar's account name then labels the reminders that
 * convertToReminder builds. Repeat rules go both ways: toRecurrence turns a ReminderModel into a
 * Graph PatternedRecurrence, and toRepeatModel and toRepeat read an event's recurrence back into
 * the app's repeat fields. The week-of-month number is one-based on the app side and shifts by one
 * against the enum order on the Graph side.
 */
package com.jalvanex.yunrili.data.bean.reminders

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.microsoft.graph.models.extensions.DateOnly
import com.microsoft.graph.models.extensions.PatternedRecurrence
import com.microsoft.graph.models.extensions.RecurrencePattern
import com.microsoft.graph.models.extensions.RecurrenceRange
import com.microsoft.graph.models.generated.DayOfWeek
import com.microsoft.graph.models.generated.RecurrencePatternType
import com.microsoft.graph.models.generated.RecurrenceRangeType
import com.microsoft.graph.models.generated.WeekIndex
import com.jalvanex.yunrili.helper.OutLookHelper
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.TimeZoneIdMapper
import com.jalvanex.yunrili.utils.UiUtils
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Gson target for one Outlook event, with nearly every field nullable; subject, type, id,
 * seriesMasterId, start, end and calendarBelongId are var so they can be changed after parsing.
 * convertToReminder needs start, end and both of their timeZone values, and throws if any of them
 * is null.
 */
data class OutLookExpandEvent(
    val odataType: String?,
    val odataEtag: String?,
    val createdDateTime: String? = null,
    val lastModifiedDateTime: String? = null,
    val changeKey: String? = null,
    val categories: List<Any>? = null,
    val originalStartString: String? = null,
    val originalEndString: String? = null,
    val iCalUID: String? = null,
    val reminderMinutesBeforeStart: Long? = null,
    val isReminderOn: Boolean? = null,
    val hasAttachments: Boolean? = null,
    var subject: String? = null,
    val bodyPreview: String? = null,
    val importance: String? = null,
    val sensitivity: String? = null,
    val isAllDay: Boolean? = null,
    val isCancelled: Boolean? = null,
    val isOrganizer: Boolean? = null,
    val isRoomRequested: Boolean? = null,
    val autoRoomBookingStatus: String? = null,
    val responseRequested: Boolean? = null,
    var seriesMasterId: String? = null,
    val showAs: String? = null,
    var type: String?,
    val webLink: String? = null,
    val onlineMeetingURL: String? = null,
    val isOnlineMeeting: Boolean? = null,
    val onlineMeetingProvider: String? = null,
    val allowNewTimeProposals: Boolean? = null,
    val isDraft: Boolean? = null,
    val autoRoomBookingOptions: Any? = null,
    val onlineMeeting: Any? = null,
    var id: String?,
    val responseStatus: Status? = null,
    val body: Body? = null,
    var start: End?,
    var end: End?,
    val location: Location? = null,
    val locations: List<Location>? = null,
    val recurrence: Recurrence? = null,
    val attendees: List<Attendee>? = null,
    val organizer: Organizer? = null,
    var calendarBelongId: String? = null
)

fun OutLookExpandEventCacheItem.toSource(): OutLookExpandEvent? {
    // Blank content and any parse exception both give null, so a caller cannot tell a missing row
    // from a malformed one.
    try{
        if(UiUtils.isNotEmpty(content)) {
            // The TypeToken captures the nullable event type for Gson's reflective parse.
            val type = object : TypeToken<OutLookExpandEvent?>() {}.type
            if (TextUtils.isEmpty(content)) return null
            return GsonUtil.getGson().fromJson<OutLookExpandEvent?>(content, type)
        }
    }catch (e: Exception){}

    return null
}


fun OutLookCalendarCacheItem.toSource(): OutLookCalendar? {
    // Unlike the event variant there is no try block, so a Gson parse exception reaches the caller
    // instead of becoming null.
    if(UiUtils.isNotEmpty(content)) {
        val type = object : TypeToken<OutLookCalendar?>() {}.type
        return if (TextUtils.isEmpty(content)) null else GsonUtil.getGson().fromJson<OutLookCalendar?>(content, type)
    }
    return null
}

fun OutLookCalendar.toJsonString(): String{
    // A null result from GsonUtil becomes an empty string, which toSource turns back into null.
    return GsonUtil.toJson(this) ?: ""
}



fun OutLookCalendar.toCacheItem(accountId: String): OutLookCalendarCacheItem{
    // The id, accountName and name are copied into their own columns next to the full JSON, so
    // toSource can rebuild the whole calendar from the content alone.
    return OutLookCalendarCacheItem(
        0,
        this.id,
        this.accountName,
        accountId,
        this.name,
        this.toJsonString()
    )
}

/**
 * frequence NEVER means no repeat, so toRecurrence returns null for this value.
 */
fun createDefaultRepeat(): Reminder.Repeat {
    // All lists are empty, the counts are zero and endTime is null, so only the NEVER frequence
    // carries meaning.
    return Reminder.Repeat(
        RepeatFrequence.NEVER,
        0,
        intArrayOf(),
        intArrayOf(),
        0,
        intArrayOf(),
        0,
        null)
}

fun OutLookExpandEvent.convertToReminder(calendarBelongId: String? = null): Reminder? {
    // These force-unwraps sit outside the try block, so an event with no start, end or timeZone
    // throws instead of returning null.
    val startDateTime = this.start!!.dateTime
    // The event's zone names go through the Windows-to-IANA mapper for Joda, and a name the mapper
    // does not resolve falls back to UTC.
    val startTimeZoneId = TimeZoneIdMapper.windowsToIana(this.start!!.timeZone!!)
    val startDateTimeZone = DateTimeZone.forID(startTimeZoneId ?: "UTC")
    // The wall-clock string is read in the event's own zone and then moved to the device zone, so
    // 10:00 in a UTC+8 zone becomes 03:00 on a UTC+1 device.
    val startDateTimeLocalTimeZone = DateTime(startDateTime, startDateTimeZone).toDateTime(DateTimeZone.getDefault())

    val endDateTime = this.end!!.dateTime
    val endTimeZoneId = TimeZoneIdMapper.windowsToIana(this.end!!.timeZone!!)
    val endDateTimeZone = DateTimeZone.forID(endTimeZoneId ?: "UTC")
    val endDateTimeLocalTimeZone = DateTime(endDateTime, endDateTimeZone).toDateTime(DateTimeZone.getDefault())

    try {
        // The account name comes from the calendar cache entry for the calendarBelongId parameter,
        // not from the event's own field. The lookup locks itemCache because the shared helper
        // holds that map, and "Outlook" is used when there is no entry. A blank subject gets a
        // fixed placeholder title. When isReminderOn is true, the alert holds minutes times 60, so
        // 15 becomes 900, or 0 when the minutes are null; otherwise the alert array is empty. The
        // repeat is always the NEVER default, so the event's recurrence is not carried into this
        // reminder.
        val reminder = Reminder(
            0,
            0,
            -1,
            LoginManager.getCurrentUserIdInt() ?: 0,
            OutLookHelper.sharedInstance.let { helper -> if (calendarBelongId != null) synchronized(helper.itemCache) { helper.itemCache[calendarBelongId] } else null }?.toSource()?.accountName ?: "Outlook",
            0,
            if (UiUtils.isNotEmpty(this.subject)) this.subject ?: "" else "(无标题)",
            startDateTimeLocalTimeZone,
            endDateTimeLocalTimeZone,
            false,
            (if(this.isReminderOn == true) intArrayOf(if(this.reminderMinutesBeforeStart != null) (this.reminderMinutesBeforeStart!!.toInt() * 60) else 0) else intArrayOf()),
            null,
            this.location?.displayName ?: "",
            this.bodyPreview ?: "",
            ReminderType.SCHEDULE,
            DateTime(),
            LoginManager.getCurrentUserIdInt() ?: 0,
            DateTime(),
            false,
            "0",
            this.isAllDay ?:false,
            createDefaultRepeat(),
            null,
            null,
            0,
            DateTime(),
            null
        )
        // Attaches the source event, which keeps the Graph fields that the Reminder constructor
        // has no slot for.
        reminder.outLookExpandEvent = this
        return reminder
    }catch (e: Exception){

    }

    // Reached only when building the Reminder throws.
    return null
}

fun OutLookExpandEvent.toJsonString(): String{
    return GsonUtil.toJson(this) ?: ""
}

/**
 * Returns null for NEVER and for any frequence not handled below. Otherwise the pattern comes from
 * the frequence and the range from endCount or endTime. Dates come from startTime read in the
 * device's default zone.
 */
fun ReminderModel.toRecurrence(): PatternedRecurrence?{
    val repeat: RepeatModel = this.repeat
    val startTimeLocalTime = DateTime(this.startTime)
    val currentWeekDay = startTimeLocalTime.dayOfWeek
    val currentMonthDay = startTimeLocalTime.dayOfMonth
    val currentMonth = startTimeLocalTime.monthOfYear
    val currentYear = startTimeLocalTime.year
    var result: PatternedRecurrence? = null

    if(repeat.frequence == RepeatFrequence.NEVER) return null
    // The EVERY_ frequences always use interval 1 and take the weekday, day or month from the
    // start itself, ignoring the repeat's lists.
    if(repeat.frequence == RepeatFrequence.EVERY_DAY){
        result = PatternedRecurrence()
        val myPattern = RecurrencePattern()
        myPattern.type = RecurrencePatternType.DAILY
        myPattern.interval = 1
        result.pattern = myPattern
    }else if(repeat.frequence == RepeatFrequence.EVERY_WEEK) {
        result = PatternedRecurrence()
        val myPattern = RecurrencePattern()
        myPattern.type = RecurrencePatternType.WEEKLY
        myPattern.interval = 1
        // Joda numbers Monday 1 to Sunday 7, so Sunday maps to index 0 and the other days keep
        // their number, for example Wednesday 3 stays 3. This relies on DayOfWeek listing Sunday
        // first.
        myPattern.daysOfWeek = arrayOf(DayOfWeek.values()[if(currentWeekDay == 7) 0 else currentWeekDay]).toMutableList()
        result.pattern = myPattern
    }else if(repeat.frequence == RepeatFrequence.EVERY_MONTH){
        result = PatternedRecurrence()
        val myPattern = RecurrencePattern()
        myPattern.type = RecurrencePatternType.ABSOLUTE_MONTHLY
        myPattern.interval = 1
        myPattern.dayOfMonth = currentMonthDay
        result.pattern = myPattern
    }else if(repeat.frequence == RepeatFrequence.EVERY_YEAR){
        result = PatternedRecurrence()
        val myPattern = RecurrencePattern()
        myPattern.type = RecurrencePatternType.ABSOLUTE_YEARLY
        myPattern.interval = 1
        myPattern.month = currentMonth
        myPattern.dayOfMonth = currentMonthDay
        result.pattern = myPattern
    }else if(repeat.frequence == RepeatFrequence.DAY){
        result = PatternedRecurrence()
        val myPattern = RecurrencePattern()
        myPattern.type = RecurrencePatternType.DAILY
        // The plain DAY, WEEK, MONTH and YEAR frequences use everyBy as the interval instead of 1.
        myPattern.interval = repeat.everyBy
        result.pattern = myPattern
    }else if(repeat.frequence == RepeatFrequence.WEEK) {
        result = PatternedRecurrence()
        val myPattern = RecurrencePattern()
        myPattern.type = RecurrencePatternType.WEEKLY
        myPattern.interval = repeat.everyBy
        // Each weekDays entry is used directly as an index into DayOfWeek, in the same
        // Sunday-first order the EVERY_WEEK branch assumes.
        myPattern.daysOfWeek = repeat.weekDays.map{ DayOfWeek.values()[it]}.toMutableList()
        result.pattern = myPattern
    }else if(repeat.frequence == RepeatFrequence.MONTH){
        result = PatternedRecurrence()
        val myPattern = RecurrencePattern()
        myPattern.type = RecurrencePatternType.ABSOLUTE_MONTHLY
        //every month every 3rd weekdays, or third Wednesday in every month
        //every month monthDays
        if(repeat.weekNumber != 0){
            myPattern.type = RecurrencePatternType.RELATIVE_MONTHLY
            // A one-based weekNumber becomes a zero-based WeekIndex: 3 gives index 2, and 5 or
            // more is capped at index 4, the last entry.
            myPattern.index = WeekIndex.values()[if (repeat.weekNumber < 5) repeat.weekNumber - 1 else 4]
            myPattern.daysOfWeek = repeat.weekDays.map{ DayOfWeek.values()[it] }.toMutableList()
        }
        // An absolute rule uses only the first monthDays entry, so [15, 20] sends 15 and drops 20;
        // an empty list falls back to the start's day. A relative rule sends 0.
        myPattern.dayOfMonth = if(repeat.weekNumber == 0) (repeat.monthDays.firstOrNull() ?: currentMonthDay) else 0
        myPattern.interval = repeat.everyBy
        result.pattern = myPattern
    }else if(repeat.frequence == RepeatFrequence.YEAR){
        result = PatternedRecurrence()
        val myPattern = RecurrencePattern()
        myPattern.type = RecurrencePatternType.ABSOLUTE_YEARLY
        myPattern.interval = repeat.everyBy
        // Only the first months entry is sent, with the start's month as the fallback; the index
        // and dayOfMonth rules then follow the MONTH branch.
        myPattern.month = repeat.months.firstOrNull() ?: currentMonth
        if(repeat.weekNumber != 0){
            myPattern.type = RecurrencePatternType.RELATIVE_YEARLY
            myPattern.index = WeekIndex.values()[if (repeat.weekNumber < 5) repeat.weekNumber - 1 else 4]
            myPattern.daysOfWeek = repeat.weekDays.map{ DayOfWeek.values()[it] }.toMutableList()
        }
        myPattern.dayOfMonth = if(repeat.weekNumber == 0) (repeat.monthDays.firstOrNull() ?: currentMonthDay) else 0
        result.pattern = myPattern
    }
    // If Pattern is null, End here
    if(result != null){
        // endCount takes precedence, so an endTime set alongside a positive endCount is ignored.
        if (repeat.endCount > 0) {
            //EndCount is set, Count how many times
            val myRange = RecurrenceRange()
            myRange.type = RecurrenceRangeType.NUMBERED
            myRange.numberOfOccurrences = repeat.endCount
            result.range = myRange
        } else if (repeat.endTime != null) {
            //EndTime is not null, Timeout
            val myRange = RecurrenceRange()
            myRange.type = RecurrenceRangeType.END_DATE
            val endTimeLocalTime = DateTime(repeat.endTime)
            // Only the calendar date of endTime in the device zone is kept, and its time of day is
            // dropped.
            myRange.endDate = DateOnly(endTimeLocalTime.year, endTimeLocalTime.monthOfYear, endTimeLocalTime.dayOfMonth)
            result.range = myRange
        } else {
            //no end count and no end time, set an infinity end
            val myRange = RecurrenceRange()
            myRange.type = RecurrenceRangeType.NO_END
            result.range = myRange
        }
        // Every range starts on the start time's date, whichever of the three range types was
        // chosen.
        result.range.startDate = DateOnly(currentYear, currentMonth, currentMonthDay)
    }

    return result
}

/**
 * Converts the Outlook recurrence of this event into a RepeatModel.
 * **/
fun OutLookExpandEvent.toRepeatModel(): RepeatModel{
    val repeat = RepeatModel()
    val recurrence = this.recurrence
    if(recurrence != null){
        // A recurrence without a pattern or range throws here.
        val recurrencePattern = recurrence.pattern!!
        val recurrenceRange = recurrence.range!!
        // valueOf needs the type string to match a constant name exactly, for example endDate or
        // numbered; any other string throws IllegalArgumentException. A range type not listed
        // below leaves both endTime and endCount at their defaults.
        val rangeType = OutlookRecurrenceRangeType.valueOf(recurrenceRange.type!!)
        when(rangeType){
            OutlookRecurrenceRangeType.endDate -> {
                // DateTime.parse reads the date string as an ISO date at the start of that day in
                // the default zone before turning it into a GregorianCalendar.
                repeat.endTime = DateTime.parse(recurrenceRange.endDate).toGregorianCalendar()
            }
            OutlookRecurrenceRangeType.numbered -> {
                repeat.endCount = recurrenceRange.numberOfOccurrences.toInt()
            }
            else -> {}
        }

        val patternType = OutlookRecurrencePatternType.valueOf(recurrencePattern.type!!)
        when(patternType){
            // Outlook daily always maps to RepeatFrequence.DAY (every N days), even when the
            // interval is 1.
            OutlookRecurrencePatternType.daily -> {
                repeat.frequence = RepeatFrequence.DAY
                repeat.everyBy = recurrencePattern.interval.toInt()
            }
            OutlookRecurrencePatternType.weekly -> {
                repeat.frequence = RepeatFrequence.WEEK
                repeat.everyBy = recurrencePattern.interval.toInt()
                // Day names become their DaysOfWeekType ordinals, and a missing list becomes an
                // empty array.
                repeat.weekDays = recurrencePattern.daysOfWeek?.map{ DaysOfWeekType.valueOf(it).ordinal }?.toIntArray() ?: intArrayOf()
            }
            OutlookRecurrencePatternType.absoluteMonthly -> {
                repeat.frequence = RepeatFrequence.MONTH
                repeat.everyBy = recurrencePattern.interval.toInt()
                repeat.monthDays = intArrayOf(recurrencePattern.dayOfMonth.toInt())
            }
            OutlookRecurrencePatternType.relativeMonthly -> {
                repeat.frequence = RepeatFrequence.MONTH
                repeat.everyBy = recurrencePattern.interval.toInt()
                repeat.weekDays = recurrencePattern.daysOfWeek?.map{ DaysOfWeekType.valueOf(it).ordinal }?.toIntArray() ?: intArrayOf()
                // WeekIndexType's ordinal plus one gives the one-based weekNumber that
                // toRecurrence expects, the inverse of its minus one.
                repeat.weekNumber = WeekIndexType.valueOf(recurrencePattern.index!!).ordinal + 1
            }
            OutlookRecurrencePatternType.absoluteYearly -> {
                repeat.frequence = RepeatFrequence.YEAR
                repeat.everyBy = recurrencePattern.interval.toInt()
                repeat.monthDays = intArrayOf(recurrencePattern.dayOfMonth.toInt())
                repeat.months = intArrayOf(recurrencePattern.month.toInt())
            }
            OutlookRecurrencePatternType.relativeYearly -> {
                repeat.frequence = RepeatFrequence.YEAR
                repeat.everyBy = recurrencePattern.interval.toInt()
                repeat.months = intArrayOf(recurrencePattern.month.toInt())
                // Unlike absoluteYearly, this branch leaves monthDays at the RepeatModel default.
                repeat.weekDays = recurrencePattern.daysOfWeek?.map{ DaysOfWeekType.valueOf(it).ordinal }?.toIntArray() ?: intArrayOf()
                repeat.weekNumber = WeekIndexType.valueOf(recurrencePattern.index!!).ordinal + 1
            }
        }
    }

    return repeat

}

/**
 * Converts the Outlook recurrence of this event into a Reminder.Repeat.
 * **/
fun OutLookExpandEvent.toRepeat(): Reminder.Repeat{
    // The fields are copied one to one, except that the GregorianCalendar endTime becomes a Joda
    // DateTime and stays null when it is unset.
    val repeat = this.toRepeatModel()
    return Reminder.Repeat(
        frequence = repeat.frequence,
        everyBy = repeat.everyBy,
        weekDays = repeat.weekDays,
        monthDays = repeat.monthDays,
        weekNumber = repeat.weekNumber,
        months = repeat.months,
        endCount = repeat.endCount,
        endTime = if(repeat.endTime != null) DateTime(repeat.endTime) else null
    )
}
