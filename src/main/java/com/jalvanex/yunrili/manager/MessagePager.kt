/*
 * Fetches messages page by page over HTTP and caches the pages in memory for two minutes.
 * Subclasses supply only the page URL. Missing pages are fetched in order up to the requested one,
 * messages with a future enableTime are dropped, and hasMore mirrors the server's last answer.
 */
package com.jalvanex.yunrili.manager

import android.util.SparseArray
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.Message
import com.jalvanex.yunrili.data.bean.MessageWrapper
import com.jalvanex.yunrili.helper.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Type

abstract class MessagePager {

    /**
     * Two minutes in milliseconds, measured from the last successful fetch.
     */
    private val cacheTimeoutMs = 1000 * 60 * 2

    protected abstract fun buildPageUrl(pageNo: Int): String

    protected val pageSize = 20

    /**
     * Pages 1 to this count are cached; asking for page 3 with a count of 1 fetches pages 2 and 3.
     */
    private var loadedPageCount = 0
    private var lastLoadTime = -1L

    private val pages = SparseArray<List<Message>>()

    var hasMore = true

    suspend fun getPageMessages(page: Int): List<Message> = withContext(Dispatchers.Default) {
        // Page 1 always discards the cache, so it is refetched on every call.
        if (page == 1 || System.currentTimeMillis() - lastLoadTime > cacheTimeoutMs) {
            clearCache()
        }
        // One timestamp for the whole call keeps the enableTime filter consistent.
        val currentTs = System.currentTimeMillis()
        if (page <= 0) {
            return@withContext listOf<Message>()
        }
        val indexOfPageItems = (page - 1) * pageSize
        (if (pages.indexOfKey(page) >= 0) pages[page]!!
        else withContext(Dispatchers.Default) {
            // Load every page up to the requested one that is not cached yet
            while (loadedPageCount < page) {
                val url = buildPageUrl(loadedPageCount + 1)
                val type: Type = object : TypeToken<JsonResult<MessageWrapper>>() {}.type
                val result = HttpHelper.getJson<MessageWrapper>(url, null, null, true, type)
                // A failed fetch stops loading; earlier pages stay cached and hasMore is
                // unchanged.
                if (result == null || !result.success || result.content == null) {
                    break
                }
                loadedPageCount++
                pages.put(loadedPageCount, result.content!!.items)
                lastLoadTime = System.currentTimeMillis()
                hasMore = result.content!!.hasMore
            }
            // Empty if loading stopped short of the requested page.
            pages[page] ?: listOf()
        })
                .filter { message ->
                    message.enableTime.let { time -> time == null || time.millis < currentTs }
                }
    }

    fun clearCache() {
        loadedPageCount = 0
        pages.clear()
        lastLoadTime = -1L
    }

}
