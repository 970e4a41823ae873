/*
 * Posts through HttpHelper.postWithRetry on the IO dispatcher with headers that callers must pass
 * as non-null, then parses the reply into JsonResultNoGeneric. It returns null on empty text or
 * any failure.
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

suspend fun NoGenericJsonRequestAlt(
        url: String,
        headers: HttpHeaders,
        bodyString: String?,
        bodyJson: String?,
        retryWhenAccessTokenError: Boolean
): JsonResultNoGeneric? {
    // The token is built for the fixed JsonResultNoGeneric type, so Gson always reads the reply
    // into that one bean, whatever the url.
    val type = object : TypeToken<JsonResultNoGeneric>() {}.type
    return withContext(Dispatchers.IO) {
        val s = HttpHelper.postWithRetry(url, headers, bodyString, bodyJson, retryWhenAccessTokenError)
        return@withContext try {
            if (!UiUtils.isNotEmpty(s)) throw NullPointerException()
            if (TextUtils.isEmpty(s!!))
                null
            else GsonUtil.getGson().fromJson<JsonResultNoGeneric>(s, type)
        } catch (e: Exception) {
            LogUtils.debug(HttpHelper.TAG, e.message)
            // Any exception from the emptiness checks or from Gson ends here, is logged by its
            // message, and becomes a null result.
            null
        }
    }
}
