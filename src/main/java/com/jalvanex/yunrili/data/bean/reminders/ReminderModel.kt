/*
 * Bindable reminder model whose setters cascade into derived properties. Setting startTime moves
 * endTime to one hour later. The endTime setter then rebuilds both display strings, in Gregorian
 * or lunar form, and refreshes the UTC start and end strings. Setting title, place or remarks also
 * stores an AES-encrypted copy in an @Expose field. Toggling lunarCalendar or allDay resets
 * repeat, and assigning repeat or remind recomputes its description. The init block assigns
 * through these setters so that every derived field is filled.
 */
package com.jalvanex.yunrili.data.bean.reminders

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.jalvanex.yunrili.BR
import com.jalvanex.yunrili.ui.adapter.SetReminderListAdapter
import com.jalvanex.yunrili.utils.AesCrypto
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.LunarFormatter
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.vm.SettingViewModel
import java.util.Calendar
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class ReminderModel(reminderGroupId: Int, reminderType: Int, var date: DateTime = DateTime()) : BaseObservable() {

    @Expose(serialize = true) @SerializedName("remindergroupid") var reminderGroupId = reminderGroupId
    @Expose(serialize = true) @SerializedName("remindertype") var reminderType = reminderType
    @Bindable var title: String = ""
        set(value) {
            field = value
            // Only the encrypted copy carries @Expose, so the plain title stays a binding-only
            // value.
            titleEncrypt = field
            notifyPropertyChanged(BR.title)
        }
    @Expose(serialize = true) @SerializedName("title") var titleEncrypt: String = ""
        set(value) {
            // The assigned text is not kept; the field holds AesCrypto's output for it, so reading
            // titleEncrypt returns ciphertext.
            field = AesCrypto.encrypt(ReminderUtils.key, "", value)
        }
    @Bindable var startTime: Calendar = Calendar.getInstance()
        set(value) {
            field = value
            // Every startTime change resets endTime to one hour later, for example 09:30 to 10:30.
            // To get another duration, set endTime after startTime.
            endTime = DateTime(value.timeInMillis).plusHours(1).toGregorianCalendar()
            notifyPropertyChanged(BR.startTime)
        }

    @Expose(serialize = true) @SerializedName("starttime") var start: String = ""
        set(value) {
            // The assigned value is ignored, and the field is always recomputed from startTime in
            // UTC. For example, 10:00 at UTC+8 gives T02:00:00Z, so assigning "" just refreshes
            // it.
            field = DateTime(startTime).withZone(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss'Z'")
        }

    @Bindable var startTimeString: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.startTimeString)
        }

    @Bindable var endTime: Calendar = Calendar.getInstance()
        set(value) {
            field = value
            // startTimeString is rebuilt here because the startTime setter always ends by
            // assigning endTime, so both strings stay current after either change.
            startTimeString = if (lunarCalendar) {
                val year_month_day = LunarDate(startTime.timeInMillis)
                val dates = LunarFormatter.format(year_month_day.year, year_month_day.month, year_month_day.day)
                if (allDay && reminderType == ReminderType.SCHEDULE) {
                    year_month_day.yearName + " " + dates
                } else {
                    year_month_day.yearName + " " + dates + " " + DateTime(startTime).toString("")
                }
            } else {
                // Only all-day SCHEDULE reminders drop the time part; every other case shows hours
                // and minutes.
                if (allDay && reminderType == ReminderType.SCHEDULE) {
                    DateTime(startTime).toString("yyyy-MM-dd")
                } else {
                    DateTime(startTime).toString("yyyy-MM-dd HH:mm")
                }
            }
            // Assigning "" triggers start's setter, which recomputes the UTC string from
            // startTime.
            start = ""

            endTimeString = if (lunarCalendar) {
                // endTime already holds the new value here, since the field was assigned first.
                val year_month_day = LunarDate(endTime.timeInMillis)
                val dates = LunarFormatter.format(year_month_day.year, year_month_day.month, year_month_day.day)
                if (allDay && reminderType == ReminderType.SCHEDULE) {
                    year_month_day.yearName + " " + dates
                } else {
                    year_month_day.yearName + " " + dates + " " + DateTime(value).toString("")
                }
            } else {
                if (allDay && reminderType == ReminderType.SCHEDULE) {
                    DateTime(value).toString("yyyy-MM-dd")
                } else {
                    DateTime(value).toString("yyyy-MM-dd HH:mm")
                }
            }
            // This refreshes the UTC end string from the endTime just stored.
            end = ""

            notifyPropertyChanged(BR.endTime)
        }

    @Expose(serialize = true) @SerializedName("endtime") var end: String = ""
        set(value) {
            field = DateTime(endTime).withZone(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss'Z'")
        }
    @Bindable var endTimeString: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.endTimeString)
        }
    @Bindable @Expose(serialize = true) var remind: IntArray = IntArray(1)
        set(value) {
            field = value
            val builder = StringBuilder()
            // Comma-separated descriptions of all reminder times
            remindDesc = if (value.isEmpty()) {
                ""
            } else {
                for (time in value) {
                    builder.append("," + SetReminderListAdapter.timeToValue(time))
                }
                // Each entry is prefixed with a comma, so substring(1) removes only the leading
                // one: two entries give "A,B". The default IntArray(1) yields a single
                // description.
                builder.substring(1)
            }
            notifyPropertyChanged(BR.remind)
        }
    @Bindable var remindDesc: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.remindDesc)
        }
    @Bindable var place: String = ""
        set(value) {
            field = value
            // This uses the same pattern as title: the plain text is bindable and the encrypted
            // copy is serialized.
            placeEncrypt = field
            notifyPropertyChanged(BR.place)
        }
    @Expose(serialize = true) @SerializedName("place") var placeEncrypt: String = ""
        set(value) {
            field = AesCrypto.encrypt(ReminderUtils.key, "", value)
        }
    @Bindable var remarks: String = ""
        set(value) {
            field = value
            // This uses the same plain-and-encrypted pairing as title and place.
            remarksEncrypt = field
            notifyPropertyChanged(BR.remarks)
        }
    @Expose(serialize = true) @SerializedName("remarks") var remarksEncrypt: String = ""
        set(value) {
            field = AesCrypto.encrypt(ReminderUtils.key, "", value)
        }
    @Bindable @Expose(serialize = true) @SerializedName("timezone") var timeZone: String = "64"
        set(value) {
            field = value
            notifyPropertyChanged(BR.timeZone)
        }
    @Bindable @Expose(serialize = true) @SerializedName("lunarcalendar") var lunarCalendar: Boolean = false
        set(value) {
            field = value
            // The repeat rule is discarded on every assignment, even when the value is unchanged;
            // repeat's setter then recomputes repeatDesc.
            repeat = RepeatModel()
            notifyPropertyChanged(BR.lunarCalendar)
        }
    /**
     * The default is true for every reminder type except SCHEDULE.
     */
    @Bindable @Expose(serialize = true) @SerializedName("allday") var allDay: Boolean = reminderType != ReminderType.SCHEDULE
        set(value) {
            // Without this check, reassigning the same value would wipe remind and repeat.
            val isChanged = field != value
            field = value
            if (isChanged) {
                if (value) {
                    val dateTime = DateTime(startTime)
                    // Turning all-day on moves the start to 08:00 of the same day. The cascade
                    // then sets the end to 09:00 and rebuilds the strings.
                    startTime = DateTime(dateTime.year, dateTime.monthOfYear, dateTime.dayOfMonth, 8, 0, 0, 0).toGregorianCalendar()
                } else {
                    // The same instant is reassigned only to rerun the cascade, so the display
                    // strings regain their time part.
                    startTime = DateTime(startTime).toGregorianCalendar()
                }
                // Any change to all-day restores a single default reminder entry and an empty
                // repeat rule.
                remind = IntArray(1)
                repeat = RepeatModel()
            }
            notifyPropertyChanged(BR.allDay)
        }
    @Bindable @Expose(serialize = true) var repeat: RepeatModel = RepeatModel()
        set(value) {
            field = value
            // repeatDesc is recomputed from the new rule and this model on every assignment.
            repeatDesc = ReminderModelHelper.getRepeatDesc(value, this)
            notifyPropertyChanged(BR.repeat)
        }
    @Bindable var repeatDesc: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.repeatDesc)
        }
    @Bindable @Expose(serialize = true) @SerializedName("todolastfinishtime") var todoLastFinishTime: Calendar? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.todoLastFinishTime)
        }
    @Expose(serialize = true) @SerializedName("") var firstDayOfWeek = 0

    init {
        // This is read before the time and repeat setters below run.
        firstDayOfWeek = SettingViewModel.firstDayLocal
        val now = DateTime()
        // Matching day-of-year and year means the date is today. For example, at 14:20 the start
        // becomes 15:20 and the end 16:20.
        if (date.dayOfYear == now.dayOfYear && now.year == date.year) {
            startTime = DateTime().plusHours(1).toGregorianCalendar()
            // The startTime setter already placed the end an hour later; this assignment rebuilds
            // the strings with the final end.
            endTime = DateTime().plusHours(2).toGregorianCalendar()
        } else {
            startTime = date.toGregorianCalendar()
            endTime = date.plusHours(1).toGregorianCalendar()
        }
        // Property initializers bypass setters, so these assignments are what fill remindDesc and
        // repeatDesc.
        remind = IntArray(1)
        repeat = RepeatModel()
    }

}
