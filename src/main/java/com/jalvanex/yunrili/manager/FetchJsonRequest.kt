/*
 * Posts a request on the IO dispatcher through HttpHelper.postWithRetry and parses the raw
 * response text into the caller's type T with the shared Gson instance. Being inline with a
 * reified T, the function keeps T's generic type for the parser at every call site.
 */
package com.jalvanex.yunrili.manager

import android.text.TextUtils

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpHeaders
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.UiUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend inline fun <reified T> FetchJsonRequest(url: String, headers: HttpHeaders?, bodyString: String?, bodyJson: String?, retryWhenAccessTokenError: Boolean): T? {
    // The anonymous TypeToken subclass records the full generic type, such as List<Foo>, so Gson
    // can build nested generic objects instead of plain maps.
    val type = object : TypeToken<T>() {}.type
    return withContext(Dispatchers.IO) {
        // Request failures propagate; only an empty or unparsable response is logged and yields null
        val jsonRawResult = HttpHelper.postWithRetry(url, headers, bodyString, bodyJson, retryWhenAccessTokenError)
        try {
            if (UiUtils.isNotEmpty(jsonRawResult)) {
                if (TextUtils.isEmpty(jsonRawResult)) {
                    return@withContext null
                } else {
                    return@withContext GsonUtil.getGson().fromJson<T>(jsonRawResult, type)
                }
            } else {
                // Sends an empty result into the catch below, so it is handled the same way as a
                // Gson parse error.
                throw NullPointerException()
            }
        } catch (e: Exception) {
            LogUtils.debug(HttpHelper.TAG, e.message)
            return@withContext null
        }
    }
}
