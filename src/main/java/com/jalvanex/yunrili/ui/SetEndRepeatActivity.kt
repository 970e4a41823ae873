/*
 * Lets the user pick how a repeat ends: never, at a chosen date and time, or after a chosen number
 * of times. The starting choice comes from the launching intent's extras and is copied into the
 * companion fields. The three labels are shown through a QuickTAdapter, and each row click updates
 * those fields and replaces the adapter's whole list so the labels and highlight redraw. The
 * choice stays in the companion fields, and the result set on back carries no data.
 */
package com.jalvanex.yunrili.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.helper.PickerDialogs
import com.jalvanex.yunrili.ui.adapter.QuickTAdapter
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.android.synthetic.main.activity_set_end_repeat.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import java.util.Calendar

class SetEndRepeatActivity : BaseActivity() {

    /**
     * Indexes 1 and 2 get the chosen date or count appended to their label, so the list position,
     * not the text, marks each option.
     */
    private var options = arrayListOf("永不", "时间", "次数")
    private var adapter: QuickTAdapter<String>? = null

    companion object {

        /**
         * Shared across instances: 0 is never, 1 is an end date, 2 is an end count.
         */
        var selectedIndex = 0
        var endDate: DateTime? = null
        var endCount = 0

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_set_end_repeat)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {

        supportActionBar?.title = "结束重复"

        // The companion fields outlive the activity, so values left from an earlier launch are
        // cleared before the extras are read.
        endDate = null
        endCount = 0

        intent?.let {
            selectedIndex = it.getIntExtra("index", 0)
        }

        intent?.let {
            val date = it.getStringExtra("endDate")
            date?.let {
                // Joda parses the extra as an ISO date string.
                endDate = DateTime(date)
                if (selectedIndex == 1) {
                    options[1] = "时间 （截止到${endDate!!.toString("yyyy-MM-dd HH:mm")}）"
                }
            }
        }

        intent?.let {
            // A missing extra gives 0, which is stored as the count even when the count option
            // isn't selected.
            val count = it.getIntExtra("endCount",0)
            endCount = count
            if (selectedIndex == 2){
                options[2] = "次数 （${count}次）"
            }
        }

        rl_end_repeat.layoutManager = LinearLayoutManager(this)
        adapter = QuickTAdapter(options, R.layout.item_set_end_repeat, EndRepeatItemConverter(this))
        rl_end_repeat.adapter = adapter

    }

    override fun initData() {



    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, null)
        super.onBackPressed()
    }

    class EndRepeatItemConverter constructor(val activity: SetEndRepeatActivity) : QuickTAdapter.ConvertEvent<String> {

        override fun convert(helper: BaseViewHolder, item: String) {

            // The adapter's current list is used because the label text changes after a pick, so
            // the clicked item is looked up in that list rather than in options.
            val items = activity.adapter!!.data

            helper.getView<TextView>(R.id.tv_item_title)?.let {
                it.text = item
                // Highlight the option that is currently selected
                if (items.indexOf(item) == selectedIndex) {
                    it.setTextColor(activity.resources.getColor(R.color.colorPrimary))
                } else {
                    it.setTextColor(activity.resources.getColor(R.color.textColor1))
                }
            }

            helper.itemView.setOnClickListener(ItemClickListener(this, items, item))
        }

        class ItemClickListener constructor(val converter: EndRepeatItemConverter, val items: MutableList<String>, val clickedText: String) : View.OnClickListener {

            override fun onClick(view: View) {

                val context = converter.activity

                // Blocks a second tap for 500 ms so a picker can't open twice.
                UiUtils.disableClickFor(view, 500)
                // A fresh list drops the detail text from the option that was chosen before.
                var result = arrayListOf("永不", "时间", "次数")

                when (items.indexOf(clickedText)) {
                    1 -> {
                        MainScope().launch {
                            // The picker opens on the current end date if there is one, otherwise
                            // on now.
                            var calendar = if (endDate == null) Calendar.getInstance() else endDate!!.toGregorianCalendar()
                            var pickResult = PickerDialogs.showDatePicker(context, calendar = calendar)
                            // A null date means the picker was dismissed, so nothing changes.
                            pickResult.date?.let {
                                endDate = DateTime(it)
                                selectedIndex = 1
                                result[1] = "时间 （截止到${endDate!!.toString("yyyy-MM-dd HH:mm")}）"
                                converter.activity.adapter?.setNewData(result)
                            }
                        }
                    }
                    2 -> {
                        MainScope().launch {
                            // The picker index starts at 0, so picking index 4 ("5") stores a
                            // count of 5.
                            var dataset = (1..99).map {
                                it.toString()
                            }
                            var result2 = PickerDialogs.showOptionPicker(context, dataset)
                            // An index of -1 means nothing was picked.
                            if (result2.index != -1) {
                                result[2] = "次数 （${result2.index + 1}次）"
                                selectedIndex = 2
                                endCount = result2.index + 1
                                converter.activity.adapter?.setNewData(result)
                            }
                        }
                    }
                    else -> {
                        selectedIndex = 0
                        converter.activity.adapter?.setNewData(result)
                    }
                }
            }

        }

    }

}
