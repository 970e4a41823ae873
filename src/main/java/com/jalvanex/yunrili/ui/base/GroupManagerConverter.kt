/*
 * Binds one Outlook account row in a nested group list: the title shows the account name, an exit
 * button and a force-sync button get click listeners carrying the account pair, and an inner
 * RecyclerView lists that account's calendars through CalendarGroupConverter. The isSpecialUser
 * flag changes the row: when it is true both buttons are hidden and only calendars whose source
 * reports canEdit stay in the inner list. The converter passes itself and the pair to each inner
 * row's converter.
 */
package com.jalvanex.yunrili.ui.base

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.reminders.OutLookAccountCacheItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem
import com.jalvanex.yunrili.data.bean.reminders.toSource
import com.jalvanex.yunrili.ui.adapter.QuickTAdapter

class GroupManagerConverter(internal val isSpecialUser: Boolean?) :
        QuickTAdapter.ConvertEvent<Pair<OutLookAccountCacheItem, List<OutLookCalendarCacheItem>>> {
    override fun convert(holder: BaseViewHolder, item: Pair<OutLookAccountCacheItem, List<OutLookCalendarCacheItem>>) {
            holder.getView<TextView>(R.id.tv_title)?.let {
                it.text = "Outlook(${item.first.accountName})"
            }
            holder.getView<View>(R.id.btn_exit)?.let {
                // Only an explicit true hides the button, so a null isSpecialUser is treated like
                // false and the button shows.
                if (isSpecialUser == true) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                }
                // The listener is attached even when the button is hidden, so it is ready if the
                // same holder is rebound for a non-special user.
                it.setOnClickListener(AccountSelectClickListener(item))
            }
            holder.getView<View>(R.id.btn_async)?.let {
                if (isSpecialUser == true) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                }
                it.setOnClickListener(AccountForceSyncClickListener(item))
            }
            holder.getView<RecyclerView>(R.id.recyclerview)?.let {
                // A new layout manager and adapter are set on every bind because recycled holders
                // may carry another account's list.
                it.layoutManager = GroupManagerLayoutManager(it, it.context)
                var child = item.second
                if (isSpecialUser == true) {
                    // Calendars whose toSource() is null or whose canEdit is false or null are
                    // dropped.
                    child = item.second.filter { it.toSource()?.canEdit == true }
                }
                it.adapter = QuickTAdapter(child,
                        R.layout.item_reminder_group_manager, CalendarGroupConverter(this, item))
            }
    }

}
