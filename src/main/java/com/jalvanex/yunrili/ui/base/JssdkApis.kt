/*
 * Serves as the native side of a JavaScript bridge: the web page's calls arrive here as JsBridge
 * overrides and are answered through Callback2.onResult(success, message, data), or through a
 * plain return value. onReady must run before any other override, because it sets the lateinit
 * webView and context that nearly every handler uses. Login, user hash and user info are read from
 * LoginManager. Loading state goes into a ViewModel shared with the hosting activity. Push-tag
 * calls all end in getPush, which turns the callback-style tag query into a Deferred so that
 * coroutines can await it.
 */
package com.jalvanex.yunrili.ui.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.PermissionUtils
import com.google.gson.Gson
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.helper.ActivityTracker
import com.jalvanex.yunrili.helper.ClickThrottle
import com.jalvanex.yunrili.helper.ScanHelper
import com.jalvanex.yunrili.helper.UmengPushHelper
import com.jalvanex.yunrili.helper.UpgradeHelper
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.data.bean.CommonCallback
import com.jalvanex.yunrili.data.bean.ShareBean
import com.jalvanex.yunrili.data.bean.Upgrade
import com.jalvanex.yunrili.ui.PictureActivity
import com.jalvanex.yunrili.ui.WebBrowserActivity
import com.jalvanex.yunrili.utils.PermissionHelper
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.views.ShareDialog
import com.jalvanex.yunrili.views.UpdateDialog
import com.jalvanex.yunrili.vm.SettingViewModel
import com.jalvanex.yunrili.vm.WebBrowserActivityViewModel
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import jalvanex.jssdk.JsBridge
import jalvanex.jssdk.RMWebView

class JssdkApis : JsBridge() {

    /**
     * Set only in onReady. Reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var webView: BaseWebView

    /**
     * Resolved on first use, so the cast needs context to be a BaseActivity at that moment.
     * Because it is scoped to that activity, this is the same ViewModel instance the activity gets
     * from its own lookup.
     */
    private val vm by lazy {
        ViewModelProviders.of(context as BaseActivity).get(WebBrowserActivityViewModel::class.java)
    }

    public override fun onReady(webView: RMWebView<*>) {
        // The cast fails with ClassCastException if the bridge is attached to a web view that is
        // not a BaseWebView.
        this.webView = webView as BaseWebView
        context = this.webView.context
    }

    public override fun isLegalUrl(url: String): Boolean {
        // The list is rebuilt on every call, so changes to the cloud domain list take effect on
        // the next check.
        val whiteList = arrayListOf("newsportal.example", "parentco.example", "dealsite.example", "forum-one.example", "forum-two.example", "forum-three.example")
        val domainList = CloudConfig.getCloud()?.domainlist
        if (domainList != null) {
            whiteList.addAll(domainList)
        }
        // A URL with no host gives null here, and contains(null) on this list returns false, so
        // such URLs are rejected.
        var topUrl = Uri.parse(url).host
        if (topUrl != null) {
            // For example, "m.newsportal.example" has its first dot at 1 and its last at 14, so it
            // is cut to "newsportal.example". "newsportal.example" has a single dot, so firstDot
            // equals lastDot and the host is kept whole.
            val firstDot = topUrl.indexOf('.')
            val lastDot = topUrl.lastIndexOf('.')
            // strip the first label when the host has more than one dot
            if (firstDot != lastDot) {
                topUrl = topUrl.substring(topUrl.indexOf('.') + 1)
            }
        }
        // The match is exact and only one label is stripped. "a.b.newsportal.example" becomes
        // "b.newsportal.example", which is not in the list.
        return whiteList.contains(topUrl)
    }

    public override fun onGetSettings(): JSONObject {
        return JSONObject().put("pushEnable", SettingViewModel.pushSwitchLocal)
    }

