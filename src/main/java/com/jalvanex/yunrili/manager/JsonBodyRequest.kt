/*
 * Sends bodyString and bodyJson with headers through HttpHelper.postWithRetry on the IO
 * dispatcher, then parses the reply with Gson into a JsonResultNoGeneric. Only the parsing is
 * inside the try. An empty reply or malformed JSON is logged and gives null, while exceptions from
 * postWithRetry propagate to the caller.
 */
package com.jalvanex.yunrili.manager

import android.text.TextUtils

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpHeaders
import com.jalvanex.yunrili.data.bean.JsonResultNoGeneric
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.UiUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun JsonBodyRequest(url: String, headers: HttpHeaders, bodyString: String, bodyJson: String, retryWhenAccessTokenError: Boolean): JsonResultNoGeneric? {
    return withContext(Dispatchers.IO) {
        // The anonymous subclass keeps the generic type at runtime, so Gson knows which class to
        // build.
        val type = object : TypeToken<JsonResultNoGeneric>() {}.type
        val data = HttpHelper.postWithRetry(url, headers, bodyString, bodyJson, retryWhenAccessTokenError)
        var result: JsonResultNoGeneric? = null
        try {
            if (UiUtils.isNotEmpty(data)) {
                if (!TextUtils.isEmpty(data)) {
                    result = GsonUtil.getGson().fromJson(data, type)
                }
            } else
                throw NullPointerException()
        } catch (e: Exception) {
            LogUtils.debug(HttpHelper.TAG, e.message)
        }
        result
    }
}
