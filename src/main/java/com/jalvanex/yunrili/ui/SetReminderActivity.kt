/*
 * Lets the user pick reminder offsets in seconds and returns them to the caller as an int array.
 * The starting offsets and the isDay mode come in through the intent and are shown by a
 * SetReminderListAdapter. The switch chooses the default reminder and hides the custom list.
 * ReminderActionHandler.pickReminder opens a picker, adds the new offset to the adapter's
 * selectedList and rebuilds the adapter. onBackPressed sends back either an empty array or that
 * list.
 */
package com.jalvanex.yunrili.ui

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.ActivitySetReminderBinding
import com.jalvanex.yunrili.helper.PickerDialogs
import com.jalvanex.yunrili.ui.adapter.SetReminderListAdapter
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.SetReminderActivityViewModel
import kotlinx.coroutines.launch

class SetReminderActivity : BaseActivity() {

    /**
     * Read from the intent; it picks the picker shape in pickReminder and is passed to every
     * adapter built here.
     */
    var isDay = true
    /**
     * Follows the switch; when true, onBackPressed returns an empty array instead of the selected
     * offsets.
     */
    var useDefaultReminder = false

    /**
     * Replaced after each added reminder, so onBackPressed always reads selectedList from the
     * latest adapter.
     */
    var reminderAdapter: SetReminderListAdapter?= null;

    private lateinit var mSetReminderActivityViewModel: SetReminderActivityViewModel

    companion object{
        @JvmStatic
        val requestCode = 154
    }

    override fun initView() {
        // Without the extra, the list starts with one entry of 0.
        val listData = intent.getIntArrayExtra("remind") ?: IntArray(1);

        isDay = intent.getBooleanExtra("isDay", true)

        // These lookups need the layout that initData sets with setContentView to be in place
        // already.
        findViewById<RecyclerView>(R.id.rl_remind).run {
            layoutManager = LinearLayoutManager(this@SetReminderActivity)
            reminderAdapter = SetReminderListAdapter(listData.toList(),isDay)
            adapter = reminderAdapter
        }

        // Turning the switch on hides both the custom row and the list, and turning it off shows
        // them again. The listener runs only on a change, so the starting visibility comes from
        // the layout.
        findViewById<SwitchMaterial>(R.id.sw_remind).setOnCheckedChangeListener(){button,isSwitch ->
            useDefaultReminder = isSwitch
            if(isSwitch){
                findViewById<RelativeLayout>(R.id.rl_custom).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rl_remind).visibility = View.GONE
            }else{
                findViewById<RelativeLayout>(R.id.rl_custom).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rl_remind).visibility = View.VISIBLE
            }
        }
    }

    override fun initData() {
        mSetReminderActivityViewModel = getAppViewModelProvider()[SetReminderActivityViewModel::class.java]

        // Binding the handler lets the layout call pickReminder with the adapter.
        DataBindingUtil.setContentView<ActivitySetReminderBinding>(this, R.layout.activity_set_reminder).run {
            setViewModel(mSetReminderActivityViewModel)
            setHandler(ReminderActionHandler())
        }
    }


    override fun onBackPressed() {
        val data = Intent()

        if(useDefaultReminder){
            data.putExtra("result", IntArray(0))
        }else{
            // If no adapter exists, the result intent carries no "result" extra at all.
            reminderAdapter?.run {
                data.putExtra("result",selectedList.toIntArray())
            }
        }
        setResult(RESULT_OK,data)
        super.onBackPressed()
    }


    inner class ReminderActionHandler: BaseViewModel(){


        // Reminder offsets are stored in seconds
        fun pickReminder(data: SetReminderListAdapter) {
            // The picker calls suspend until the user chooses, so they run inside a main-thread
            // coroutine.
            kotlinx.coroutines.MainScope().launch {
                if(isDay){
                    var options1 = listOf("分钟","小时","天")

                    val options2Items = listOf(
                        (1..59).toList().map {it.toString()},
                        (1..23).toList().map {it.toString()},
                        (1..7).toList().map {it.toString()}
                    )
                    var units = PickerDialogs.showFanOptionPicker(this@SetReminderActivity,options1,
                        options2Items,"提醒时间")


                    // An index of -1 means the picker was dismissed, so nothing is added.
                    if(units.index == -1) return@launch


                    // In seconds; index2 is zero-based, so 5 minutes (index 0, index2 4) gives
                    // 5*60 = 300 and 2 days gives 2*86400 = 172800.
                    val seconds:Int = when(units.index){
                        0 -> (units.index2+1)*60
                        1 -> (units.index2+1)*60*60
                        2 -> (units.index2+1)*60*60*24
                        else -> 0
                    }

                    // A duplicate offset is ignored. Otherwise the adapter is rebuilt around the
                    // same list so the new entry shows up.
                    data.selectedList.run {
                        if(contains(seconds)) return@launch
                        add(seconds)

                        reminderAdapter = SetReminderListAdapter(this,isDay)
                        findViewById<RecyclerView>(R.id.rl_remind).adapter = reminderAdapter
                    }


                }else{
                    // When isDay is false, only whole days from 1 to 7 are offered.
                    val options = (1..7).toList().map {it.toString()}

                    val unit = PickerDialogs.showOptionPicker(this@SetReminderActivity,options,"天")


                    if(unit.index == -1) return@launch

                    // Index 0 gives 86400 seconds and index 6 gives 604800 seconds (7 days).
                    val seconds:Int = (unit.index+1)*24*60*60

                    data.selectedList.run {
                        if(contains(seconds)) return@launch
                        add(seconds)

                        reminderAdapter = SetReminderListAdapter(this,isDay)
                        findViewById<RecyclerView>(R.id.rl_remind).adapter = reminderAdapter
                    }
                }
            }

        }
    }

}
