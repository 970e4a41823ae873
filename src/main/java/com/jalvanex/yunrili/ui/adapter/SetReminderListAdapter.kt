/*
 * Shows a checkable list of reminder offsets in seconds and records the user's picks in
 * selectedList. Rows are a fixed preset list, chosen by isDay, followed by any reminders values
 * not already present. convert labels each row through timeToValue and wires its checkbox to add
 * or remove that value. selectedList starts as a copy of reminders, so those rows start checked.
 */
package com.jalvanex.yunrili.ui.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.utils.UiUtils

class SetReminderListAdapter(private var reminders: List<Int>, private val isDay: Boolean = true) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_set_reminder, getTrueList(isDay, reminders)) {

    val selectedList = reminders.toMutableList()

    override fun convert(helper: BaseViewHolder, item: Int?) {
        helper.getView<TextView>(R.id.tv_item_title)?.let { textView ->
            item?.let {
                textView.text = timeToValue(it)
            }
        }
        helper.getView<CheckBox>(R.id.cb_reminder)?.let { checkBox ->
            item?.let { value ->
                checkBox.setOnCheckedChangeListener(null)
                val selected = selectedList.firstOrNull { it == value } != null
                checkBox.isChecked = selected
                checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        selectedList.add(value)
                    } else {
                        selectedList.remove(value)
                    }
                    // A sixth check is rolled back: the value is removed again, the box is
                    // unchecked and a toast says at most five reminders may be set.
                    if (selectedList.size > 5) {
                        selectedList.remove(value)
                        buttonView.isChecked = false
                        UiUtils.showToast("最多设置5个提醒", Toast.LENGTH_SHORT)
                    }
                }
            }
        }
        // Tapping anywhere on the row toggles the checkbox, which runs the listener above, so the
        // five-item limit applies here too.
        helper.getView<View>(R.id.rl_item_root)?.setOnClickListener {
            helper.getView<CheckBox>(R.id.cb_reminder)?.also {
                it.isChecked = !it.isChecked
            }
        }
    }

    override fun getItemCount(): Int {
        return getTrueList(isDay, reminders).size
    }

    companion object {
        private val span = arrayOf(7*24*3600,24*3600,3600,60)
        fun timeToValue(time: Int): String {
            // The label uses the largest whole unit. 604800 gives 1 week. 691200 is not whole
            // weeks (w=1, rw=86400), so it shows 8 days. 3600 gives 1 hour and 300 gives 5
            // minutes.
            return when(time) {
                -1 -> "不提醒"
                0 -> "开始时"
                else -> {
                    val w = time/span[0]
                    val rw = time%span[0]
                    val d = time/span[1]
                    val h = time/span[2]
                    val mi = time/span[3]
                    "提前" + if(w > 0 && rw == 0) {
                        "${w}周"
                    } else if(w > 0) {
                        "${d}天"
                    } else if(d > 0) {
                        "${d}天"
                    } else if(h > 0) {
                        "${h}小时"
                    } else if(mi > 0) {
                        "${mi}分钟"
                    } else {
                        ""
                    }
                }
            }
        }
        private fun getList(isDay: Boolean) = if(isDay) listOf(0,60*5,60*10,60*15,60*30,60*60,60*60*24,60*60*24*2,60*60*24*3,60*60*24*7) else listOf(0,60*60*24,60*60*24*2,60*60*24*3,60*60*24*7)
        /**
         * Preset order is kept and each unknown value is appended once. For example, reminders
         * [600, 7200] in day mode give the ten presets plus 7200.
         */
        private fun getTrueList(isDay: Boolean, reminders: List<Int>) =
            getList(isDay).let {
                val list = it.toMutableList()
                reminders.forEach { rem ->
                    if(!list.contains(rem)) {
                        list.add(rem)
                    }
                }
                list
            }
    }
}
