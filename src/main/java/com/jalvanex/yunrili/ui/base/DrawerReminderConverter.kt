/*
 * Binds a DrawerReminderBean row with its title, a check or uncheck icon from isSelected, a share
 * entry, and a row click handled by ReminderToggleClickListener. The converter passes itself to
 * both listeners and exposes groupType, recyclerView, reminders and a nullable mutable adapter to
 * them as internal fields.
 */
package com.jalvanex.yunrili.ui.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.DrawerReminderBean
import com.jalvanex.yunrili.data.bean.DrawerReminderBeanType
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.adapter.QuickTAdapter
import kotlin.jvm.internal.Ref

class DrawerReminderConverter(
    internal val groupType: Int,
    internal val recyclerView: RecyclerView,
    internal val reminders: List<DrawerReminderBean>,
    internal var adapter: QuickTAdapter<Any>?
) : QuickTAdapter.ConvertEvent<Any> {
    override fun convert(holder: BaseViewHolder, item: Any) {
        val bean = item as DrawerReminderBean
        holder.getView<TextView>(R.id.tv_title)?.let {
            it.text = bean.title
        }
        holder.getView<ImageView>(R.id.iv_check)?.let {
            if (bean.isSelected) {
                it.setImageResource(R.drawable.check)
            } else {
                it.setImageResource(R.drawable.uncheck)
            }
        }
        // This is true only when the current user id is present and positive, and a null id counts
        // as not logged in.
        val canShare = LoginManager.getCurrentUserIdInt()?.let { it > 0 } ?: false
        holder.getView<View>(R.id.rl_group_share)?.let {
            // The share entry shows only for REMINDER_GROUP, a logged-in user and a bean that has a
            // reminderGroup. Otherwise it is hidden and its listener cleared.
            if (!canShare || groupType != DrawerReminderBeanType.REMINDER_GROUP || bean.reminderGroup == null) {
                it.visibility = View.GONE
                it.setOnClickListener(null)
            } else {
                // The elvis applies to the user id, so with no id the creator is compared with 0.
                // canShare has already ruled that case out here.
                val isCreateUser =
                    bean.reminderGroup.createUserId == LoginManager.getCurrentUserIdInt()
                        ?: 0
                // Only the group's creator gets a visible share entry with an invite listener.
                if (isCreateUser) {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener(ReminderInviteClickListener(this, bean))
                } else {
                    it.visibility = View.GONE
                    it.setOnClickListener(null)
                }
            }
        }
        // The toggle listener is set again on every bind, so a recycled row always acts on the
        // bean it currently shows.
        holder.itemView.setOnClickListener(ReminderToggleClickListener(this, bean))
    }
}
