/*
 * Holds the repeat rule of a reminder as a data-binding model whose exposed fields Gson maps to
 * JSON. Each setter stores the value and then notifies bound views with the matching BR id.
 * Changing endCount or endTime also rebuilds endRepeatDesc from both values through
 * ReminderModelHelper, and changing endTime rebuilds end, its UTC text form.
 */
package com.jalvanex.yunrili.data.bean.reminders

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.jalvanex.yunrili.BR

import java.util.Calendar

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * 重复对象
 */
class RepeatModel : BaseObservable() {
    /** 重复方式
     * 0为不重复
     * 1为按天，2为按周，3为按月，4为按年
     */
    @SerializedName("everyby")
    @Expose
    @get:Bindable
    var everyBy: Int = 0
        set(value) {
            field = value
            // The BR id passed to notifyPropertyChanged is the data-binding field id that bound
            // views listen for. The same applies to every setter below. A different id here leaves
            // views bound to everyBy without the update.
            notifyPropertyChanged(BR.everyBy)
        }
        get() = field

    /** 重复频率：
     * “如果按天为每几天”
     * “如果按周为每几周”
     * “如果按月为每几月”
     * “如果按年为每几年”
     */
    @Expose
    @get:Bindable
    var frequence: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.frequence)
        }
        get() = field

    /** 每周重复时
     * 0代表周日，1代表周一，2代表周二，以此类推
     */
    @Expose
    @SerializedName("weekdays")
    @get:Bindable
    var weekDays: IntArray = IntArray(0)
        set(value) {
            // Only reassigning the array notifies; an in-place write such as weekDays[0] = 1
            // changes the data with no notification. The same holds for monthDays and months.
            field = value
            notifyPropertyChanged(BR.weekDays)
        }
        get() = field

    /** 每月重复时
     */
    @Expose
    @SerializedName("monthdays")
    @get:Bindable
    var monthDays: IntArray = IntArray(0)
        set(value) {
            field = value
            // 更新各种描述
            notifyPropertyChanged(BR.monthDays)
        }
        get() = field

    /** 某几月
     */
    @Expose(serialize = true)
    @get:Bindable
    var months: IntArray = IntArray(0)
        set(value) {
            field = value
            // 更新各种描述
            notifyPropertyChanged(BR.months)
        }
        get() = field

    /** 重复停止方式。0为永远，
     * 1为
     * 到*日停止，2为重复*次后停止
     */
    @SerializedName("endcount")
    @Expose(serialize = true)
    @get:Bindable
    var endCount: Int = 0
        set(value) {
            field = value

            // Pairs the new count with the current endTime; assigning endRepeatDesc fires its own
            // notification before the one for endCount.
            endRepeatDesc = ReminderModelHelper.getEndRepeatDesc(value, endTime)
            // 更新各种描述
            notifyPropertyChanged(BR.endCount)
        }
        get() = field

    /** 由endTime生成的UTC时间字符串，endTime为null时为null；传入的值被忽略
     */
    @Expose(serialize = true)
    @SerializedName("endtime")
    var end: String? = null
        set(value) {
            // The argument is ignored and the field always follows endTime. Gson writes fields by
            // reflection, so a deserialized endtime skips this setter.
            if (endTime != null) {
                // withZone keeps the Calendar's instant and changes only the zone, so toString
                // gives that instant as ISO-8601 text in UTC.
                field = DateTime(endTime).withZone(DateTimeZone.UTC).toString()
            } else
                field = null
        }
        get() = field

    /** 当重复方式为1时，当天重复到哪一天时停止。其他方式时为null
     */
    @get:Bindable
    var endTime: Calendar? = null
        set(value) {
            field = value

            endRepeatDesc = ReminderModelHelper.getEndRepeatDesc(endCount, value)
            // The assigned text is discarded; this only runs end's setter, which reads endTime and
            // so needs the field set above first, or end would follow the old value.
            end = ""
            // 更新各种描述
            notifyPropertyChanged(BR.endTime)
        }
        get() = field

    /** weekNumber
     * 0为最后一（周），1为第一（周），2为第二（周），以此类推直至3和4
     */
    @SerializedName("weeknumber")
    @Expose
    @get:Bindable
    var weekNumber: Int = 0
        set(value) {
            field = value
            // 更新各种描述

            notifyPropertyChanged(BR.weekNumber)


        }
        get() = field

    /**
     * Rewritten whenever endCount or endTime changes, so a direct assignment lasts only until the
     * next such change.
     */
    @get:Bindable
    var endRepeatDesc: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.endRepeatDesc)

        }
        get() = field

    /**
     * No setter here writes repeatDesc; it changes only when assigned directly.
     */
    @get:Bindable
    var repeatDesc: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.repeatDesc)

        }
        get() = field

    /**
     * Runs after every property initializer, with endTime still null, so the endCount setter fills
     * endRepeatDesc from getEndRepeatDesc(0, null) rather than leaving it at its initial value.
     */
    init {
        endCount = 0
    }

}
