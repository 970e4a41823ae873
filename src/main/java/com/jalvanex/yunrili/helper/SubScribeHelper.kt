/*
 * Keeps a user's subscriptions either on the server or on the device, choosing by whether an
 * access token is present. When logged in, add, delete, config and update calls post JSON to
 * endpoints from CloudConfig, and results are read from the response's success flag. When logged
 * out, subscriptions live as a JSON array in one preference string, which saveLocalSubscribe and
 * removeLocalSubscribe rewrite whole on each change. subscribeAndRefresh runs the full flow: skip
 * if already subscribed, fetch the detail, store it, then ask the shared FMHomeViewModel to
 * reload.
 */
package com.jalvanex.yunrili.helper

import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.AddSubScribeBean
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.JsonResultNoGeneric
import com.jalvanex.yunrili.data.bean.MarketItemBean
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.data.bean.SubSearchResult
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.HttpUtils
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.PackageInfoHelper
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.FMHomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 订阅数据层：订阅接口访问与本地订阅缓存。
 */
object SubScribeHelper {

    /**
     * Reads and writes of this property go through the Preference delegate under the key
     * "localSubscribeList"; an empty string means nothing has been stored yet.
     */
    private var localSubscribeListString: String by Preference("localSubscribeList", "")

    /**
     * Every cloud-or-local branch in this object depends on this check, so a token that appears or
     * disappears between calls changes where data is written.
     */
    private fun isLoggedIn(): Boolean = UiUtils.isNotEmpty(LoginManager.instance.accessToken)

    /** 拿到 MainApplication 的 FMHomeViewModel */
    private fun homeViewModel(): FMHomeViewModel? {
        // The application itself serves as the ViewModelStoreOwner, so every call returns the same
        // application-wide FMHomeViewModel instance rather than a screen-scoped one.
        val app = MainApplication.context as MainApplication? ?: return null
        return ViewModelProvider(
            app,
            ViewModelProvider.AndroidViewModelFactory.getInstance(app)
        )[FMHomeViewModel::class.java]
    }

    /**
     * Returns null rather than throwing: an empty response raises NullPointerException on purpose,
     * and that exception, like a Gson parse failure, is caught, logged and turned into null.
     */
    private suspend inline fun <reified T> postJson(url: String, json: String?): T? = withContext(Dispatchers.IO) {
        // Built inside the inline function so the reified T keeps its full generic type, for
        // example JsonResultNoGeneric or a JsonResult of a list.
        val type = object : TypeToken<T>() {}.type
        withContext(Dispatchers.IO) {
            val res = HttpHelper.postWithRetry(url, null, null, json, true)
            try {
                if (!UiUtils.isNotEmpty(res)) throw NullPointerException()
                if (TextUtils.isEmpty(res)) null else GsonUtil.gson.fromJson<T>(res, type)
            } catch (e: Exception) {
                LogUtils.e(HttpHelper.TAG, e.message)
                null
            }
        }
    }

    private suspend inline fun <reified T> getJson(url: String): T? =
        HttpHelper.getObject<T>(url, null, null, true)

    // region 本地缓存
    fun loadLocalSubscribeList(): List<SubScribeBean>? {
        // Null here, not an empty list, tells callers that no local list was ever saved.
        if (TextUtils.isEmpty(localSubscribeListString)) return null
        return Gson().fromJson<List<SubScribeBean>>(
            localSubscribeListString,
            object : TypeToken<List<SubScribeBean>>() {}.type
        )
    }

    /**
     * Each pair maps a minimum app version code to the subscription ids that migration keeps for
     * that version.
     */
    private val versionActions = arrayOf(
        Pair(12001, arrayOf(17, 18))
    )

