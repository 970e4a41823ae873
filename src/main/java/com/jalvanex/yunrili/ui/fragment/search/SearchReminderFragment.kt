/*
 * Lists reminders that match a query and opens a detail screen for a tapped row. search runs
 * ReminderManager.searchReminders on a main-thread coroutine, passing the fragment's reminders
 * list, reminderGroups map and firstLoad flag, then replaces the adapter's rows with the result.
 * onLazyLoad attaches the adapter to rv_list, which is needed for results to appear. Each row is a
 * Pair of a Reminder and an optional ReminderGroup, and tapping it starts ReminderDetailActivity
 * with that reminder's ids.
 */
package com.jalvanex.yunrili.ui.fragment.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.ui.ReminderDetailActivity
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.android.synthetic.main.fragment_search.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SearchReminderFragment : SearchBaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_search

    /**
     * Created along with the fragment, so search can fill it whether or not onLazyLoad has run
     * yet.
     */
    private val adapter = SearchReminderAdapter(arrayListOf())

    override fun onLazyLoad() {
        rv_list.layoutManager = LinearLayoutManager(context)
        adapter.setEnableLoadMore(false)
        // rv_list shows this layout while the adapter has no rows.
        adapter.setEmptyView(R.layout.view_message_empty, rv_list)
        rv_list.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onViewInit(view: View) {
        super.onViewInit(view)
    }

    /**
     * The same list and map go to every searchReminders call, and firstLoad is true only on the
     * first call.
     */
    private val reminders = arrayListOf<Reminder>()
    private val reminderGroups = hashMapOf<Int, ReminderGroup>()
    private var firstLoad = true

    override fun search(query: String) {
        // MainScope runs on the main dispatcher, so the adapter is updated on the UI thread.
        MainScope().launch {
            val list = ReminderManager.searchReminders(query, reminders, reminderGroups, firstLoad)
            firstLoad = false
            if ((1 == 1)) {
                adapter.setNewData(list)
            } else {
                adapter.addData(list)
                adapter.notifyDataSetChanged()
            }

        }
    }

    class SearchReminderAdapter(list: MutableList<Any>) :
        BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_search_reminder, list), CoroutineScope by MainScope() {

        override fun convert(helper: BaseViewHolder, item: Any?) {
            // The cast is unchecked, and any item that is not this Pair type fails when accessed.
            val pair = item as Pair<Reminder, ReminderGroup?>
            helper.setText(R.id.tv_title, pair.first.title)
            // Shows the start time as year-month-day with 24-hour hours and minutes.
            helper.setText(R.id.tv_desc, pair.first.startTime.toString("yyyy-MM-dd HH:mm"))
            helper.itemView.setOnClickListener(ReminderClickListener(pair))
        }

        class ReminderClickListener(private val pair: Pair<Reminder, ReminderGroup?>) :
            View.OnClickListener {
            override fun onClick(v: View) {
                UiUtils.disableClickFor(v, 500L)
                val context: Context = v.context
                val intent = Intent(context, ReminderDetailActivity::class.java)
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("id", pair.first.id)
                intent.putExtra("localId", pair.first.localId)
                // The groupId extra is added only when the reminder has a group. Otherwise the
                // detail screen gets just id and localId.
                pair.second?.run {
                    intent.putExtra("groupId", reminderGroupId)
                }
                context.startActivity(intent)
            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