    public override fun onShowUpgradeTip() {
        // The callback receives an Upgrade when one is available and null otherwise. Null shows
        // the "about_new" toast instead of a dialog.
        UpgradeHelper.checkUpgrade(true, object : CommonCallback {
            override fun <T> onCallBack(ret: T) {
                val upgrade = ret as Upgrade?
                if (upgrade != null) {
                    MainScope().launch {
                        // After the one-second wait the activity may be finishing or destroyed,
                        // and a dialog cannot be shown on such an activity, so it is checked again
                        // first.
                        delay(1000)
                        (context as Activity).let { if (!it.isFinishing && !it.isDestroyed) UpdateDialog(it, upgrade).show() }
                    }
                } else {
                    UiUtils.showToast(context.getString(R.string.about_new), Toast.LENGTH_SHORT)
                }
            }
        })
    }

    public override fun onEvent(id: String, props: HashMap<String, String>) {
        MobclickAgent.onEvent(context, id, props)
    }

    public override fun onScanCode(shouldPic: Boolean, callback: JsBridge.Callback2<String>?) {
        // The camera and storage permission groups are requested together. The scan starts only
        // from onGranted.
        PermissionUtils.permission(Manifest.permission_group.CAMERA, Manifest.permission_group.STORAGE)
                .callback(object : PermissionUtils.FullCallback {
                    override fun onDenied(permissionsDeniedForever: List<String>, denied: List<String>) {
                        permissionsDeniedForever.isEmpty()
                        callback?.onResult(false, "", null)
                    }

                    override fun onGranted(granteds: List<String>) {
                        // Fewer than two granted entries means no scan starts, and this branch
                        // never calls the callback.
                        if (granteds.size >= 2) {
                            ScanHelper.startScan(context as BaseActivity, shouldPic, object : BaseActivity.ResultCallback() {
                                override fun onResult(resultCode: Int, data: Intent?) {
                                    // The page is answered only when the scan returns data with a
                                    // "result" extra. A scan that returns no data leaves the
                                    // callback uncalled.
                                    if (callback != null && data != null) {
                                        val result = data.getStringExtra("result")
                                        if (result != null) {
                                            callback.onResult(true, "", result)
                                        }
                                    }
                                }
                            })
                        }
                    }
                })
                .request()
    }

    public override fun onConfig(diff: JSONObject) {
        val pageAttr = diff.optJSONObject("pageAttr")
        // The overscroll mode changes only when the key is present. true maps to
        // OVER_SCROLL_ALWAYS and false to OVER_SCROLL_NEVER.
        if (pageAttr != null && pageAttr.has("bouncesEnable")) {
            val bouncesEnable = pageAttr.optBoolean("bouncesEnable")
            ViewCompat.setOverScrollMode(webView, if (bouncesEnable) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER)
        }
    }

    public override fun onGetUserHash(): JSONObject {
        val userHash = LoginManager.getInstance().userHash
        val loginManager = LoginManager.getInstance()
        // Falls back to getUserHashBase64() when the cached field is null or empty.
        val userHashBase64 = if (TextUtils.isEmpty(loginManager.userHashBase64)) loginManager.getUserHashBase64() else loginManager.userHashBase64
        val accessToken = LoginManager.getInstance().accessToken
        // A null userHash counts as logged out. All three fields are then JSON null, even if an
        // access token is stored.
        return if (userHash == null) {
            JSONObject().put("userHash", JSONObject.NULL).put("accessToken", JSONObject.NULL).put("aesUserHash", JSONObject.NULL)
        } else {
            JSONObject().put("userHash", userHash).put("accessToken", accessToken).put("aesUserHash", userHashBase64)
        }
    }

    public override fun onNavigateTo(url: String?, isExternal: Boolean, options: JSONObject?) {
        // External links are handed to the system with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK lets
        // startActivity work even when context is not an activity.
        if (isExternal) {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } else if (url != null) {
            WebBrowserActivity.start(context, url, false)
        }
    }

    public override fun onGetUserInfo(params: JSONObject?, callback: JsBridge.Callback2<JSONObject>?) {
        val userInfo = LoginManager.getInstance().userInfo
        if (userInfo == null) {
            callback?.onResult(false, "", null)
        } else {
            // The user object goes through Gson into a string and then back into a JSONObject, so
            // only the fields Gson serializes reach the page.
            callback?.onResult(true, "", JSONObject(Gson().toJson(userInfo)))
        }
    }

