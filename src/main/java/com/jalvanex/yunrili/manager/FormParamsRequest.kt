/*
 * Calls HttpHelper.getWithRetry on the IO dispatcher and parses the returned text with Gson into a
 * JsonResultNoGeneric. An empty reply or a parse error is logged under HttpHelper.TAG and gives
 * null. The network call sits outside the try, so its exceptions reach the caller.
 */
package com.jalvanex.yunrili.manager

import android.text.TextUtils

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.jalvanex.yunrili.data.bean.JsonResultNoGeneric
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.UiUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FormParamsRequest(url: String, headers: HttpHeaders?, params: HttpParams?, retryWhenAccessTokenError: Boolean): JsonResultNoGeneric? {
    return withContext(Dispatchers.IO) {
        val type = object : TypeToken<JsonResultNoGeneric>() {}.type
        val data = HttpHelper.getWithRetry(url, headers, params, retryWhenAccessTokenError)
        var result: JsonResultNoGeneric? = null
        try {
            if (UiUtils.isNotEmpty(data)) {
                if (!TextUtils.isEmpty(data)) {
                    result = GsonUtil.getGson().fromJson(data, type)
                }
            } else {
                // Sends the empty case into the catch below, so it is logged like a parse failure
                // and the result stays null.
                throw NullPointerException()
            }
        } catch (e: Exception) {
            LogUtils.debug(HttpHelper.TAG, e.message)
        }
        result
    }
}
