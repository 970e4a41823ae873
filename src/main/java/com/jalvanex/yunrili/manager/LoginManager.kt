/*
 * Manages the signed-in session through one lazily created singleton that keeps user info, access
 * token and two hash tokens in memory, backed by four preference entries that survive restarts.
 * loginAsync builds a hash pair (from stored values or from the userid and password) and calls the
 * login API. LoginStringCallback then writes the result to preferences and memory before
 * completing the returned Deferred. requestLogin opens LoginActivity when no user is held, and
 * setQrLoginState awaits it before posting a QR login state. The companion also decrypts
 * third-party binding data, asks whether a QQ, WEIXIN or SINA account is already bound, and
 * submits a new binding.
 */
package com.jalvanex.yunrili.manager

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kunminx.architecture.data.a.a_2
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.BindPlatResult
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.JsonResultNoGeneric
import com.jalvanex.yunrili.data.bean.QrLoginModel
import com.jalvanex.yunrili.data.bean.UserHash
import com.jalvanex.yunrili.data.bean.UserInfo
import com.jalvanex.yunrili.data.bean.UserInfoAndToken
import com.jalvanex.yunrili.data.bean.UserModel
import com.jalvanex.yunrili.helper.ActivityTracker
import com.jalvanex.yunrili.helper.AppHelper
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.helper.ShareHelper
import com.jalvanex.yunrili.ui.LoginActivity
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.AesCrypto
import com.jalvanex.yunrili.utils.DES
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.HashUtil
import com.jalvanex.yunrili.utils.HttpUtils
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.utils.UserHashUtils
import com.jalvanex.yunrili.vm.LoginActivityViewModel
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayInputStream
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

