package com.jalvanex.yunrili.ui.fragment

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.Message
import com.jalvanex.yunrili.helper.UrlLauncherHelper
import com.jalvanex.yunrili.manager.MessageManager
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.FMHomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The adapter carries its own main coroutine scope, so a click handler can launch work without any
 * other owner.
 */
class MessageItemAdapter(list: List<Message>?) :
    BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_message, list), CoroutineScope by MainScope() {

    override fun convert(holder: BaseViewHolder, message: Message) {
        holder.setText(R.id.tv_title, message.title)
        holder.setText(R.id.tv_time, message.enableTime?.toString("yyyy-MM-dd"))
        holder.setText(R.id.tv_sub_content, message.pushContent)
        if (message.isRead) {
            holder.setTextColor(R.id.tv_title, mContext.resources.getColor(R.color.textColor3))
        } else {
            holder.setTextColor(R.id.tv_title, mContext.resources.getColor(R.color.textColor1))
        }
        // Read-marking runs only for ids above 0. The URL is opened for every message that has
        // one.
        holder.getView<View>(R.id.view_root)?.setOnClickListener {
            // 标记为已读并更新未读数量
            if (message.id > 0) {
                // The title turns grey at once, before the mark-read call returns, and stays grey
                // whatever that call reports.
                holder.setTextColor(R.id.tv_title, mContext.resources.getColor(R.color.textColor3))
                launch(Dispatchers.IO) {
                    try {
                        val marked = MessageManager.markMessageRead(message.id)
                        if (marked) {
                            // The view model comes from the application as owner, so the unread
                            // count shown elsewhere sees this change.
                            val app = MainApplication.getContext() as MainApplication?
                            val vm = app?.let { ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(
                                FMHomeViewModel::class.java) }
                            vm?.let {
                                val current = it.unreadCount.get() ?: 0
                                // The value is clamped so a count of 0 stays 0 instead of going to
                                // -1.
                                it.unreadCount.set(maxOf(current - 1, 0))
                                it.refreshUnreadCount()
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            if (UiUtils.isNotEmpty(message.url)) {
                UrlLauncherHelper.handleUrl(mContext, message.url!!)
            }
        }
    }

}
