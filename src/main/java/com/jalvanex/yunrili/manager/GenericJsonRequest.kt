/*
 * Runs a POST through HttpHelper.postWithRetry on the IO dispatcher and parses the reply as JSON
 * into the caller's type T. It returns null instead of throwing when the reply is empty or parsing
 * fails.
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

suspend inline fun <reified T : Any> GenericJsonRequest(
        url: String,
        headers: HttpHeaders?,
        bodyString: String?,
        bodyJson: String?,
        retryWhenAccessTokenError: Boolean
): T? {
    // Because the function is inline with a reified T, the token keeps the call site's full type,
    // so a T of List<Foo> still reaches Gson with its element type.
    val type = object : TypeToken<T>() {}.type
    return withContext(Dispatchers.IO) {
        val s = HttpHelper.postWithRetry(url, headers, bodyString, bodyJson, retryWhenAccessTokenError)
        return@withContext try {
            if (!UiUtils.isNotEmpty(s)) throw NullPointerException()
            if (TextUtils.isEmpty(s!!))
                null
            else GsonUtil.getGson().fromJson<T>(s, type)
        } catch (e: Exception) {
            LogUtils.debug(HttpHelper.TAG, e.message)
            null
        }
    }
}
