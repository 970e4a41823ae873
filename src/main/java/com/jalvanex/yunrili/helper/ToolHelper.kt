/*
 * Loads the tool list and tool search results from the server through suspend functions that move
 * the blocking HTTP call onto the IO dispatcher. Each function builds a URL from a named
 * CloudConfig API template and fetches it synchronously through HttpUtils. It then parses the
 * JsonResult wrapper with Gson and returns only its content. Both functions return null when the
 * body is missing, fails to parse, or carries no content.
 */
package com.jalvanex.yunrili.helper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.api.Api
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.ToolBean
import com.jalvanex.yunrili.data.bean.ToolSearchResult
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.utils.HttpUtils
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext

class ToolHelper private constructor() : CoroutineScope by MainScope() {

    companion object {
        @Volatile
        private var instance: ToolHelper? = null

        val getInstance: ToolHelper
            get() {
                if (instance == null) {
                    synchronized(ToolHelper::class.java) {
                        if (instance == null) {
                            instance = ToolHelper()
                        }
                    }
                }
                return instance!!
            }

        suspend fun fetchTools(): List<ToolBean>? {
            return withContext(Dispatchers.IO) {
                val url = Api.toRequestUrl(CloudConfig.getApi("gettools"))
                val response = HttpUtils.getSync(url)
                val json = HttpUtils.extractString(response)
                if (json != null) {
                    val type = object : TypeToken<JsonResult<List<ToolBean>>>() {}.type
                    // A reply that doesn't parse gives null, like a missing one.
                    (try { Gson().fromJson<Any>(json, type) as JsonResult<List<ToolBean>> } catch (e: Exception) { null })?.content
                } else null
            }
        }

        suspend fun searchTools(key: String, page: Int): ToolSearchResult? {
            return withContext(Dispatchers.IO) {
                // Every literal "key" in the template is replaced by the search term, so "q=key"
                // with the term "moon" becomes "q=moon".
                val url = Api.toRequestUrl(CloudConfig.getApi("searchtool").replace("key", key))
                // UiUtils.fillPageUrl adds the page number to the URL before the request is sent.
                val response = HttpUtils.getSync(UiUtils.fillPageUrl(url, page))
                val json = HttpUtils.extractString(response)
                if (json != null) {
                    val type = object : TypeToken<JsonResult<ToolSearchResult>>() {}.type
                    // A reply that doesn't parse gives null, like a missing one.
                    (try { Gson().fromJson<Any>(json, type) as JsonResult<ToolSearchResult> } catch (e: Exception) { null })?.content
                } else null
            }
        }
    }
}
