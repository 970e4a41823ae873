package com.jalvanex.yunrili.manager

import com.jalvanex.yunrili.data.bean.JsonResultNoGeneric
import com.jalvanex.yunrili.data.bean.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 消息管理：type 0 为系统广播消息，1 为个人消息；分页数据由 MessagePager 缓存
 */
object MessageManager {
    private val pagers = mapOf(0 to MessagePageUrlProvider(), 1 to MessageListLoader())

    private fun pager(type: Int): MessagePager = pagers[type] ?: pagers.getValue(0)

    suspend fun loadMessages(type: Int, page: Int): List<Message> = pager(type).getPageMessages(page)

    /** 是否还有下一页 */
    fun isLoaded(type: Int): Boolean = pager(type).hasMore

    fun refresh(type: Int) {
        pager(type).clearCache()
    }

    suspend fun markMessageRead(id: Int?): Boolean {
        if (id == null || id <= 0) return false
        return post(CloudConfig.getApi("messageread").replace("id", id.toString()).toWithTokenRequestUrl())
    }

    suspend fun markAllRead(type: Int): Boolean =
        post(CloudConfig.getApi("messagereadall").replace("casttype", type.toString()).toWithTokenRequestUrl())

    suspend fun clearMessages(type: Int): Boolean {
        val cleared = post(CloudConfig.getApi("messageclear").replace("casttype", type.toString()).toWithTokenRequestUrl())
        if (cleared) refresh(type)
        return cleared
    }

    private suspend fun post(url: String): Boolean = withContext(Dispatchers.IO) {
        GenericJsonRequest<JsonResultNoGeneric>(url, null, null, null, true)?.success == true
    }
}
