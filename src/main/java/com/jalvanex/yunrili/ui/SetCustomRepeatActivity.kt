/*
 * Lets the user build a custom repeat rule for the reminder selected in AddActivityViewModel: a
 * frequency level, an interval from 1 to 99, and then weekdays, days of the month, months, or an
 * nth-weekday choice. initView copies the intent extras into companion-object fields, marks the
 * matching Pair entries as selected, wires the pickers and the switch, and then calls
 * updateFrequencyLayout, which builds a grid adapter for the current frequencyIndex. The adapter
 * also lives in the companion, so the nested ItemClickListener can toggle entries in its data.
 * Back press returns RESULT_OK with the choices left in the companion fields, and onDestroy clears
 * them for the next launch.
 */
package com.jalvanex.yunrili.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.reminders.ReminderModel
import com.jalvanex.yunrili.data.bean.reminders.RepeatFrequence
import com.jalvanex.yunrili.helper.PickerDialogs
import com.jalvanex.yunrili.ui.adapter.QuickTAdapter
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.AddActivityViewModel
import com.jalvanex.yunrili.vm.ReminderGroupManagerViewModel
import android.widget.TextView
import android.graphics.drawable.ColorDrawable
import kotlinx.android.synthetic.main.activity_set_custom_repeat.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class SetCustomRepeatActivity : BaseActivity() {

    /**
     * Two grids: seven columns for days of the month (frequency index 2), four for weekdays and
     * months.
     */
    private val fourColumnLayout = GridLayoutManager(this, 4)
    private val sevenColumnLayout = GridLayoutManager(this, 7)
    /**
     * Resolved while the activity is being constructed, so MainApplication.context must already
     * hold the application. A null there makes the !! throw before onCreate runs.
     */
    private val addViewModel: AddActivityViewModel =
        (MainApplication.context as MainApplication?)?.let {
            ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                .get(AddActivityViewModel::class.java)
        }!!
    /**
     * A reminder must already be selected in addViewModel, or construction fails on the !!.
     */
    private val reminderModel: ReminderModel = AddActivityViewModel.getSelectedReminder(addViewModel)!!

    /**
     * Positions match frequencyIndex, from 0 to 3, with 1, 2 and 3 being WEEK, MONTH and YEAR.
     */
    val frequencyList = arrayListOf("天", "周", "月", "年")
    private val weekdayChars = arrayListOf("日", "一", "二", "三", "四", "五", "六")
    private val monthChars = arrayListOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")

    /**
     * Interval labels "1" to "99". countIndex is a position here, so the interval is countIndex +
     * 1.
     */
    val numberList = (1..99).map { "$it" }
    /**
     * Each entry pairs a label with a selected flag. Pair is immutable, so a selection is changed
     * by replacing the whole entry. Index 0 is Sunday, which matches the week value computed in
     * updateFrequencyLayout.
     */
    private val weekdayPairs = Array(7) { Pair("周" + weekdayChars[it], false) }
    private val monthDayPairs = Array(31) { Pair("${it + 1}", false) }
    /**
     * Thirty lunar days, addressed by the 1-based day minus one.
     */
    private val lunarDayPairs = Array(30) { Pair("${it + 1}", false) }
    private val lunarMonthPairs = Array(12) { Pair("${monthChars[it]}月", false) }
    private val monthPairs = Array(12) { Pair("${it + 1}月", false) }
    /**
     * weekNumber is a 1-based position in this list, so 6 selects the last entry.
     */
    val ordinalNames = arrayListOf("第一个", "第二个", "第三个", "第四个", "第五个", "最后一个")
    val weekdayNames = arrayListOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    /**
     * When true, the grid allows only one selected item; see ItemClickListener.
     */
    var groupFlag = false


    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_set_custom_repeat)
        super.onCreate(savedInstanceState)
    }

    /**
     * The companion fields outlive this instance, so they are reset here. Dropping adapter also
     * releases the ItemConverter, which holds this activity.
     */
    override fun onDestroy() {
        frequencyIndex = 0
        countIndex = 0
        frequency = 0
        everyBy = 0
        weekdays = intArrayOf()
        monthDays = intArrayOf()
        months = intArrayOf()
        weekNumber = 0
        showContent = true
        adapter = null
        super.onDestroy()
    }

    /**
     * Restores state from the intent before any listener is attached. The early sw_week.isChecked
     * = true therefore does not open the week picker.
     */
    override fun initView() {
        supportActionBar?.title = "自定义重复"
        frequency = intent.getIntExtra("frequence", 0)
        if (frequency >= RepeatFrequence.DAY) {
            // Custom frequency codes on the intent start at DAY, so 7 becomes index 2 in
            // frequencyList. Codes below DAY leave the index at 0.
            frequencyIndex = frequency - RepeatFrequence.DAY
        }
        // A missing array extra keeps the companion's current value, which is empty after the last
        // onDestroy.
        everyBy = intent.getIntExtra("everyby", 0)
        intent.getIntArrayExtra("weekdays")?.let { weekdays = it }
        intent.getIntArrayExtra("monthdays")?.let { monthDays = it }
        intent.getIntArrayExtra("months")?.let { months = it }
        (MainApplication.context as MainApplication?)?.let {
            ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                .get(ReminderGroupManagerViewModel::class.java)
        }?.pendingInput?.get()?.let { nonNull ->
            if (UiUtils.isNotEmpty(nonNull)) {
                groupFlag = true
            }
        }
        weekNumber = intent.getIntExtra("weeknumber", 0)
        // For example, everyby 3 gives countIndex 2, which is "3" in numberList. A value of 0
        // leaves countIndex unchanged.
        if (everyBy > 0) {
            countIndex = everyBy - 1
        }
        // A saved nth-weekday rule opens month mode with the day grid hidden.
        if (weekNumber != 0 && weekdays.isNotEmpty()) {
            showContent = false
        }
        // Adds back the offset of DAY, so WEEK, MONTH and YEAR are frequencyList indices 1, 2
        // and 3.
        when (frequencyIndex + RepeatFrequence.DAY) {
            RepeatFrequence.WEEK -> {
                // Weekday values are used directly as 0-based positions; negative values are
                // skipped.
                weekdays.filter { it >= 0 }.forEach {
                    weekdayPairs[it] = Pair(weekdayPairs[it].first, true)
                }
            }
            RepeatFrequence.MONTH -> {
                // Month days are 1-based, so 15 marks position 14, in the lunar or the solar list
                // depending on the reminder.
                monthDays.filter { it > 0 }.forEach {
                    if (reminderModel.lunarCalendar) {
                        lunarDayPairs[it - 1] = Pair(lunarDayPairs[it - 1].first, true)
                    } else {
                        monthDayPairs[it - 1] = Pair(monthDayPairs[it - 1].first, true)
                    }
                }
            }
            RepeatFrequence.YEAR -> {
                // Year rules always show the month grid, even when weekNumber is set.
                showContent = true
                months.filter { it > 0 }.forEach {
                    if (reminderModel.lunarCalendar) {
                        lunarMonthPairs[it - 1] = Pair(lunarMonthPairs[it - 1].first, true)
                    } else {
                        monthPairs[it - 1] = Pair(monthPairs[it - 1].first, true)
                    }
                }
                // The weekday-of-month option appears only when isEnabled allows it.
                if (ReminderGroupManagerViewModel.isEnabled()) {
                    rl_week.visibility = View.VISIBLE
                    if (weekNumber > 0 && weekdays.isNotEmpty()) {
                        sw_week.isChecked = true
                        // For example, weekNumber 2 with weekdays [3] shows ordinalNames[1]
                        // followed by weekdayNames[3].
                        weekDesc.text = ordinalNames[weekNumber - 1] + " " + weekdayNames[weekdays.first()]
                    }
                }
            }
        }

        // disableClickFor blocks repeat taps for 500 ms. An index of -1 means the picker was
        // dismissed. A new frequency resets the interval to 1, so the count label shows only the
        // unit.
        picker_frequency.setOnClickListener {
            UiUtils.disableClickFor(it, 500L)
            MainScope().launch {
                val result = PickerDialogs.showOptionPicker(
                    this@SetCustomRepeatActivity,
                    frequencyList,
                    "频度",
                    frequencyIndex
                )
                if (result.index != -1) {
                    frequencyIndex = result.index
                    countIndex = 0
                    picker_frequency.setItemDesc(frequencyList[result.index])
                    picker_frequency_count.setItemDesc(frequencyList[result.index])
                    updateFrequencyLayout(frequencyIndex)
                }
            }
        }

        picker_frequency_count.setOnClickListener {
            UiUtils.disableClickFor(it, 500L)
            MainScope().launch {
                val result = PickerDialogs.showOptionPicker(this@SetCustomRepeatActivity, numberList, "每", countIndex)
                if (result.index != -1) {
                    countIndex = result.index
                    // For example, index 4 with frequency index 1 shows "5" followed by
                    // frequencyList[1].
                    picker_frequency_count.setItemDesc("${countIndex + 1}" + frequencyList[frequencyIndex])
                }
            }
        }

        // Unchecking clears the nth-weekday rule. Cancelling the picker sets the switch back to
        // unchecked, which runs this listener again and takes the clearing branch.
        sw_week.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                weekDesc.text = ""
                weekNumber = 0
                weekdays = intArrayOf()
                return@setOnCheckedChangeListener
            }
            MainScope().launch {
                val result = PickerDialogs.showTwoLevelPicker(
                    this@SetCustomRepeatActivity,
                    ordinalNames,
                    weekdayNames,
                    "星期"
                )
                if (result.index != -1) {
                    // The first-level index is stored 1-based. The chosen weekday becomes the only
                    // element of weekdays.
                    weekNumber = result.index + 1
                    weekdays = intArrayOf(result.index2)
                    weekDesc.text = ordinalNames[result.index] + " " + weekdayNames[result.index2]
                } else {
                    sw_week.isChecked = false
                }
            }
        }

        // The day grid is hidden while the picker is open. On cancel it comes back unless a
        // complete earlier choice exists, meaning weekNumber is non-zero and weekdays is
        // non-empty.
        rl_month_weekday.setOnClickListener {
            UiUtils.disableClickFor(it, 500L)
            setContentVisible(false)
            MainScope().launch {
                val result = PickerDialogs.showTwoLevelPicker(
                    this@SetCustomRepeatActivity,
                    ordinalNames,
                    weekdayNames,
                    "星期"
                )
                if (result.index != -1) {
                    weekNumber = result.index + 1
                    weekdays = intArrayOf(result.index2)
                    tv_month_weekday.text = ordinalNames[result.index] + " " + weekdayNames[result.index2]
                } else {
                    if (weekNumber != 0) {
                        if (weekdays.isEmpty()) {
                            setContentVisible(true)
                        }
                    } else {
                        setContentVisible(true)
                    }
                }
            }
        }

        // Changes only which mode is shown; weekNumber and weekdays keep their values.
        rl_month_day.setOnClickListener {
            UiUtils.disableClickFor(it, 500L)
            setContentVisible(true)
        }

        picker_frequency.setItemDesc(frequencyList[frequencyIndex])
        // The number is shown only from an interval of 2 up. countIndex 0 shows the unit alone,
        // and countIndex 2 shows "3" followed by the unit.
        picker_frequency_count.setItemDesc(
            "${if (countIndex > 0) "" + (countIndex + 1) else ""}"
                    + frequencyList[frequencyIndex]
        )
        updateFrequencyLayout(frequencyIndex)
    }

    override fun initData() {

    }

    /**
     * Records the mode in showContent and highlights the tab for the visible mode: day-of-month
     * when the grid shows, nth-weekday when it is hidden.
     */
    private fun setContentVisible(visible: Boolean) {
        showContent = visible
        if (visible) {
            rl_content.visibility = View.VISIBLE
            tv_content.visibility = View.VISIBLE
            tv_month_day.setTextColor(resources.getColor(R.color.colorPrimary))
            tv_month_weekday.setTextColor(resources.getColor(R.color.textColor1))
        } else {
            rl_content.visibility = View.GONE
            tv_content.visibility = View.GONE
            tv_month_day.setTextColor(resources.getColor(R.color.textColor1))
            tv_month_weekday.setTextColor(resources.getColor(R.color.colorPrimary))
        }
    }


    /**
     * frequence is a frequencyList position, and every caller passes frequencyIndex. Position 0
     * has no grid, so it returns before an adapter is built.
     */
    private fun updateFrequencyLayout(frequence: Int) {
        if (frequencyIndex == 0) {
            ll_content_month.visibility = View.GONE

        } else {
            ll_content_month.visibility = View.VISIBLE
        }
        if (frequence == 0) {
            return
        }
        // Month mode shows the day / nth-weekday tabs and opens on whichever mode the saved state
        // holds.
        if (frequence == 2) {
            ll_month_week.visibility = View.VISIBLE

            if (weekNumber > 0 && weekdays.isNotEmpty()) {
                setContentVisible(false)
                tv_month_weekday.text = ordinalNames[weekNumber - 1] + " " + weekdayNames[weekdays.first()]
            } else {
                setContentVisible(true)
                tv_month_weekday.text = "星期"
            }
        } else {
            ll_month_week.visibility = View.GONE
        }

        if (ReminderGroupManagerViewModel.isEnabled() && frequence == 3) {
            rl_week.visibility = View.VISIBLE
        } else {
            rl_week.visibility = View.GONE
        }
        // The reminder's start date supplies the default selection when no saved values exist. For
        // example, a solar start on 15 March gives month 2 and dayOfMonth 14. In lunar mode, the
        // month and day come from LunarDate and the weekday from Joda.
        val dt = reminderModel.startTime.run { DateTime(this) }
        val month: Int
        var week: Int
        val dayOfMonth: Int
        if (reminderModel.lunarCalendar) {
            val lunarDate = LunarDate(dt.millis)
            month = lunarDate.month - 1
            week = dt.dayOfWeek
            dayOfMonth = lunarDate.day - 1
        } else {
            month = dt.monthOfYear - 1
            week = dt.dayOfWeek
            dayOfMonth = dt.dayOfMonth - 1
        }
        // Joda counts Sunday as 7, the weekday list starts with Sunday
        if (week == 7) {
            week = 0
        }
        // The grid works on a list copied from the pair array, so taps change that copy and not
        // the arrays. A new frequency rebuilds the grid from the arrays.
        val list = when (frequence) {
            1 -> {
                if (weekdays.isEmpty())
                    weekdayPairs[week] = Pair(weekdayPairs[week].first, true)
                weekdayPairs
            }
            2 -> {
                if (reminderModel.lunarCalendar) {
                    if (monthDays.isEmpty())
                        lunarDayPairs[dayOfMonth] = Pair(lunarDayPairs[dayOfMonth].first, true)
                    lunarDayPairs
                } else {
                    if (monthDays.isEmpty())
                        monthDayPairs[dayOfMonth] = Pair(monthDayPairs[dayOfMonth].first, true)
                    monthDayPairs
                }
            }
            3 -> {
                if (reminderModel.lunarCalendar) {
                    if (months.isEmpty())
                        lunarMonthPairs[month] = Pair(lunarMonthPairs[month].first, true)
                    lunarMonthPairs
                } else {
                    if (months.isEmpty())
                        monthPairs[month] = Pair(monthPairs[month].first, true)
                    monthPairs
                }
            }
            else -> null
        }!!.toList()
        // A new adapter replaces the companion's adapter, which the click listeners reach through
        // the companion.
        val itemConverter = ItemConverter(this)
        adapter = QuickTAdapter(
            list,
            R.layout.item_set_repeat_item,
            itemConverter
        )
        rl_content.layoutManager = if (frequence == 2) sevenColumnLayout else fourColumnLayout
        rl_content.adapter = adapter

    }

    /**
     * No Intent is attached; the chosen values stay in the companion fields.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK, null)
        super.onBackPressed()
    }


    /**
     * Holds state shared between the activity and the nested click listener. It stays set across
     * instances until onDestroy resets it.
     */
    companion object {
        var weekNumber = 0
        var adapter: QuickTAdapter<Pair<String, Boolean>>? = null
        var frequencyIndex = 0
        var countIndex = 0
        var frequency = 0
        var everyBy = 0
        var weekdays = intArrayOf()
        var monthDays = intArrayOf()
        var months = intArrayOf()
        var showContent = true
    }

    /**
     * Shows each pair's label. Selected entries get a colorPrimary background and colorPrimaryText
     * text; unselected entries get a transparent background and textColor1. Each bind attaches a
     * new listener that captures the bound pair.
     */
    class ItemConverter(private val activity: SetCustomRepeatActivity) : QuickTAdapter.ConvertEvent<Pair<String, Boolean>> {
        override fun convert(helper: BaseViewHolder, item: Pair<String, Boolean>) {
            helper!!.getView<View>(R.id.ll_root)?.let {
                helper.getView<TextView>(R.id.tv_item_title)?.let { tv ->
                    tv.text = item.first
                    if (item.second) {
                        tv.setTextColor(activity.resources.getColor(R.color.colorPrimaryText))
                    } else {
                        tv.setTextColor(activity.resources.getColor(R.color.textColor1))
                    }
                }
                if (item.second) {
                    it.background = ColorDrawable(activity.resources.getColor(R.color.colorPrimary))
                } else {
                    it.background = ColorDrawable(activity.resources.getColor(R.color.transparent))
                }
            }
            helper.itemView.setOnClickListener(ItemClickListener(this, item))
        }

        /**
         * Finds its row by Pair equality on label and flag. After setNewData the rows are bound
         * again with the new pairs, and a stale pair that no longer matches returns early.
         */
        class ItemClickListener(
            private val converter: ItemConverter,
            private val pair: Pair<String, Boolean>
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                UiUtils.disableClickFor(view, 500L)
                val repeatList = adapter!!.data
                val index = repeatList.indexOf(pair)
                if (index < 0) {
                    return
                }
                repeatList[index] = Pair(pair.first, !pair.second)
                // With groupFlag set only the clicked item may stay selected
                if (converter.activity.groupFlag) {
                    repeatList.filterIndexed { i, p ->
                        if (i != index) {
                            repeatList[i] = Pair(p.first, false)
                        }
                        i == index
                    }
                    adapter?.setNewData(repeatList)
                    return
                }
                // pair holds the state before the click, so true means the item was just
                // deselected. If nothing else stays selected, first throws and the item is
                // selected again. For example, tapping the only selected weekday leaves it
                // selected, and the loop then refreshes the grid.
                if (pair.second) {
                    try {
                        val selected = repeatList.first { it.second }
                        if (selected == null) {
                            repeatList[index] = Pair(pair.first, true)
                        } else {
                            adapter?.setNewData(repeatList)
                        }
                    } catch (e: NoSuchElementException) {
                        repeatList[index] = Pair(pair.first, true)
                    }
                    for (p in repeatList) {
                        if (p.second) {
                            adapter?.setNewData(repeatList)
                            return
                        }
                    }

                } else {
                    // The item was just selected, so the new list is shown.
                    adapter?.setNewData(repeatList)
                }


            }
        }
    }


}
