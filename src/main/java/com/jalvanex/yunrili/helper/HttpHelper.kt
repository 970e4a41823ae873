/*
 * Wraps OkGo's callback-based GET and POST requests into suspending calls on the IO dispatcher and
 * returns the raw reply body as a string. getWithRetry and postWithRetry run the request, parse
 * the body as a JsonResultNoGeneric, and when the server reports a user-verification failure they
 * call LoginManager's login, rebuild the URL through Api.toWithTokenRequestUrl and try again after
 * a 200 ms pause. They repeat only when the caller enables retrying and the URL contains
 * "accesstoken". getObject, postObject and getJson sit on top of these and turn the string into a
 * typed object with Gson, returning null when anything fails.
 */
package com.jalvanex.yunrili.helper

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.PostRequest
import com.jalvanex.yunrili.data.api.Api
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.JsonResultNoGeneric
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.isNotEmpty
import com.jalvanex.yunrili.vm.LoginActivityViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import java.lang.reflect.Type
import okhttp3.Call
import okhttp3.OkHttpClient

object HttpHelper {
    val TAG = HttpHelper::class.java.name

    /** 使用 OkHttpClient.Builder 构建的 OkHttpClient 对象 */
    @JvmStatic
    val okHttpClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    //获取内容的公共方法
    suspend fun getWithRetry(url: String
                             , headers : HttpHeaders? = null
                             , params: HttpParams? = null
                             ,retryWhenAccessTokenError :Boolean)
    = withContext(Dispatchers.IO){

        // Attempt budget: each failed pass or re-login pass subtracts one, and a normal reply sets
        // it to 0. For example, an auth failure leaves 1, so one more request is made; a second
        // failure leaves 0 and the loop ends, so GET makes at most 2 requests.
        var retry = 2
        var processedUrl = url
        // Checked once, case-insensitively, against the original URL; rewriting processedUrl later
        // does not change it.
        val accessTokenExist = processedUrl.contains("accesstoken",true)
        // Keeps the body of the most recent transport-successful reply, even an auth-failure one;
        // a later failed pass does not clear it, and it stays null if no pass ever succeeds.
        var content: String? = null
        do {
            // Suspends until one of the callback branches below resumes the continuation with an
            // ApiResponse.
            val response = suspendCancellableCoroutine<ApiResponse>
            { cont ->

                LogUtils.info(TAG, "getStringCoreAsync")

                // A fresh tag per attempt, so cancelTag stops only this request and not others in
                // flight.
                val tag = Any()
                var request = OkGo.get<String>(processedUrl)
                if (headers != null) {
                    request = request.headers(headers)
                }
                if (params != null) {
                    request = request.params(params)
                }

                val okGoRequest = request.tag(tag)
                //协程取消时通过 tag 取消 OkGo 请求
                cont.invokeOnCancellation {
                    OkGo.getInstance().cancelTag(tag)
                }
                //最终执行请求
                okGoRequest.execute(object : StringCallback() {


                    // A missing response, or an unsuccessful one without an exception, resumes
                    // with an empty ApiResponse; only a successful one carries the status code and
                    // body.
                    override fun onSuccess(okGoResponse: Response<String>?) {
                        if (okGoResponse == null) {
                            cont.resume(ApiResponse())
                        } else if (okGoResponse.isSuccessful) {
                            val body = okGoResponse.body()
                            // Only the part of the URL before "?" is logged, together with the
                            // body.
                            LogUtils.debug(
                                TAG,
                                "${processedUrl.substringBefore("?")}|${body}"
                            )
                            cont.resume(ApiResponse(okGoResponse.code(),body))
                        } else if (okGoResponse.exception == null) {
                            cont.resume(ApiResponse())
                        } else {
                            cont.resume(ApiResponse(okGoResponse.exception))
                        }
                    }

                    // Failures are reported through the same ApiResponse shapes as onSuccess, so
                    // the loop below handles both paths alike.
                    override fun onError(okGoResponse: Response<String>?) {
                        super.onError(okGoResponse)
                        if (okGoResponse == null || okGoResponse.exception == null) {
                            cont.resume(ApiResponse())
                        } else {
                            cont.resume(ApiResponse(okGoResponse.exception))
                        }
                    }
                })

            }
            if (response.isSuccess) {
                content = response.content
                if (content.isNotEmpty()) {
                    try {
                        val result = GsonUtils.fromJson(content,JsonResultNoGeneric::class.java)
                        // Only a reply whose success flag is false and whose message contains the
                        // user-verification-failed text leads to a re-login; any other parsed
                        // reply ends the loop.
                        if (!result.success &&result.message?.contains("用户验证失败") ==true) {
                            // GET re-logs in only when a current user id is known; without one it
                            // stops at once.
                            if (LoginManager.getCurrentUserIdInt()!=null) {
                                LoginManager.instance.login("","").await()
                                // Later passes request the rebuilt URL, not the caller's original.
                                processedUrl = Api(processedUrl).toWithTokenRequestUrl()
                                retry--
                            } else {
                                retry = 0
                            }
                        } else {
                            retry = 0
                        }
                    }
                    catch (exception :Exception) {
                        // A body that cannot be parsed as JsonResultNoGeneric is logged, starts a
                        // network check and uses up one attempt.
                        LogUtils.info(TAG, "${exception.message} ${exception.stackTrace}")
                        LoginActivityViewModel.checkNetworkAsync()
                        retry--
                    }
                } else {
                    retry--
                }
            }
            else {
                retry --
            }

            // The pause depends only on the remaining budget, so it also happens when the loop
            // condition below is about to end the loop.
            if (retry>0)
            {
                delay(200)
            }
        } while (retryWhenAccessTokenError&&accessTokenExist&&retry>0)
        // The caller gets the last kept body, which may itself be an auth-failure reply when the
        // budget ran out.
        return@withContext content
    }
    /**
     * Same flow as getWithRetry, but for POST with a three-attempt budget and without the user-id
     * check or the network check.
     */
    suspend fun postWithRetry(url: String
                             , headers : HttpHeaders? = null
                             , bodyString: String? = null
                             , bodyJson: String? = null
                             ,retryWhenAccessTokenError :Boolean)
            = withContext(Dispatchers.IO){

        var retry = 3
        var processedUrl = url
        val accessTokenExist = processedUrl.contains("accesstoken",true)
        var content: String? = null
        do {
            val response = suspendCancellableCoroutine<ApiResponse>
            { cont ->



                val tag = Any()
                var request = OkGo.post<String>(processedUrl)
                if (headers != null) {
                    request = request.headers(headers)
                }
                // A JSON body takes precedence over a plain string body; when both are null the
                // POST is sent without a body.
                if (bodyJson != null) {
                    request = request.upJson(bodyJson)
                } else if (bodyString != null) {
                    request = request.upString(bodyString)
                }



                val okGoRequest = request.tag(tag)
                //协程取消时通过 tag 取消 OkGo 请求
                cont.invokeOnCancellation {
                    OkGo.getInstance().cancelTag(tag)
                }
                //最终执行请求
                okGoRequest.execute(object : StringCallback() {


                    override fun onSuccess(okGoResponse: Response<String>?) {
                        if (okGoResponse == null) {
                            cont.resume(ApiResponse())
                        } else if (okGoResponse.isSuccessful) {
                            cont.resume(ApiResponse(okGoResponse.code(),okGoResponse.body()))
                        } else if (okGoResponse.exception == null) {
                            cont.resume(ApiResponse())
                        } else {
                            cont.resume(ApiResponse(okGoResponse.exception))
                        }
                    }

                    override fun onError(okGoResponse: Response<String>?) {
                        super.onError(okGoResponse)
                        if (okGoResponse == null || okGoResponse.exception == null) {
                            cont.resume(ApiResponse())
                        } else {
                            cont.resume(ApiResponse(okGoResponse.exception))
                        }
                    }
                })

            }
            if (response.isSuccess) {
                content = response.content
                if (content.isNotEmpty()) {
                    try {
                        val result = GsonUtils.fromJson(content,JsonResultNoGeneric::class.java)
                        if (!result.success &&result.message?.contains("用户验证失败") ==true) {
                            // POST re-logs in whenever the auth-failure message appears, whether
                            // or not a user id is known.
                            LoginManager.instance.login("","").await()
                            processedUrl = Api(processedUrl).toWithTokenRequestUrl()
                            retry--
                        } else {
                            retry = 0
                        }
                    }
                    catch (exception :Exception) {
                        LogUtils.debug(TAG, "${exception.message}")
                        retry--
                    }
                } else {
                    retry--
                }
            }
            else {
                retry --
            }

            if (retry>0)
            {
                delay(200)
            }
        } while (retryWhenAccessTokenError&&accessTokenExist&&retry>0)
        return@withContext content
    }

