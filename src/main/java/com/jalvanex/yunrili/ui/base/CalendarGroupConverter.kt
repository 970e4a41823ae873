/*
 * Binds one Outlook calendar row in a QuickTAdapter list by showing its colour swatch and calendar
 * name and hiding the share, delete and exit icons. When the GroupManagerConverter's isSpecialUser
 * is true, tapping the row acts as a picker. It writes the calendar's id and a "calendar(account)"
 * label into the application-scoped ReminderGroupManagerViewModel and finishes the hosting
 * activity. In every other case the tap only debounces the view for 500 ms.
 */
package com.jalvanex.yunrili.ui.base

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.reminders.CalendarColorType
import com.jalvanex.yunrili.data.bean.reminders.OutLookAccountCacheItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem
import com.jalvanex.yunrili.data.bean.reminders.toSource
import com.jalvanex.yunrili.ui.adapter.QuickTAdapter
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.ReminderGroupManagerViewModel
import de.hdodenhof.circleimageview.CircleImageView

class CalendarGroupConverter(
    private val groupManager: GroupManagerConverter,
    private val pair: Pair<OutLookAccountCacheItem, List<OutLookCalendarCacheItem>>
) : QuickTAdapter.ConvertEvent<Any> {
    override fun convert(holder: BaseViewHolder, item: Any) {
        // The cast throws ClassCastException if the adapter hands over any other item type.
        val outLookItem = item as OutLookCalendarCacheItem
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                UiUtils.disableClickFor(v, 500L)
                // Comparing with true means a null isSpecialUser counts as false.
                if (groupManager.isSpecialUser == true) {
                    val application = MainApplication.getInstance()
                    application?.let {
                        ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                            .get(ReminderGroupManagerViewModel::class.java)
                    }?.apply {
                        this.selectedGroupId.set(outLookItem.id)
                        this.selectedGroupName.set("${outLookItem.calendarName}(${outLookItem.accountName})")
                    }
                    (v.context as FragmentActivity).finish()
                }
            }
        })
        // The colour index is taken from the source's color name through CalendarColorType. A null
        // source yields 0, while a null color throws at the !! and an unknown name throws from
        // valueOf.
        val enumType = outLookItem.toSource()?.let {
            CalendarColorType.valueOf(it.color!!).value
        } ?: 0
        // Indices at or past the palette size fall back to entry 0. For example, with a 10-entry
        // palette, index 12 draws colour 0.
        holder.getView<CircleImageView>(R.id.iv_group_color)?.let {
            it.setImageDrawable(
                ColorDrawable(
                    ReminderUtils.colorPalette[if (enumType < ReminderUtils.colorPalette.size) enumType else 0].getColor()
                )
            )
        }
        holder.getView<TextView>(R.id.tv_group_name)?.let {
            it.text = outLookItem.calendarName
        }
        // These three action icons are hidden on every calendar row.
        holder.getView<ImageView>(R.id.iv_group_share)?.let {
            it.visibility = View.GONE
        }
        holder.getView<ImageView>(R.id.iv_group_delete)?.let {
            it.visibility = View.GONE
        }
        holder.getView<ImageView>(R.id.iv_group_exit)?.let {
            it.visibility = View.GONE
        }
    }
}