    /**
     * 将传入订阅中的 17,18 迁移到本地订阅中，每个版本动作只执行一次
     */
    fun migrateLegacySubscribes(localSubscribeList: List<SubScribeBean>) {
        for ((versionCode, subscribeIds) in versionActions) {
            val key = "addActionNotGO$versionCode"
            // The flag defaults to true, so a version's action runs until it has once been marked
            // done.
            val needAct = SpUtils.getValue(key, true) as Boolean
            if (!needAct) continue
            val currentVersion = PackageInfoHelper.getVersionCode(MainApplication.context)
            // A device still below the version code skips the action and leaves its flag set, so
            // it is tried again after an upgrade.
            if (currentVersion.toInt() >= versionCode) {
                val localList = loadLocalSubscribeList()
                if (localList != null) {
                    // Keeps only incoming beans that are already stored locally or are in the
                    // version's id list; for ids 17 and 18, incoming ids 3, 17, 40 with 3 stored
                    // locally give a new local list of 3 and 17.
                    val pendingList = localSubscribeList.filter { bean ->
                        localList.any { it.subscribedetailid == bean.subscribedetailid } ||
                                subscribeIds.any { it == bean.subscribedetailid }
                    }
                    localSubscribeListString = Gson().toJson(pendingList)
                }
                // The flag is cleared even when no local list existed, so the action is not
                // retried later.
                SpUtils.putValue(key, false)
            }
        }
    }
    // endregion

    // region 接口
    suspend fun addUserSubscribe(bean: SubScribeBean): Boolean = withContext(Dispatchers.IO) {
        if (isLoggedIn()) {
            val url = CloudConfig.getApi("addusersubscribe").toWithTokenRequestUrl()
            val json = Gson().toJson(AddSubScribeBean(bean.id, ""))
            val res = postJson<JsonResultNoGeneric>(url, json)
            res?.success == true
        } else {
            // Locally stored entries are matched by subscribedetailid, so the package id is copied
            // into it before saving.
            bean.subscribedetailid = bean.id
            saveLocalSubscribe(bean)
        }
    }

    /**
     * 订阅动作的整套逻辑。
     * 登录时已订阅则直接返回 true；否则获取 SubScribeBean → 写入（登录写云端、未登录写本地）→ 成功后刷新订阅列表。
     */
    suspend fun subscribeAndRefresh(packageid: Int): Boolean = withContext(Dispatchers.IO) {
        val loggedIn = isLoggedIn()
        if (loggedIn) {
            val vm = homeViewModel()
            // Already in the in-memory list: returns true without fetching, saving or refreshing.
            if (vm?.subscribeList?.get()?.any { it.id == packageid } == true) return@withContext true
        }
        // 内存里没有命中（或未登录）再获取订阅详情
        val bean = SubscribeRepo.getSubscribeDetail(packageid) ?: return@withContext false
        val result = if (loggedIn) {
            addUserSubscribe(bean)
        } else {
            bean.subscribedetailid = bean.id
            saveLocalSubscribe(bean)
        }
        // The refresh runs only after a successful write, so a failed add leaves the shown list
        // unchanged.
        if (result) homeViewModel()?.refreshSubscribes()
        result
    }

    suspend fun subscribeUserConfig(subscribeDetailId: Int, config: String): Boolean =
        withContext(Dispatchers.IO) {
            if (!isLoggedIn()) return@withContext false
            val url = CloudConfig.getApi("subscribeuserconfig").toWithTokenRequestUrl()
            val json = Gson().toJson(AddSubScribeBean(subscribeDetailId, config))
            val res = postJson<JsonResultNoGeneric>(url, json)
            if (res != null) {
                // A server-side failure shows its message to the user; a null response (network or
                // parse failure) returns false silently.
                if (!res.success) UiUtils.showToast(res.message, Toast.LENGTH_SHORT)
                else return@withContext true
            }
            false
        }

    fun saveLocalConfig(id: Int, configJson: String) {
        // Each subscription's config is stored under its own key built from the id, so configs for
        // different ids never overwrite each other.
        SpUtils.putValue("SubscribeLocalConfig$id", configJson)
    }

    fun loadLocalConfig(id: Int): String {
        return SpUtils.getValue("SubscribeLocalConfig$id", "") as String
    }

    suspend fun deleteUserSubscribe(id: Int): Boolean = withContext(Dispatchers.IO) {
        if (isLoggedIn()) {
            // The endpoint template contains the literal text "subscribedetailid", which is
            // replaced by the numeric id before the token is added.
            val url = CloudConfig.getApi("deleteusersubscribe")
                .replace("subscribedetailid", id.toString()).toWithTokenRequestUrl()
            val res = postJson<JsonResultNoGeneric>(url, null)
            res?.success == true
        } else {
            removeLocalSubscribe(id)
        }
    }