    public override fun onRedirectTo(url: String?, options: JSONObject?) {
        // The tracked WebBrowserActivity, if there is one, is finished before the new page opens,
        // so the redirect replaces that screen instead of stacking on top of it.
        val activity = ActivityTracker.findActivity(WebBrowserActivity::class.java)
        activity?.get()?.finish()
        if (url != null) {
            WebBrowserActivity.startFromUrl(url)
        }
    }

    public override fun onGetIntent(): JSONObject? {
        val activity = context
        if (activity !is Activity) return null
        val intent = activity.intent
        // Only the "intentString" extra of the launching intent is read, and it must parse as a
        // JSON object.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("intentString"))) {
            val intentString = intent.getStringExtra("intentString")
            try {
                if (UiUtils.isNotEmpty(intentString)) {
                    return JSONObject(intentString!!)
                }
            } catch (e: JSONException) {
                // Malformed JSON is printed and the method falls through to return null, the same
                // result as a missing extra.
                e.printStackTrace()
            }
        }
        return null
    }

    public override fun onLogin(callback: JsBridge.Callback2<*>?) {
        val userInfo = LoginManager.getInstance().userInfo
        // Logged-in users are answered at once. Otherwise a login flow is started and awaited in a
        // coroutine.
        if (userInfo == null) {
            if (callback != null) {
                MainScope().launch {
                    val ok = LoginManager.requestLogin(null).await()
                    // The user info is read again after login succeeds, because the userInfo
                    // captured above is null in this branch.
                    if (ok.resultCode == Activity.RESULT_OK) {
                        val userJson = Gson().toJson(LoginManager.getInstance().userInfo)
                        val json = JSONObject(userJson)
                        @Suppress("UNCHECKED_CAST")
                        (callback as JsBridge.Callback2<JSONObject>).onResult(true, "", json)
                    }
                    // Only RESULT_OK and RESULT_CANCELED produce a reply. Any other result code
                    // leaves the callback uncalled.
                    if (ok.resultCode == Activity.RESULT_CANCELED) {
                        @Suppress("UNCHECKED_CAST")
                        (callback as JsBridge.Callback2<JSONObject>).onResult(false, "", null)
                    }
                }
            }
        } else {
            if (callback != null) {
                val userJson = Gson().toJson(userInfo)
                val json = JSONObject(userJson)
                @Suppress("UNCHECKED_CAST")
                (callback as JsBridge.Callback2<JSONObject>).onResult(true, "", json)
            }
        }
    }

    public override fun onShowLoading(tips: String?) {
        // The placeholder text is set before isLoading becomes true, so anything that reacts to
        // the flag already finds the new text.
        super.onShowLoading(tips)
        vm.placeholder?.set(tips)
        vm.isLoading?.set(true)
    }

    public override fun onHideLoading() {
        super.onHideLoading()
        vm.isLoading?.set(false)
    }

    public override fun onSendMessage(message: String?, body: JSONObject?, callback: JsBridge.Callback2<LinkedHashMap<String, Any>>?) {
        // "coinChanged" and every other message get the same reply: success with an empty map.
        when (message) {
            "coinChanged" -> {
                // no extra handling for this message
            }
        }
        val map = LinkedHashMap<String, Any>()
        callback?.onResult(true, "", map)
    }

    public override fun onGetPushTags(callback: JsBridge.Callback2<JSONArray>?) {
        MainScope().launch {
            // The request is answered only after the tag query completes.
            val tags = getPush().await()
            callback?.onResult(true, "", tags)
        }
    }

    fun getPush(): Deferred<JSONArray> {
        // result is what callers await, and d is filled by TagListCallback. The completion handler
        // below copies d into result.
        val result = CompletableDeferred<JSONArray>()
        result.start()
        val d = CompletableDeferred<List<String?>?>()
        d.start()
        com.jalvanex.yunrili.helper.UmengPushHelper.getPushAgent().tagManager.getTags(com.jalvanex.yunrili.helper.UmengPushHelper.TagListCallback(d))
        d.invokeOnCompletion {
            // getCompleted rethrows if d completed exceptionally. Otherwise a null list becomes an
            // empty JSONArray.
            val tags = d.getCompleted()
            if (tags == null) {
                result.complete(JSONArray())
            } else {
                val array = JSONArray()
                for (tag in tags) {
                    // Only tags that UiUtils.isNotEmpty accepts are copied, so the page receives a
                    // filtered list.
                    if (UiUtils.isNotEmpty(tag)) array.put(tag)
                }
                result.complete(array)
            }
        }
        return result
    }

    /**
     * A null tag list does nothing in either branch, and the callback is never called.
     */
    public override fun onAddOrRemovePushTags(tags: MutableList<String>?, shouldAdd: Boolean, callback: JsBridge.Callback2<JSONArray>?) {
        if (shouldAdd) {
            if (tags != null) {
                val a = AddPushTagsListener(callback)
                val pushAgent = com.jalvanex.yunrili.helper.UmengPushHelper.getPushAgent()
                // The vararg spread passes every tag in a single addTags call.
                pushAgent.tagManager.addTags(com.jalvanex.yunrili.helper.UmengPushHelper.AddTagCallback(a), *tags.toTypedArray())
            }
        } else {
            if (tags != null) {
                val a = RemovePushTagsListener(callback)
                val pushAgent = com.jalvanex.yunrili.helper.UmengPushHelper.getPushAgent()
                pushAgent.tagManager.deleteTags(com.jalvanex.yunrili.helper.UmengPushHelper.TagLogCallback(a), *tags.toTypedArray())
            }
        }
    }

    /**
     * On success the page gets the full tag list fetched again through getPush, not just the tags
     * that were added.
     */
    inner class AddPushTagsListener internal constructor(private val callback: JsBridge.Callback2<JSONArray>?) : com.jalvanex.yunrili.helper.UmengPushHelper.PushResultCallback {
        override fun onSuccess() {
            MainScope().launch {
                val tags = getPush().await()
                callback?.onResult(true, "", tags)
            }
        }

        override fun onFailure() {
            callback?.onResult(false, "", null)
        }
    }

    /**
     * Behaves the same as AddPushTagsListener. After a delete succeeds, the full remaining tag
     * list is re-fetched and returned.
     */
    inner class RemovePushTagsListener internal constructor(private val callback: JsBridge.Callback2<JSONArray>?) : com.jalvanex.yunrili.helper.UmengPushHelper.PushResultCallback {
        override fun onSuccess() {
            MainScope().launch {
                val tags = getPush().await()
                callback?.onResult(true, "", tags)
            }
        }

        override fun onFailure() {
            callback?.onResult(false, "", null)
        }
    }

    public override fun onPreviewImage(currentImageUrl: String?, imgUrls: ArrayList<String>?) {
        // Throttled calls return with nothing done, which filters out repeated quick taps on
        // images.
        if (!ClickThrottle.isClickAllowed()) return
        if (currentImageUrl != null && imgUrls != null) {
            val activity = context
            // The viewer is started from context, with the tapped image as "src" and the whole
            // list as "images".
            val intent = Intent(activity, PictureActivity::class.java)
            intent.putExtra("src", currentImageUrl)
            intent.putStringArrayListExtra("images", imgUrls)
            intent.putExtra("title", "")
            intent.putExtra("detail", "")
            activity.startActivity(intent)
        }
    }

    public override fun onShare(context: Context?, shareUrl: String?, shareTitle: String?,
                                shareImgUrl: String?, shareContent: String?, imgUrls: ArrayList<String>?,
                                callback: JsBridge.Callback2<String>?) {
        val shareBean = ShareBean()
        shareBean.shareUrl = shareUrl
        shareBean.shareTitle = shareTitle
        shareBean.shareContent = shareContent
        if (shareImgUrl != null) {
            // Only the single share image is put into imageArray.
            shareBean.imageArray = arrayOf(shareImgUrl)
        }
        if (context != null) {
            // The dialog uses the context passed in, not the bridge's own context field. A null
            // context means no dialog is shown.
            ShareDialog(context, shareBean).show()
        }
    }

    public override fun isDarkMode(): Boolean {
        // Always reports light mode.
        return false
    }

    override fun onRequestPermissions(callback: JsBridge.Callback2<String>?, permission: String?, vararg permissions: String?) {
        MainScope().launch {
            // Whatever permissions are requested, the answer is the result of PermissionHelper's
            // storage check, sent with an empty string as data.
            val res = PermissionHelper.checkStoragePermission()
            callback?.onResult(res, "", "")
        }
    }
}