    /**
     * 请求 url 并把返回的 JSON 解析为 T，出错时返回 null
     */
    suspend inline fun <reified T> getObject(url: String
                             , headers : HttpHeaders? = null,
                             params: HttpParams? = null,
                             retryWhenAccessTokenError :Boolean)
            :T? {
        // The reified TypeToken captures the full generic type, such as List<Foo>, which Gson
        // needs to build nested generic objects.
        val type = object : TypeToken<T>() {}.type
        return withContext(Dispatchers.IO){
            val json = getWithRetry(url,headers, params, retryWhenAccessTokenError)
            try {
                // An empty or null body throws, and the catch below turns that into null. Callers
                // therefore see null for a failed request, an empty reply or JSON that does not
                // fit T.
                return@withContext if (json.isNotEmpty()) {
                    if(TextUtils.isEmpty(json)){
                        null
                    } else{
                        // Parses with the app's shared GsonUtil instance rather than GsonUtils,
                        // which the retry loop uses.
                        GsonUtil.gson.fromJson<T>(json, type)
                    }

                } else {
                    throw NullPointerException()
                }
            } catch (th: Exception) {
                LogUtils.debug(TAG, "${th.message}")
                return@withContext null
            }
        }

    }

    suspend inline fun <reified T> postObject(url: String
                                                    , headers : HttpHeaders? = null,
                                                    bodyString: String? = null,
                                                    bodyJson: String? = null,
                                                    retryWhenAccessTokenError :Boolean)
            :T? {
        // Same parsing path as getObject, with the body coming from postWithRetry.
        val type = object : TypeToken<T>() {}.type
        return withContext(Dispatchers.IO){
            val json = postWithRetry(url,headers, bodyString, bodyJson, retryWhenAccessTokenError)
            try{
                return@withContext if (json.isNotEmpty()) {
                    if(TextUtils.isEmpty(json)){
                        null
                    } else{
                        GsonUtil.gson.fromJson<T>(json, type)
                    }

                } else {
                    throw NullPointerException()
                }
            } catch (th: Exception) {
                LogUtils.debug(TAG, "${th.message}")
                return@withContext null
            }
        }

    }

    /**
     * GET url and parse the reply with type (the JsonResult<T> type); null on an empty or unparsable reply
     */
    suspend fun <T> getJson(url: String, headers: HttpHeaders? = null, params: HttpParams? = null,
                            retryWhenAccessTokenError: Boolean = true, type: Type): JsonResult<T>? =
        withContext(Dispatchers.IO) {
            val json = getWithRetry(url, headers, params, retryWhenAccessTokenError)
            try {
                // An empty body gives null directly instead of going through an exception.
                if (json.isNotEmpty()) GsonUtil.gson.fromJson<JsonResult<T>>(json, type) else null
            } catch (th: Exception) {
                LogUtils.debug(TAG, "${th.message}")
                null
            }
        }

    /**
     * A (Throwable) -> Unit function object, which is the shape coroutine cancellation handlers
     * take; when invoked with any throwable it cancels the wrapped OkHttp Call.
     */
    private class CallCancelHandler(private val resp:Call) : (Throwable) -> Unit{
        override fun invoke(th: Throwable) {
            resp.cancel()
        }

    }
}
