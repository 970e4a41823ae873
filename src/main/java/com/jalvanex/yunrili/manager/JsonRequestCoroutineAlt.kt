/*
 * Sends the POST with retry on the IO dispatcher, and builds a JsonResultNoGeneric through
 * JsonRequestTypeTokenAlt's Type. Any empty or malformed response gives null to the caller.
 */
package com.jalvanex.yunrili.manager

import android.text.TextUtils
import com.lzy.okgo.model.HttpHeaders
import com.jalvanex.yunrili.data.bean.JsonResultNoGeneric
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @param retryWhenAccessTokenError 在access token出现问题时是否重试
 */
suspend fun JsonRequestCoroutineAlt(
        url: String,
        headers: HttpHeaders,
        bodyString: String,
        bodyJson: String,
        retryWhenAccessTokenError: Boolean
): JsonResultNoGeneric? {
    // The Alt token supplies the target type for fromJson, and it is created on the caller's
    // thread.
    val type = JsonRequestTypeTokenAlt().type
    return withContext(Dispatchers.IO) {
        val body = HttpHelper.postWithRetry(url, headers, bodyString, bodyJson, retryWhenAccessTokenError)
        try {
            if (StringUtils.isNotEmpty(body)) {
                if (TextUtils.isEmpty(body)) null
                else GsonUtil.getGson().fromJson<JsonResultNoGeneric>(body!!, type)
            } else {
                // A missing or empty body becomes an exception, so it shares the logging and null
                // result of parse errors.
                throw NullPointerException()
            }
        } catch (e: Exception) {
            // The exception is swallowed after logging, so callers must treat null as failure.
            LogUtils.debug(HttpHelper.TAG, e.message)
            null
        }
    }
}
