/*
 * Pages type-1 messages from MessageManager into the inherited adapter; page advances only when a
 * page has items, and onReset refreshes type 1.
 */
package com.jalvanex.yunrili.ui.fragment

import com.jalvanex.yunrili.manager.MessageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UnicastMessageFragment : MessageFragment() {
    override fun getType(): Int = 1

    override suspend fun loadData() {
        withContext(Dispatchers.Main) {
            val list = MessageManager.loadMessages(1, page)
            if (list.isNotEmpty()) {
                page++
                adapter.addData(list)
            }
            adapter.loadMoreComplete()
            // When MessageManager reports type 1 as not loaded, load-more is switched off and no
            // further pages are requested.
            if (!MessageManager.isLoaded(1)) {
                adapter.setEnableLoadMore(false)
            }
        }
    }

    override fun onReset() {
        MessageManager.refresh(1)
    }

}
