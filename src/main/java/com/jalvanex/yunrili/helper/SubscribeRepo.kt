/*
 * Fetches subscription details from the cloud API or from a JSON list cached in shared
 * preferences, and starts a load of the user's own subscriptions. Each network path builds a URL
 * through CloudConfig, calls HttpHelper.getWithRetry on the IO dispatcher, and parses the body
 * with Gson, using a TypeToken to keep the generic type. Empty responses and parse errors are
 * logged and turned into null rather than thrown, so callers only handle null.
 */
package com.jalvanex.yunrili.helper

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SubscribeRepo {
    private val TAG = SubscribeRepo::class.java.simpleName

    /**
     * Ids of zero or below skip the network and return null.
     */
    suspend fun getSubscribeDetail(id: Int): SubScribeBean? = withContext(Dispatchers.IO) {
        if (id > 0){
            val url = CloudConfig.getApi("subscribedetail").addParam("id",id).toString()
            val type = object : TypeToken<JsonResult<SubScribeBean>>(){}.type
            val resultBean: JsonResult<SubScribeBean>? = withContext(Dispatchers.IO) {
                val rs = HttpHelper.getWithRetry(url, null, null, true)
                try {
                    // An empty or missing response becomes an exception, so the catch below logs
                    // it and yields null.
                    if (!UiUtils.isNotEmpty(rs)) throw NullPointerException()
                    if (TextUtils.isEmpty(rs)) {
                        null
                    } else {
                        GsonUtil.getGson().fromJson<JsonResult<SubScribeBean>>(rs!!, type)
                    }
                } catch (e: Exception) {
                    LogUtils.log(HttpHelper.TAG, e.message)
                    null
                }
            }

            // The content is returned only when the server marks the call a success and sends a
            // body.
            return@withContext if (resultBean != null && resultBean.success && resultBean.content != null) {
                resultBean.content
            }else{
                null
            }
        }
        return@withContext null
    }

    /**
     * Returns the first cached entry whose id matches. A missing key, bad JSON or no match all
     * give null.
     */
    fun getLocalSubscribeDetail(id: Int): SubScribeBean? {
        try {
            val type = object : TypeToken<List<SubScribeBean>>() {}.type
            var subListStr = SpUtils.getValue("LocalSubDetailList", "") as String
            if (UiUtils.isNotEmpty(subListStr)) {
                val subList: List<SubScribeBean>?
                if (TextUtils.isEmpty(subListStr)) {
                    subList = null
                } else {
                    subList = GsonUtil.getGson().fromJson(subListStr,type)
                }
                subList?.forEach {
                    if (it.id == id)
                        return it
                }
            }
        } catch (e: Exception) {
            LogUtils.error(TAG, e.toString())
        }
        return null
    }

    // --------------------------------------------------------------------
    // 用户参加的订阅
    // --------------------------------------------------------------------
    fun loadUserSubscribe() : Job = MainScope().launch {
        // The token-carrying URL is built on the main thread, and the fetch and parse run on IO.
        // The returned Job lets callers wait for the request or cancel it.
        val url = CloudConfig.getApi("getusersubscribe").toWithTokenRequestUrl()
        withContext(Dispatchers.IO) {
            val type = object : TypeToken<ArrayList<SubScribeBean>>() {}.type
            withContext(Dispatchers.IO) {
                val rs = HttpHelper.getWithRetry(url, null, null, true)
                try {
                    // As in getSubscribeDetail, an empty response is logged through the catch
                    // instead of being parsed.
                    if (!UiUtils.isNotEmpty(rs)) throw NullPointerException()
                    if (TextUtils.isEmpty(rs)) {
                        null
                    } else {
                        GsonUtil.getGson().fromJson<ArrayList<SubScribeBean>>(rs!!, type)
                    }
                } catch (e: Exception) {
                    LogUtils.log(HttpHelper.TAG, e.message)
                    null
                }
            }
        }
    }
}
