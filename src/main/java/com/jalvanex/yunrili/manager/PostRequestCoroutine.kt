/*
 * Runs HttpHelper.postWithRetry on the IO dispatcher and parses the reply text into a
 * JsonResultNoGeneric with Gson. An empty reply or any parsing exception is logged and gives null.
 * An exception from the request call itself is outside the try, so it reaches the caller.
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

internal suspend fun PostRequestCoroutine(
    url: String,
    headers: HttpHeaders?,
    bodyString: String?,
    bodyJson: String?,
    retryWhenAccessTokenError: Boolean
): JsonResultNoGeneric? {

    // The anonymous subclass captures JsonResultNoGeneric as a runtime Type for Gson.
    val type = object : TypeToken<JsonResultNoGeneric>() {

    }.type

    return withContext(Dispatchers.IO) {

        val result = HttpHelper.postWithRetry(url, headers, bodyString, bodyJson, retryWhenAccessTokenError)

        try {
            if (UiUtils.isNotEmpty(result)) {
                return@withContext if (TextUtils.isEmpty(result)) null else GsonUtil.getGson().fromJson<JsonResultNoGeneric>(result, type)
            } else {
                // Sends the empty case into the catch, so it is logged and returns null.
                throw NullPointerException()
            }

        } catch (e: Exception) {
            LogUtils.debug(HttpHelper.TAG, e.message)
            return@withContext null
        }

    }
}
