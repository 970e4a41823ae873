/*
 * Sends a POST through HttpHelper.postWithRetry on the IO dispatcher and parses the reply into
 * JsonResultNoGeneric, returning null for an empty reply or any failure.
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

suspend fun NoGenericJsonRequest(
        url: String,
        headers: HttpHeaders?,
        bodyString: String?,
        bodyJson: String?,
        retryWhenAccessTokenError: Boolean
): JsonResultNoGeneric? {
    val type = object : TypeToken<JsonResultNoGeneric>() {}.type
    return withContext(Dispatchers.IO) {
        val s = HttpHelper.postWithRetry(url, headers, bodyString, bodyJson, retryWhenAccessTokenError)
        return@withContext try {
            // When UiUtils.isNotEmpty rejects the reply, the exception thrown here goes straight
            // to the catch below, so the caller sees null rather than an error.
            if (!UiUtils.isNotEmpty(s)) throw NullPointerException()
            if (TextUtils.isEmpty(s!!))
                null
            else GsonUtil.getGson().fromJson<JsonResultNoGeneric>(s, type)
        } catch (e: Exception) {
            // Only the exception message is logged under HttpHelper.TAG before null is returned.
            LogUtils.debug(HttpHelper.TAG, e.message)
            null
        }
    }
}