    suspend fun fetchMarketMenu(): List<MarketItemBean>? = withContext(Dispatchers.IO) {
        val url = CloudConfig.getApi("subscribemarketmenu").toRequestUrl()
        val res = getJson<JsonResult<List<MarketItemBean>>>(url)
        if (res != null && res.success && res.content != null) res.content else null
    }

    suspend fun fetchSubDetailList(url: String): List<SubScribeBean>? =
        withContext(Dispatchers.IO) {
            val res = getJson<JsonResult<List<SubScribeBean>>>(url)
            if (res != null && res.success && res.content != null) {
                // Each successful fetch overwrites the cached copy under "LocalSubDetailList" with
                // the latest content.
                SpUtils.putValue("LocalSubDetailList", Gson().toJson(res.content))
                res.content
            } else null
        }

    suspend fun updateUserSubscribe(ids: List<Int>): Boolean = withContext(Dispatchers.IO) {
        val url = CloudConfig.getApi("updateusersubscribe").toWithTokenRequestUrl()
        // The whole id list is sent as one JSON array, so the server receives the complete set in
        // one request.
        val json = GsonUtil.toJson(ids)
        val res = postJson<JsonResultNoGeneric>(url, json)
        when {
            res == null -> false
            res.success -> true
            else -> {
                UiUtils.showToast(res.message, Toast.LENGTH_SHORT)
                false
            }
        }
    }

    suspend fun searchSubscribe(key: String, page: Int): SubSearchResult? =
        withContext(Dispatchers.IO) {
            // The literal "key" in the endpoint template is replaced by the search text, and then
            // the page number is filled in.
            var url = CloudConfig.getApi("searchsubscribe").replace("key", key).toRequestUrl()
            url = UiUtils.fillPageUrl(url, page)
            val json = HttpUtils.extractString(HttpUtils.getSync(url))
            if (json != null) {
                try {
                    val container = Gson().fromJson<JsonResult<SubSearchResult>?>(
                        json,
                        object : TypeToken<JsonResult<SubSearchResult>>() {}.type
                    )
                    // The content is returned without checking the result's success flag, and a
                    // malformed body is logged and gives null.
                    container?.content
                } catch (e: Exception) {
                    LogUtils.e(HttpHelper.TAG, e.message)
                    null
                }
            } else null
        }
    // endregion

    // region 本地订阅列表
    fun saveLocalSubscribe(bean: SubScribeBean): Boolean {
        // Local storage is used only when logged out; a logged-in caller gets false and nothing is
        // written.
        if (isLoggedIn()) return false
        // With nothing stored yet (a first start), the list starts empty.
        val list = Gson().fromJson<List<SubScribeBean>>(
            localSubscribeListString.ifEmpty { "[]" },
            object : TypeToken<List<SubScribeBean>>() {}.type
        ) ?: return false
        // Removes any older copy of the same subscription and any entry with subscribedetailid 0,
        // then adds the new bean at the end; stored 5, 0, 7 plus bean 5 gives 7, 5.
        val newList = list.filter {
            it.subscribedetailid != bean.subscribedetailid && it.subscribedetailid != 0
        }.toMutableList()
        newList.add(bean)
        localSubscribeListString = Gson().toJson(newList)
        return true
    }

    fun removeLocalSubscribe(id: Int): Boolean {
        if (isLoggedIn()) return false
        // With no stored list, there is nothing to delete and the result is false.
        if (TextUtils.isEmpty(localSubscribeListString)) return false
        val list = Gson().fromJson<List<SubScribeBean>>(
            localSubscribeListString,
            object : TypeToken<List<SubScribeBean>>() {}.type
        ) ?: return false
        // Removes every entry with this subscribedetailid and rewrites the list even if none
        // matched, so a missing id still returns true.
        val newList = list.filter { it.subscribedetailid != id }
        localSubscribeListString = Gson().toJson(newList)
        return true
    }
    // endregion
}
