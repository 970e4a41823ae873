/*
 * Pages type-0 messages into the inherited adapter, asking MessageManager for the current page on
 * each load.
 */
package com.jalvanex.yunrili.ui.fragment

import com.jalvanex.yunrili.data.bean.Message
import com.jalvanex.yunrili.manager.MessageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BroadcastMessageFragment : MessageFragment() {

    private val messages = ArrayList<Message>()

    override suspend fun loadData() {
        withContext(Dispatchers.Main) {
            val list = MessageManager.loadMessages(0, page)
            if (list.isNotEmpty()){
                // The page advances only when results arrive, so an empty result makes the next
                // load ask for the same page again.
                page++
                adapter.addData(list)
            }
            adapter.loadMoreComplete()
            // Load-more is switched off once MessageManager reports type 0 as not loaded.
            if (!MessageManager.isLoaded(0)) {
                adapter.setEnableLoadMore(false)
            }
        }
    }

    override fun onReset() {
        // Resets MessageManager's state for type 0 before a reload.
        MessageManager.refresh(0)
    }

    override fun getType(): Int {
        return  0
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
