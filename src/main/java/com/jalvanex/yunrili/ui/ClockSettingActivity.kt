/*
 * Shows a list of timezone clocks that the user can reorder by long-press drag, delete, and save.
 * initView sets up the drag-enabled RecyclerView and loads the starting entries from the
 * application-scoped SubClockViewModel. refreshList runs at setup and on every resume. It appends
 * the view model's pending selected timezone when its city is not yet listed, then rebinds the
 * adapter. The presenter saves the timezones through ClockConfigManager and closes the screen only
 * when that reports success.
 */
package com.jalvanex.yunrili.ui

import kotlinx.coroutines.launch
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.h6ah4i.android.widget.advrecyclerview.a.d
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.subs.TimezoneItem
import com.jalvanex.yunrili.databinding.ActivityClockSettingBinding
import com.jalvanex.yunrili.helper.ClockConfigManager
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.SubClockViewModel

class ClockSettingActivity : BaseActivity() {


    /**
     * Entries shown in the list. refreshList hands this same list object to the adapter, so
     * deletes and drag moves change it directly.
     */
    private var entries = ArrayList<TimezoneEntry>()
    /**
     * TimezoneItems gathered alongside entries, in the same insertion order.
     */
    private var timezoneItems = ArrayList<TimezoneItem>()

    override fun initView() {
        val recyclerView: RecyclerView = findViewById(R.id.recyclerview)
        val dragDropManager: RecyclerViewDragDropManager = RecyclerViewDragDropManager()
        // A drag starts only on long press, never from a plain touch move.
        dragDropManager.setInitiateOnLongPress(true)
        dragDropManager.setInitiateOnMove(false)
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = MyAdapter()
        // The adapter is wrapped by the drag manager before attaching, so drag gestures reach
        // MyAdapter's move callback a.
        recyclerView.adapter = dragDropManager.createWrappedAdapter(mAdapter)
        dragDropManager.attachRecyclerView(recyclerView)

        // Scoped to the application object, so the same view model instance is shared with other
        // screens that use it. It is null if the context is not a MainApplication.
        val viewModel =
            (MainApplication.getContext() as MainApplication?)?.let {
                ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(
                    SubClockViewModel::class.java)
            }

        viewModel?.timezoneData?.get()?.timezones?.let {
            val list = ArrayList<TimezoneEntry>()
            val items = ArrayList<TimezoneItem>()
            // Ids start at 0 and rise by one per timezone, giving the stable ids that getItemId
            // returns.
            var index = 0L
            it.forEach { t ->
                list.add(TimezoneEntry(index++, t.getGmtString(),t.locatename,t))
                items.add(t)
            }
            // Both lists are replaced only when timezone data exists. Otherwise they stay empty.
            entries = list
            timezoneItems = items
        }

        refreshList()
    }

    private fun refreshList(){
        val viewModel =
            (MainApplication.getContext() as MainApplication?)?.let {
                ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(
                    SubClockViewModel::class.java)
            }
        // A timezone chosen elsewhere and left in the view model until this screen adds it.
        val selectedTimezone = viewModel?.selectedTimezone

        viewModel?.let{
            if(selectedTimezone!=null){
                val city = selectedTimezone.cityname
                // Matching uses only the city name. If the city is already listed, the pending
                // selection is left set and checked again on the next refresh.
                entries.firstOrNull { it.timezoneItem.cityname == city }?: run {
                    // The new id is one more than the largest current id. For example, after entries
                    // 0 and 2 it gets id 3.
                    entries.add(TimezoneEntry(entries.fold(-1L) { m, e -> maxOf(m, e.id) } + 1, selectedTimezone.getGmtString(),selectedTimezone.locatename,selectedTimezone))
                    timezoneItems.add(selectedTimezone)
                    // Clearing it stops the same selection from being appended again on a later
                    // resume.
                    it.selectedTimezone = null
                }
            }
        }

        // A full rebind, because entries may have grown or been replaced.
        mAdapter.items = entries
        mAdapter.notifyDataSetChanged()
    }


    override fun onResume() {
        super.onResume()
        // Runs again on return from another screen, so a newly chosen timezone shows up.
        refreshList()
    }

    override fun initData() {
        val binding =
            DataBindingUtil.setContentView<ActivityClockSettingBinding>(this, R.layout.activity_clock_setting)
        binding.let {

            it.setPresenter(ClockSettingPresenter())
        }
    }
    private lateinit var mAdapter:MyAdapter
    inner class ClockSettingPresenter:BaseViewModel(){
        val activity get() = this@ClockSettingActivity
        val items get() = mAdapter.items
        /**
         * Starts the suspending save in a new main-dispatcher scope created on each call.
         */
        fun save(list: List<TimezoneItem>) { kotlinx.coroutines.MainScope().launch { saveTimezones(list) } }
        suspend fun saveTimezones(timezones:List<TimezoneItem>){
            // The screen closes only when saving reports success. On failure it stays open.
            if(ClockConfigManager.saveTimezones(timezones)){
                this@ClockSettingActivity.finish()
            }
        }
    }

    inner class MyViewHolder(itemView: View) : AbstractDraggableItemViewHolder(itemView) {
            val cityView = itemView.findViewById(R.id.tv_city) as TextView
            val areaView = itemView.findViewById(R.id.tv_area) as TextView
            private val sortView = itemView.findViewById(R.id.iv_sort) as View
            val deleteView = itemView.findViewById(R.id.iv_del) as View
    }

    inner class MyAdapter : RecyclerView.Adapter<MyViewHolder>(), d<MyViewHolder> {
        var items: MutableList<TimezoneEntry> = ArrayList()

        init {
            // Stable ids come from TimezoneEntry.id, which lets rows be tracked across drag moves.
            setHasStableIds(true)
        }
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val item = items[position]
            holder.cityView.text = item.city
            holder.areaView.text = item.area
            holder.deleteView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // TimezoneEntry defines no equals, so this removes the exact object captured
                    // at bind time, wherever it now sits.
                    items.remove(item)
                    mAdapter.notifyDataSetChanged()
                }
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_clock_setting, parent, false)
            return MyViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemId(position: Int): Long {
            return items[position].id
        }

        // moves an entry from one position to another
        override fun a(fromPosition: Int, toPosition: Int) {
            // Remove-then-insert gives the final order. For example, moving index 0 to 2 in
            // [A,B,C] gives [B,C,A].
            val item = items.removeAt(fromPosition)
            items.add(toPosition,item)
        }
    }

    /**
     * Row data: the stable id, the city and area text shown, and the source TimezoneItem used for
     * city matching.
     */
    inner class TimezoneEntry(val id:Long,val city : String,val area : String,val timezoneItem:TimezoneItem){}
}