@Suppress("UNUSED", "KotlinConstantConditions")
class LoginManager {
    companion object {
        /**
         * Volatile pairs with the double-checked locking in getInstance, so a thread that reads a
         * non-null value sees a fully constructed instance.
         */
        @Volatile
        private var sInstance: LoginManager? = null

        val instance: LoginManager
            /**
             * Property view of the same singleton; the JvmName gives Java callers a getter named
             * sharedInstance, separate from the getInstance() method.
             */
            @JvmName("sharedInstance") get() = getInstance()

        /**
         * The first null test skips locking once the instance exists; the second test, inside the
         * lock, stops two threads that both saw null from each creating an instance.
         */
        fun getInstance(): LoginManager {
            if (sInstance == null) {
                synchronized(LoginManager::class.java) {
                    if (sInstance == null) {
                        sInstance = LoginManager()
                    }
                }
            }
            return sInstance!!
        }

        /**
         * 获取当前登录用户ID（Long）
         */
        private fun getCurrentUserId(): Long? {
            // Goes through getUserInfo, so after a restart the id comes from the stored JSON even
            // before any login completes in this session.
            return getInstance().getUserInfo()?.userid
        }

        /**
         * 获取当前登录用户ID（Int）
         */
        fun getCurrentUserIdInt(): Int? {
            // Long.toInt keeps only the low 32 bits, so only ids within Int range come through
            // unchanged.
            return getCurrentUserId()?.toInt()
        }

        val currentUserIdInt: Int?
            @JvmName("currentUserIdIntValue") get() = getCurrentUserIdInt()

        /**
         * 获取userhash token
         */
        fun buildUserHash(userid: String, userHashMd5: String): UserHash {
            // A 32-character input is taken as an MD5 hex digest already; anything else, e.g. the
            // 6-character "abc123", is hashed first. Passing either a password or its digest
            // therefore yields the same hash.
            val userHashMd5Final = if (userHashMd5.length == 32) userHashMd5 else HashUtil.toMd5(userHashMd5)
            val rawUserHash = UserHashUtils.joinHashParts(userid, userHashMd5Final)
            // The DES-encrypted join of id and digest becomes UserHash.userhash;
            // buildUserHashBase64 gets the original argument and applies the same 32-length rule
            // on its own.
            val userhash = DES.encryptDES2(rawUserHash, "")
            val userhashbase64 = buildUserHashBase64(userid, userHashMd5)
            return UserHash(userhash, userhashbase64)
        }

        /**
         * 获取userhashbase64 token
         */
        fun buildUserHashBase64(userid: String, userHashMd5: String): String {
            val userHashMd5Final = if (userHashMd5.length == 32) userHashMd5 else HashUtil.toMd5(userHashMd5)
            // The !! turns a null token from buildUserToken into a NullPointerException for the
            // caller.
            return UserHashUtils.buildUserToken(userid, userHashMd5Final, "")!!
        }

        /* 解密绑定内容，取出用户名和密码 */
        fun parseBindCredentials(
            keyBinary: String,
            outSerString: StringBuilder,
            outAccessToken: StringBuilder,
        ) {
            // The outer hex blob is decrypted and trimmed, then split. Each of the first two parts
            // is hex-decoded, decrypted and trimmed again. Both appends happen at the end, so
            // either both builders get text or neither does; any exception is only printed.
            try {
                val bindKey =
                    DES.decrypt2(DES.hexToBytes(keyBinary), "")
                var bindKeyStr = String(bindKey, StandardCharsets.UTF_8)

                /* 只要还含有标记就去掉最后一个字符，最多 80 次 */
                var safe = 0
                while (bindKeyStr.lastIndexOf("", bindKeyStr.length) != -1 && safe++ < 80) {
                    bindKeyStr = bindKeyStr.substring(0, bindKeyStr.length - 1)
                }
                // Trailing empty pieces are dropped. If fewer than two parts remain, indexing
                // rawParts[1] throws, and the catch below swallows it, leaving both builders
                // untouched.
                val rawParts: Array<String> =
                    bindKeyStr.split("".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                val serpassBin = DES.decrypt2(
                    DES.hexToBytes(rawParts[0]),
                    "",
                )
                var serStr = String(serpassBin, StandardCharsets.UTF_8)
                var cleanLoop = 0
                while (serStr.lastIndexOf("", serStr.length) != -1 && cleanLoop++ < 80) {
                    serStr = serStr.substring(0, serStr.length - 1)
                }
                val tokenBin = DES.decrypt2(
                    DES.hexToBytes(rawParts[1]),
                    "",
                )
                var tokenStr = String(tokenBin, StandardCharsets.UTF_8)
                var tCleanLoop = 0
                while (tokenStr.lastIndexOf("", tokenStr.length) != -1 && tCleanLoop++ < 80) {
                    tokenStr = tokenStr.substring(0, tokenStr.length - 1)
                }
                // checkBindStatus passes builders named username and password here, so
                // outSerString carries the first credential and outAccessToken the second.
                outSerString.append(serStr)
                outAccessToken.append(tokenStr)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /* 查询第三方账号是否已被绑定 */
        fun checkBindStatus(bindType: String, key: String, callback: BindCallback) {
            // Only the key is DES-encrypted before going into the code parameter; bindType is
            // inserted as given.
            val isBindUrl =
                "https://account.example/api/applogin.asmx/IsBind?bindType=$bindType&code=" + DES.encryptDES2(key, "")
            HttpUtils.getStringWithTag(isBindUrl, object : StringCallback() {
                override fun onSuccess(response: Response<String?>) {
                    val respBody = HttpUtils.extractText(response)
                    // validFormat becomes true only when the XML root has a first child with
                    // non-empty text. An empty body, a parse failure or a missing node all fall to
                    // the onNotBound call below, so each successful response triggers exactly one
                    // BindCallback method.
                    var validFormat = false
                    if (respBody != null) {
                        val factory = DocumentBuilderFactory.newInstance()
                        /* 禁止 DOCTYPE，防止外部实体；不支持该特性的解析器照常使用 */
                        try {
                            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
                        } catch (e: ParserConfigurationException) {
                        }
                        val builder = factory.newDocumentBuilder()
                        // Malformed XML yields a null document instead of throwing, which routes
                        // to the not-bound path.
                        val doc = try {
                            builder.parse(ByteArrayInputStream(respBody.toByteArray(Charsets.UTF_8)))
                        } catch (e: Exception) {
                            null
                        }
                        val rootNode = doc?.documentElement
                        if (rootNode != null) {
                            // Only the root's first child node is read; for example, a root
                            // holding just the text "ABCD" gives content "ABCD".
                            val firstChild = rootNode.childNodes.item(0)
                            if (firstChild != null) {
                                val content = firstChild.textContent
                                if (UiUtils.isNotEmpty(content)) {
                                    validFormat = true
                                    if (content.contains("")) {
                                        /*该平台账号尚未绑定*/callback.onNotBound()
                                    } else {
                                        // Otherwise the text is handed to parseBindCredentials; if
                                        // decryption fails there, onBound still fires, with two
                                        // empty strings.
                                        val username = StringBuilder()
                                        val password = StringBuilder()
                                        parseBindCredentials(content, username, password)
                                        callback.onBound(username.toString(), password.toString())
                                    }
                                }
                            }
                        }
                    }
                    if (!validFormat) {
                        callback.onNotBound()
                    }
                }

                // On a network error this path only shows a toast; no BindCallback method is
                // called.
                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    if (response != null) {
                        UiUtils.showToast(response.message(), Toast.LENGTH_SHORT)
                    }
                }
            }, "bindUrl")
        }

        /**
         * Returns a Deferred completed once: RESULT_CANCELED when no activity is available or
         * anything throws, RESULT_OK at once if a user is held in memory, otherwise whatever
         * result LoginActivity sends back through startActivityWithCallback.
         */
        fun requestLogin(activity: BaseActivity?): Deferred<RequestLoginResult> {
            val deferred = CompletableDeferred<RequestLoginResult>()
            try {
                // The explicit cast throws ClassCastException if the tracked activity is not a
                // BaseActivity; the catch below turns that into a cancelled result.
                val effectiveActivity: BaseActivity? =
                    activity ?: ActivityTracker.getCurrentActivity() as BaseActivity?
                if (effectiveActivity == null) {
                    deferred.complete(RequestLoginResult(Activity.RESULT_CANCELED, null))
                } else {
                    val callback = object : BaseActivity.ResultCallback() {
                        override fun onResult(resultCode: Int, data: Intent?) {
                            deferred.complete(RequestLoginResult(resultCode, data))
                        }
                    }
                    // This tests the in-memory userInfo property, not getUserInfo(), so a user
                    // present only in preferences still gets LoginActivity.
                    if (getInstance().userInfo != null) {
                        callback.onResult(Activity.RESULT_OK, null)
                    } else {
                        val intent =
                            Intent(effectiveActivity, LoginActivity::class.java)
                                .putExtra("needResult", true)
                        effectiveActivity.startActivityWithCallback(
                            intent,
                            44230,
                            callback
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                deferred.complete(RequestLoginResult(Activity.RESULT_CANCELED, null))
            }
            return deferred
        }

        /* 确保已登录后提交扫码登录状态 */
        suspend fun setQrLoginState(qrApp: String, state: Int): Pair<Boolean, String?> =
            withContext(Dispatchers.IO) {
                // Suspends on the IO dispatcher until login is confirmed or cancelled; any result
                // other than RESULT_OK returns (false, "") without calling the API.
                val loginData = requestLogin(null).await()
                if (loginData.resultCode == Activity.RESULT_OK) {
                    val apiUrl = CloudConfig.getApi("setqrloginstate").toWithTokenRequestUrl()
                    // Only state 2 sends the AES-encrypted user hash as encAccessToken; every
                    // other state sends null.
                    val encAccessToken =
                        if (state == 2) AesCrypto.encryptToHex(
                            "",
                            getInstance().getUserHash()
                        ) else null
                    val model = QrLoginModel(qrApp, state, encAccessToken)
                    val jsonBody = GsonUtil.toJson(model)
                    // The JSON body is posted with retryWhenAccessTokenError set to true, and the
                    // bodyString argument is left null.
                    val response = withContext(Dispatchers.IO) {
                        jsonResultRequest(apiUrl, null, null, jsonBody, true)
                    }
                    // A null response, from a network or parse failure, maps to (false, "");
                    // otherwise the server's success flag and message pass through.
                    return@withContext if (response != null) {
                        Pair(response.success, response.message)
                    } else {
                        Pair(false, "")
                    }
                }
                Pair(false, "")
            }

        /**
         * The subclass captures the generic type so Gson can read it at runtime.
         */
        private class JsonResultNoGenericTypeToken : TypeToken<JsonResultNoGeneric?>()
        private suspend fun jsonResultRequest(
            url: String,
            headers: HttpHeaders?,
            bodyString: String?,
            bodyJson: String?,
            retryWhenAccessTokenError: Boolean,
        ): JsonResultNoGeneric? {
            val type: Type = JsonResultNoGenericTypeToken().type
            return withContext(Dispatchers.IO) {
                // An empty result throws NullPointerException on purpose, and the catch logs it;
                // parse errors take the same route, so every failure ends in a null return.
                val result =
                    HttpHelper.postWithRetry(url, headers, bodyString, bodyJson, retryWhenAccessTokenError)
                try {
                    return@withContext if (UiUtils.isNotEmpty(result)) {
                        if (TextUtils.isEmpty(result)) null else GsonUtil.gson().fromJson<JsonResultNoGeneric>(result, type)
                    } else {
                        throw NullPointerException()
                    }
                } catch (e: Exception) {
                    LogUtils.debug(HttpHelper.TAG, e.message)
                }
                null
            }
        }

        /**
         * Does nothing when model is null. Otherwise null hash and token values become "" in the
         * UserModel, and the nickname, displayName and phone fields receive values derived from
         * the user id, username and mobile.
         */
        private fun updateLoginViewModel(
            userInfo: UserInfo,
            accessToken: String?,
            userHash: UserHash,
            model: LoginActivityViewModel?,
        ) {
            if (model != null) {
                val userModel =
                    UserModel(userHash.userhash ?: "", userHash.userhashbase64 ?: "", accessToken ?: "", userInfo)
                model.user.set(userModel)
                // The Long user id is narrowed to Int for getAvatarUrl.
                model.nickname.set(AppHelper.getAvatarUrl(userInfo.userid.toInt()))
                model.displayName.set(AppHelper.maskEmail(userInfo.username))
                model.phone.set(AppHelper.maskPhone(userInfo.mobile))
            }
        }

        /**
         * Treats ok == "1" as success and any other value as failure, showing msg in both cases. A
         * null body or a null parse result calls neither callback method, and onError only shows a
         * toast.
         */
        class BindPlatCallback(private val callback: BindResultCallback) :
            StringCallback() {
            override fun onSuccess(response: Response<String?>?) {
                val databody: String? = HttpUtils.extractText(response)
                if (databody != null) {
                    // The success path uses BindPlatResultTypeToken2 and the error path uses
                    // BindPlatResultTypeToken; both describe the same BindPlatResult type.
                    val type: Type = BindPlatResultTypeToken2().type
                    val bindPlatResult: BindPlatResult? =
                        Gson().fromJson<BindPlatResult?>(databody, type)
                    if (bindPlatResult != null) {
                        if (bindPlatResult.ok == "1") {
                            UiUtils.showToast(bindPlatResult.msg ?: "", Toast.LENGTH_SHORT)
                            callback.onBindSuccess()
                        } else {
                            UiUtils.showToast(bindPlatResult.msg ?: "", Toast.LENGTH_SHORT)
                            callback.onBindFailure()
                        }
                    }
                }
            }

            override fun onError(response: Response<String?>?) {
                super.onError(response)
                val databody: String? = HttpUtils.extractText(response)
                if (databody != null) {
                    val type: Type = BindPlatResultTypeToken().type
                    val bindPlatResult: BindPlatResult? = Gson().fromJson<BindPlatResult?>(databody, type)
                    if (bindPlatResult != null) {
                        UiUtils.showToast(bindPlatResult.msg ?: "", Toast.LENGTH_SHORT)
                    }
                }
            }
        }

        /**
         * After the platform auth returns its data map, onSuccess builds per-media values and asks
         * checkBindStatus whether the account is bound. Only when it is not bound does it send the
         * bindplat request. The outcome reaches the caller through BindResultCallback.
         */
        class ThirdPartyAuthCallback(
            private val media: SHARE_MEDIA,
            private val callback: BindResultCallback,
        ) : ShareHelper.AuthCallback {
            /*按平台组装查询绑定和提交绑定所需的参数*/
            override fun onSuccess(data: MutableMap<String, String>) {
                val uid = data["uid"]
                val unionid = data["unionid"]
                val accessToken = data["accessToken"]
                val name = data["name"]
                /*查询绑定状态用的 code*/
                var serstring = ""
                /*提交绑定用的 token*/
                var accesstoken = ""
                /*提交绑定用的 code*/
                var bindCode = ""
                /*查询绑定状态用的平台名*/
                var platName = ""
                // bindType starts as "qq", so media outside the three handled cases keep that
                // value.
                var bindType = "qq"
                when (media) {
                    SHARE_MEDIA.QQ -> {
                        // Joins uid and unionid with "|", e.g. "A1" and "U9" give "A1|U9"; a
                        // missing value is written as the text "null" by string concatenation.
                        serstring = uid + "|" + unionid
                        accesstoken = DES.encryptDES2(
                            accessToken,
                            ""
                        )
                        bindCode = DES.encryptDES2(
                            unionid,
                            ""
                        )
                        bindType = "qq"
                        platName = "qq"
                    }

                    // WEIXIN sets no token, so accesstoken keeps its initial value for the
                    // bindplat request.
                    SHARE_MEDIA.WEIXIN -> {
                        // toString on a missing unionid produces the text "null".
                        serstring = unionid.toString()
                        bindCode = DES.encryptDES2(
                            uid,
                            ""
                        )
                        bindType = "weixin"
                        platName = ""
                    }

                    SHARE_MEDIA.SINA -> {
                        serstring = uid.toString()
                        accesstoken = DES.encryptDES2(
                            accessToken,
                            ""
                        )
                        bindCode = DES.encryptDES2(
                            uid,
                            ""
                        )
                        bindType = "weibo"
                        platName = "sina"
                    }

                    else -> {
                        serstring = ""
                        platName = "qq"
                    }
                }

                checkBindStatus(
                    platName, serstring,
                    object : BindCallback {
                        override fun onBound(username: String, password: String) {
                            UiUtils.showToast("该账号已被绑定！", Toast.LENGTH_SHORT)
                            callback.onBindFailure()
                        }

                        override fun onNotBound() {
                            // The stored user hash from preferences, not the in-memory field, is
                            // put into the template along with the per-media code, type and token.
                            val api = CloudConfig.getApi("bindplat")
                                .replace("userhash", getInstance().storedUserHash)
                                .replace("code", bindCode)
                                .replace("type", bindType)
                                .replace("token", accesstoken)
                            HttpUtils.get(
                                api.replace("nick", name!!).toString(),
                                object :
                                    a_2<BindPlatResult>() {
                                    // Same ok == "1" rule as BindPlatCallback, but this error path
                                    // also calls onBindFailure after the optional toast.
                                    override fun onSuccess(response: Response<BindPlatResult>) {
                                        super.onSuccess(response)
                                        val bindPlatResult = HttpUtils.extractBody(response)
                                        if (bindPlatResult != null) {
                                            if (bindPlatResult.ok == "1") {
                                                UiUtils.showToast(
                                                    bindPlatResult.msg ?: "",
                                                    Toast.LENGTH_SHORT
                                                )
                                                callback.onBindSuccess()
                                            } else {
                                                UiUtils.showToast(
                                                    bindPlatResult.msg ?: "",
                                                    Toast.LENGTH_SHORT
                                                )
                                                callback.onBindFailure()
                                            }
                                        }
                                    }

                                    override fun onError(response: Response<BindPlatResult>) {
                                        super.onError(response)
                                        val bindPlatResult = HttpUtils.extractBody(response)
                                        if (bindPlatResult != null) {
                                            UiUtils.showToast(
                                                bindPlatResult.msg ?: "",
                                                Toast.LENGTH_SHORT
                                            )
                                        }
                                        callback.onBindFailure()
                                    }
                                })
                        }
                    })
            }

            /**
             * An auth failure shows the platform's message and reports a bind failure.
             */
            override fun onError(message: String) {
                UiUtils.showToast(message, Toast.LENGTH_SHORT)
                callback.onBindFailure()
            }
        }
    }

    /**
     * loginAsync turns these two calls into completion of its Deferred<LoginResult>.
     */
    interface LoginCallback {
        fun onLoginSuccess(userInfo: UserInfo, accessToken: String?, userHash: UserHash)
        fun onLoginFailure(message: String?)
    }

    /**
     * checkBindStatus calls exactly one of these per successful HTTP response.
     */
    interface BindCallback {
        fun onBound(username: String, password: String)
        fun onNotBound()
    }

    interface BindResultCallback {
        fun onBindSuccess()
        fun onBindFailure()
    }

    /**
     * Set true by a network error in LoginStringCallback and cleared by a successful server
     * response; while true, isLoggedIn reports false even when userInfo is set.
     */
    private var loginBlocked: Boolean = false
    /**
     * Memory only: set by a successful loginAsync and cleared by logout.
     */
    var userInfo: UserInfo? = null
        @JvmName("currentUserInfo") get
        private set
    var accessToken: String? = null
        /**
         * An empty or null field falls back to the token saved in preferences.
         */
        @JvmName("accessTokenOrStored") get() = if (TextUtils.isEmpty(field)) storedAccessToken else field
        private set
    var userHash: String? = null
        @JvmName("userHashOrStored") get() = if (TextUtils.isEmpty(field)) storedUserHash else field
        private set
    /**
     * Exposed as a plain Java field; the persisted copy lives in userHashBase64Store, which
     * getUserHashBase64 reads instead.
     */
    @JvmField
    var userHashBase64: String? = null
    /**
     * Each entry defaults to "", and the code treats an empty value as absent.
     */
    private val userHashBase64Store: Preference<String> = Preference("localUserHashBase64", "")
    private val userHashStore: Preference<String> = Preference("localUserHash", "")
    private val accessTokenStore: Preference<String> = Preference("localAccessToken", "")
    private val userInfoStore: Preference<String> = Preference("localUserInfo", "")
    val isLoggedIn: Boolean
        get() {
            if (loginBlocked) {
                return false
            }
            return userInfo != null
        }

    /**
     * Prefers the in-memory user; otherwise it decodes the stored JSON on every call without
     * caching it into userInfo, and returns null when nothing is stored.
     */
    fun getUserInfo(): UserInfo? {
        return userInfo ?: (if (TextUtils.isEmpty(
                storedUserInfo
            )
        ) null else Gson().fromJson(
            storedUserInfo,
            UserInfo::class.java
        ))
    }

    /**
     * Same fallback as the property getter. After logout both paths give the stored value, which
     * logout set to "".
     */
    fun getAccessToken(): String? {
        return if (TextUtils.isEmpty(accessToken)) {
            storedAccessToken
        } else accessToken
    }

    fun getUserHash(): String? {
        return if (TextUtils.isEmpty(userHash)) {
            storedUserHash
        } else userHash
    }

    /**
     * Reads only the preference, never the in-memory userHashBase64 field.
     */
    fun getUserHashBase64(): String {
        return userHashBase64Store.get()
    }

    fun loginAsync(
        userid: String,
        password: String,
        saved: Boolean,
        model: LoginActivityViewModel?,
    ): Deferred<LoginResult> {
        val deferred = CompletableDeferred<LoginResult>()
        // For example, saved = true with both stored hashes empty completes at once with
        // LoginResult() (false, null) and sends no request.
        if (TextUtils.isEmpty(getUserHashBase64()) && TextUtils.isEmpty(storedUserHash) && saved) {
            deferred.complete(LoginResult())
            return deferred
        }
        // The stored pair is reused only when saved is true and both entries are non-empty;
        // otherwise the hashes are rebuilt from userid and password.
        val userHash: UserHash =
            if (saved && UiUtils.isNotEmpty(getUserHashBase64()) && UiUtils.isNotEmpty(
                    storedUserHash
                )
            ) {
                UserHash(storedUserHash, getUserHashBase64())
            } else {
                buildUserHash(userid, password)
            }
        val callback = object : LoginCallback {
            override fun onLoginSuccess(
                userInfo: UserInfo,
                accessToken: String?,
                userHash: UserHash
            ) {
                this@LoginManager.userInfo = userInfo
                this@LoginManager.accessToken = accessToken
                this@LoginManager.userHash = userHash.userhash
                this@LoginManager.userHashBase64 = userHash.userhashbase64
                updateLoginViewModel(userInfo, accessToken, userHash, model)
                deferred.complete(LoginResult(true, ""))
            }

            override fun onLoginFailure(message: String?) {
                deferred.complete(LoginResult(false, message))
            }
        }
        val url = CloudConfig.getApi("userlogin")
            .replace("aesuserhash", userHash.userhashbase64)
            .replace("withuserinfo", "true")
            .replace("extra", "10|mytime_android")
            .toRequestUrl(false, false)
        // LoginStringCallback persists the result before invoking callback, which then updates
        // memory and the view model.
        HttpUtils.getStringWithTag(url, LoginStringCallback(callback, userHash), "loginnet")
        return deferred
    }

    /**
     * Shortcut that prefers the saved hashes and updates no view model.
     */
    fun login(userid: String, password: String): Deferred<LoginResult> {
        return loginAsync(userid, password, true, null)
    }

    /**
     * An inner class, so it can set loginBlocked and write the manager's preferences directly.
     */
    private inner class LoginStringCallback(
        private val callback: LoginCallback,
        private val hash: UserHash,
    ) :
        StringCallback() {
        override fun onSuccess(response: Response<String?>) {
            val databody = HttpUtils.extractText(response)
            if (databody != null) {
                val type: Type = UserInfoTokenTypeToken().type
                // The TypeToken gives JsonResult<UserInfoAndToken?>, and the result is cast to the
                // non-null generic form.
                val dr = Gson().fromJson<Any>(databody, type) as JsonResult<UserInfoAndToken>
                if (dr.success) {
                    loginBlocked = false
                    val user = dr.content
                    if (user != null) {
                        // Preferences are written before onLoginSuccess, so any getter falling
                        // back to storage already sees the new session.
                        setStoredUserHashBase64(hash.userhashbase64 ?: "")
                        setStoredUserHash(hash.userhash ?: "")
                        setStoredAccessToken(user.accesstoken)
                        val userInfo: UserInfo = user.userinfo
                        val json = Gson().toJson(userInfo)
                        setStoredUserInfo(json)
                        callback.onLoginSuccess(userInfo, user.accesstoken, hash)
                    }
                } else {
                    if (UiUtils.isNotEmpty(dr.message)) {
                        // A failure message containing the marker clears the whole session through
                        // logout before the failure is reported.
                        if (dr.message!!.contains("")) {
                            logout()
                        }
                    }
                    callback.onLoginFailure(dr.message ?: "")
                }
            }
        }

        /**
         * Reports failure with "" and blocks isLoggedIn. If a stored user and token exist, the
         * application-scoped LoginActivityViewModel is refilled so the UI can still show the last
         * known user.
         */
        override fun onError(response: Response<String?>?) {
            super.onError(response)
            callback.onLoginFailure("")
            loginBlocked = true
            if (getUserInfo() != null && UiUtils.isNotEmpty(getAccessToken())) {
                val user: UserInfo = getUserInfo()!!
                val token: String = getAccessToken()!!
                val application = MainApplication.getContext() as MainApplication?
                val vm: LoginActivityViewModel? = if (application != null) {
                    ViewModelProvider(
                        application,
                        ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                    )
                        .get(LoginActivityViewModel::class.java)
                } else {
                    null
                }
                updateLoginViewModel(user, token, hash, vm)
            }
        }
    }

    /**
     * Clears all four preference entries plus in-memory userInfo and accessToken. Afterwards
     * getUserInfo returns null and getAccessToken returns "".
     */
    fun logout() {
        setStoredUserHash("")
        setStoredAccessToken("")
        setStoredUserHashBase64("")
        userInfo = null
        accessToken = null
        setStoredUserInfo("")
    }

    /**
     * Read from preferences on every access, with no caching.
     */
    private val storedUserHash: String
        get() {
            return userHashStore.get()
        }

    private val storedAccessToken: String
        private get() {
            return accessTokenStore.get()
        }
    private val storedUserInfo: String
        /**
         * 获取保存的用户信息
         */
        private get() {
            return userInfoStore.get()
        }

    private fun setStoredUserHashBase64(userHashBase64: String) {
        this.userHashBase64Store.set(userHashBase64)
    }

    private fun setStoredUserHash(userHash: String) {
        this.userHashStore.set(userHash)
    }

    private fun setStoredAccessToken(accessToken: String) {
        this.accessTokenStore.set(accessToken)
    }

    private fun setStoredUserInfo(userInfo: String) {
        this.userInfoStore.set(userInfo)
    }

    /**
     * The defaults (false, null) serve as the early-return result in loginAsync.
     */
    data class LoginResult(val success: Boolean = false, val message: String? = null) {
        override fun toString(): String = "loginResult(success=$success, message=$message)"
    }

    /**
     * data is private, so outside code can read only resultCode.
     */
    data class RequestLoginResult(val resultCode: Int, private val data: Intent?)
    /**
     * Captures JsonResult<UserInfoAndToken?> for Gson; LoginStringCallback casts the result to the
     * non-null form.
     */
    private class UserInfoTokenTypeToken : TypeToken<JsonResult<UserInfoAndToken?>?>()
    private class BindPlatResultTypeToken : TypeToken<BindPlatResult?>()
    private class BindPlatResultTypeToken2 : TypeToken<BindPlatResult?>()
}
