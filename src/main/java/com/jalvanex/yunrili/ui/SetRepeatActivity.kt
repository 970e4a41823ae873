/*
 * Lets the user pick how a reminder repeats, from five preset rows plus a last row that opens
 * SetCustomRepeatActivity for a custom rule. The starting rule arrives as intent extras and is
 * copied into companion-object fields, which hold the working rule for the whole screen and for
 * the custom screen it launches. Tapping a preset row sets the frequency and redraws the list.
 * Tapping the last row launches the custom screen with the current fields; on return, the callback
 * reads that screen's static fields back, rebuilds the rule and relabels the last row with its
 * description. Leaving the screen returns RESULT_OK with no data, and onDestroy resets the rule
 * fields.
 */
package com.jalvanex.yunrili.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.reminders.ReminderModelHelper
import com.jalvanex.yunrili.data.bean.reminders.RepeatFrequence
import com.jalvanex.yunrili.data.bean.reminders.RepeatModel
import com.jalvanex.yunrili.ui.adapter.QuickTAdapter
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.AddActivityViewModel
import com.jalvanex.yunrili.vm.ReminderGroupManagerViewModel

/**
 * 设置重复选项
 */
class SetRepeatActivity : BaseActivity() {

    /**
     * Row order matters: the index of each of the first five rows is used directly as the
     * frequency value, and the last row always stands for the custom rule.
     */
    val options = arrayListOf("一次性活动", "每天", "每周", "每月", "每年", "自定义")
    private var adapter: QuickTAdapter<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_set_repeat)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        val frequenceExtra = intent.getIntExtra("frequence", 0)
        // Values below DAY map straight to the preset rows, and DAY or more selects the last row.
        // For example, frequence 7 gives index 5.
        selectedIndex = frequenceExtra.run {
            if (this < RepeatFrequence.DAY) return@run this
            return@run options.size - 1
        }
        // This mutates options in place, so the custom row shows the caller's existing description
        // instead of the default label.
        intent.getStringExtra("custom")?.let { options[options.size - 1] = it }
        // Array extras that are absent leave the companion arrays as they were; onDestroy resets
        // them to empty.
        frequence = frequenceExtra
        everyBy = intent.getIntExtra("everyby", 0)
        intent.getIntArrayExtra("weekdays")?.let { weekDays = it }
        weekNumber = intent.getIntExtra("weeknumber", 0)
        intent.getIntArrayExtra("monthdays")?.let { monthDays = it }
        intent.getIntArrayExtra("months")?.let { months = it }

        supportActionBar?.setTitle("重复")

        val rlRepeat: RecyclerView = findViewById(R.id.rl_repeat)
        rlRepeat.layoutManager = LinearLayoutManager(this)
        adapter = QuickTAdapter(options, R.layout.item_set_repeat, ItemConverter())
        rlRepeat.adapter = adapter
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, null)
        super.onBackPressed()
    }

    inner class ItemConverter : QuickTAdapter.ConvertEvent<String> {

        override fun convert(viewHolder: BaseViewHolder, item: String) {
            // Reads the adapter's live data rather than options, because after a custom result the
            // last label differs from options.
            val datas = adapter!!.data
            viewHolder.getView<TextView>(R.id.tv_item_title)?.let {
                it.text = item
                // Highlighting is matched by label, not position: a row is coloured when its text
                // equals the text at selectedIndex.
                if (item == datas[selectedIndex])
                    it.setTextColor(resources.getColor(R.color.colorPrimary))
                else
                    it.setTextColor(resources.getColor(R.color.textColor1))
            }
            viewHolder.getView<ImageView>(R.id.iv_arrow)?.let {
                // Only the custom row shows the arrow, marking that it opens a further screen.
                if (datas.indexOf(item) == datas.size - 1)
                    it.visibility = View.VISIBLE
            }
            viewHolder.itemView.setOnClickListener(ItemClickListener(datas, item))
        }

        inner class ItemClickListener(private val items: List<String>, private val item: String) : View.OnClickListener {

            override fun onClick(v: View?) {
                UiUtils.disableClickFor(v!!, 500L)
                // The index comes from a lookup by label, so the first row with this text wins.
                selectedIndex = items.indexOf(item)
                // Only preset rows change frequence here; tapping the custom row keeps the current
                // rule so the custom screen opens pre-filled with it.
                if (selectedIndex < 5) frequence = selectedIndex
                if (selectedIndex == items.size - 1) {
                    val intent = Intent(this@SetRepeatActivity, SetCustomRepeatActivity::class.java)
                    intent.putExtra("frequence", frequence)
                    intent.putExtra("everyby", everyBy)
                    intent.putExtra("weekdays", weekDays)
                    intent.putExtra("monthdays", monthDays)
                    intent.putExtra("weeknumber", weekNumber)
                    intent.putExtra("months", months)
                    // Request code 138 routes the result to CustomRepeatResult; other rows just
                    // redraw to move the highlight.
                    startActivityWithCallback(intent, 138, CustomRepeatResult())
                } else adapter?.notifyDataSetChanged()
            }

            inner class CustomRepeatResult : BaseActivity.ResultCallback() {

                /**
                 * resultCode and data are not read; the result is taken from
                 * SetCustomRepeatActivity's companion fields.
                 */
                override fun onResult(resultCode: Int, data: Intent?) {
                    val selectedIndex = SetCustomRepeatActivity.frequencyIndex
                    val periodAdapter = SetCustomRepeatActivity.adapter
                    // With showContent set, checked pairs become indexes: frequency index 1 gives
                    // zero-based positions, 2 or 3 give one-based positions, any other gives -1.
                    // For example, index 2 with the first and third pairs checked gives [1, 3].
                    // Without showContent, the custom screen's weekdays list is used.
                    var days: List<Int> = if (periodAdapter == null) {
                        IntArray(0).toList()
                    } else {
                        if (SetCustomRepeatActivity.showContent) {
                            periodAdapter.data.run {
                                val filters = filter { p -> p.second }

                                filters.map { p ->
                                    when (selectedIndex) {
                                        1 -> indexOf(p)
                                        2, 3 -> indexOf(p) + 1
                                        else -> -1
                                    }
                                }
                            }
                        } else SetCustomRepeatActivity.weekdays.toList()
                    }

                    // Custom frequencies are stored offset by DAY so they never overlap the presets
                    // 0 to 4. For example, a custom index of 1 is stored as WEEK.
                    frequence = SetCustomRepeatActivity.frequencyIndex + RepeatFrequence.DAY
                    // countIndex is zero-based, so 0 gives everyBy 1.
                    everyBy = SetCustomRepeatActivity.countIndex + 1
                    // Frequencies with no branch here keep the day, week and month fields from
                    // before.
                    when (frequence) {
                        RepeatFrequence.WEEK -> weekDays = days.toIntArray()
                        RepeatFrequence.MONTH ->
                            if (SetCustomRepeatActivity.showContent) {
                                monthDays = days.toIntArray()
                                weekDays = IntArray(0)
                                weekNumber = 0
                            } else {
                                weekDays = days.toIntArray()
                                weekNumber = SetCustomRepeatActivity.weekNumber
                                monthDays = IntArray(0)
                            }
                        RepeatFrequence.YEAR -> {
                            // Weekday fields are copied for yearly rules only when this check
                            // passes and both the week number and weekdays are set; otherwise the
                            // earlier values stay.
                            if (ReminderGroupManagerViewModel.isEnabled())
                                if (SetCustomRepeatActivity.weekNumber != 0
                                    && SetCustomRepeatActivity.weekdays.isNotEmpty()
                                ) {
                                    weekNumber = SetCustomRepeatActivity.weekNumber
                                    weekDays = SetCustomRepeatActivity.weekdays
                                }

                            months = days.toIntArray()
                        }
                    }

                    val repeatModel = RepeatModel()
                    repeatModel.frequence = frequence
                    repeatModel.everyBy = everyBy
                    repeatModel.weekDays = weekDays
                    repeatModel.weekNumber = weekNumber
                    repeatModel.months = months
                    repeatModel.monthDays = monthDays

                    // 重复时间
                    val context = MainApplication.getContext() as MainApplication?
                    val addViewModel = context?.run {
                        ViewModelProvider(
                            context,
                            ViewModelProvider.AndroidViewModelFactory.getInstance(
                                context
                            )
                        ).get(AddActivityViewModel::class.java)
                    }
                    val reminder = AddActivityViewModel.getSelectedReminder(addViewModel!!)
                    val lunar = reminder!!.lunarCalendar

                    // The selected reminder's lunar flag is passed so the description follows that
                    // calendar.
                    val text = ReminderModelHelper.getRepeatDesc(repeatModel, null, lunar)

                    // Replaces only the last label in a copy; options itself keeps its earlier
                    // text.
                    val newData = options.toMutableList()
                    newData[newData.size - 1] = text
                    adapter?.setNewData(newData)
                }
            }
        }
    }

    override fun initData() {

    }

    override fun onDestroy() {
        // selectedIndex is not reset here because initView recomputes it from the intent.
        frequence = 0
        everyBy = 0
        weekDays = IntArray(0)
        monthDays = IntArray(0)
        months = IntArray(0)
        weekNumber = 0
        super.onDestroy()
    }

    /**
     * These fields hold the working rule shared by every instance of this screen; they outlive the
     * activity until onDestroy clears them.
     */
    companion object {
        var selectedIndex = 0
        var frequence: Int = 0

        var everyBy: Int = 0

        var weekNumber: Int = 0

        var weekDays: IntArray = IntArray(0)

        var monthDays: IntArray = IntArray(0)

        var months: IntArray = IntArray(0)
    }

}
