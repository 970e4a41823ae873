/*
 * Writes the timezone item's preformatted date string into the row's date TextView whenever the
 * draw callback runs, reading dateStr at that moment.
 */
package com.jalvanex.yunrili.ui.base

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.subs.TimezoneItem
import com.jalvanex.yunrili.views.WatcherBoard

class DateDrawListener(private val timezoneItem: TimezoneItem, private val holder: BaseViewHolder) : WatcherBoard.OnDrawEvent
{
    override fun draw()
    {
        holder.getView<TextView>(R.id.tv_date)?.text = timezoneItem.dateStr
    }
}
