package com.jalvanex.yunrili.helper

import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LogUtils
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Type

/** GET a URL (with the access-token retry of [HttpHelper.getWithRetry]) and parse its JSON as [type]. */
object GetJsonCoroutine {
    /** The parsed response, or null where the request gave nothing or the JSON does not parse. */
    suspend fun <T> getJson(
        url: String,
        headers: HttpHeaders?,
        params: HttpParams?,
        retryWhenAccessTokenError: Boolean,
        type: Type
    ): T? = withContext(Dispatchers.IO) {
        val json = HttpHelper.getWithRetry(url, headers, params, retryWhenAccessTokenError)
        try {
            if (json.isNullOrEmpty()) null else GsonUtil.gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            LogUtils.debug(HttpHelper.TAG, e.message)
            null
        }
    }
}
