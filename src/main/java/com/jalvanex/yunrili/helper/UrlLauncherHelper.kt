package com.jalvanex.yunrili.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.reminders.ReminderType
import com.jalvanex.yunrili.ui.AddActivity
import com.jalvanex.yunrili.ui.MainActivity
import com.jalvanex.yunrili.ui.QrLoginActivity
import com.jalvanex.yunrili.ui.ReminderDetailActivity
import com.jalvanex.yunrili.ui.SearchActivity
import com.jalvanex.yunrili.ui.WeatherDetailActivity
import com.jalvanex.yunrili.ui.WebBrowserActivity
import com.jalvanex.yunrili.ui.fragment.MeFragment
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.BaseRequestViewModel
import com.jalvanex.yunrili.vm.FMHomeViewModel
import com.jalvanex.yunrili.vm.SubWeatherViewModel
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.manager.MessageManager
import com.jalvanex.yunrili.manager.ReminderManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlin.text.Regex
import kotlin.text.RegexOption

object UrlLauncherHelper {

    private val TAG: String = UrlLauncherHelper::class.java.simpleName

    /**
     * Returns false when parseUri yields null or the type has no branch, and true otherwise. The
     * handlers' own Boolean results are discarded, so a handler that quietly does nothing still
     * counts as handled.
     */
    fun handleUrl(context: Context, url: String): Boolean {
        LogUtils.debug(TAG, url)
        // The BOM must go before parsing, because every branch in parseUri tests the string's
        // first characters with startsWith or an anchored regex.
        val cleanUrl = stripBom(url)
        val action = parseUri(cleanUrl) ?: return false
        when (action.uriType) {
            UriAction.URI_TYPE_SUBSCRIBE -> openSubscribe(context, action.subscribeId, action.subscribeOpenType)
            UriAction.URI_TYPE_URL,
            UriAction.URI_TYPE_MESSAGE,
            UriAction.URI_TYPE_ARTICLE -> openMessageUrl(context, action.url, action.messageId)
            UriAction.URI_TYPE_SEARCH -> openSearch(context, action.keyword)
            UriAction.URI_TYPE_DATE_TODAY -> openCalendarDate(context, action.params)
            UriAction.URI_TYPE_BAICHUAN -> openArticle(context, action.url)
            UriAction.URI_TYPE_QR_LOGIN -> openQrLogin(context, action.url, action.qrLoginKey)
            UriAction.URI_TYPE_JDKEPLER -> UiUtils.isNotEmpty(action.url)
            UriAction.URI_TYPE_REMINDER_DETAIL -> openReminderDetail(context, action.reminderId, action.localReminderId, action.outlookId)
            // parseAppScheme is the only place that builds URI_TYPE_APPS actions, and it always
            // fills url, so the !! holds for actions that come from parseUri.
            UriAction.URI_TYPE_APPS -> openExternalApp(context, action.url!!, action.appScheme, action.appHost)
            // parseUri builds an OPEN_MP action only when the appid value is non-empty, which is
            // what the !! relies on.
            UriAction.URI_TYPE_OPEN_MP -> openScheme(context, action.mpAppId!!, action.mpAppPath, action.mpAppType)
            UriAction.URI_TYPE_ME_SECTION_ONE -> openMeSectionOne(context)
            UriAction.URI_TYPE_ADD_REMINDER -> openAddReminder(context, action.addReminderType)
            UriAction.URI_TYPE_ME_SECTION_TWO -> openMeSectionTwo(context)
            UriAction.URI_TYPE_ME_SECTION_THREE -> openMeSectionThree(context)
            UriAction.URI_TYPE_WEATHER_DETAIL -> openWeatherDetail(context, action.city)
            else -> return false
        }
        // Reached for every matched type, including the JDKEPLER branch, whose value is not used.
        return true
    }

    /**
     * Builds the weather-detail launch as a lambda and hands it to ConditionPoller.startPolling,
     * together with the readiness check from prepareSubCond. The launch itself is not run directly
     * here.
     */
    private fun openWeatherDetail(context: Context, city: String?) {
        val cond = prepareSubCond()
        val poller = ConditionPoller()
        ConditionPoller.startPolling(poller,
                action = {
                    val intent = Intent(context, WeatherDetailActivity::class.java)
                    if (context !is Activity) {
                        // A non-Activity context such as the application cannot start an activity
                        // without FLAG_ACTIVITY_NEW_TASK. The same check recurs in most handlers
                        // below.
                        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                    }
                    intent.putExtra("city", if (UiUtils.isNotEmpty(city)) city!! else "")
                    context.startActivity(intent)
                },
                condition = cond)
    }

    // Ready once the weather view model holds weather info.
    private fun prepareSubCond(): () -> Boolean {
        // The returned lambda does a fresh lookup on every call, so each poll sees the current
        // weather state rather than a value captured once.
        return {
            // The view model is owned by the application object, so the instance found here is the
            // app-wide one, shared with anything else that uses the application as owner. When
            // MainApplication.context is null, the lookup gives null.
            val vm = {
                (MainApplication.context as MainApplication?)?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(SubWeatherViewModel::class.java)
                }
            }
            // vm() is invoked twice, and each call goes back through ViewModelProvider. If there
            // is no application context, the check yields false rather than throwing.
            if (vm() != null) {
                vm()?.weatherInfo?.get() != null
            } else {
                false
            }
        }
    }

    /**
     * Returns false only for a null id. Otherwise the lookup and navigation happen later on a
     * main-thread coroutine, and true comes back at once.
     */
    private fun openSubscribe(context: Context, subscribeId: Int?, openType: Int?): Boolean {
        if (subscribeId == null) return false
        MainScope().launch {
            // The local copy is tried first, and the remote detail is fetched only when it is
            // null. If both are null, nothing is opened.
            val item = SubscribeRepo.getLocalSubscribeDetail(subscribeId) ?: SubscribeRepo.getSubscribeDetail(subscribeId)
            item?.let {
                // The open type decides where the subscription is shown. For example, type=2 from
                // subscribe?id=12&type=2 opens MainActivity in settings mode for id 12. Any type
                // other than 0, null, 1 or 2 does nothing.
                when (openType) {
                    0, null -> {
                        var intent = Intent(context, MainActivity::class.java)
                        if (context !is Activity) {
                            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                        }
                        // With open type 0 or null, MainActivity is opened on bottom tab index 1.
                        intent.putExtra("bottomIndex", 1)
                        context.startActivity(intent)
                    }
                    1 -> {
                        // With open type 1 and an empty expandurl, nothing is opened.
                        if (UiUtils.isNotEmpty(it.expandurl)) {
                            var expandUrl = BaseRequestViewModel.buildRequestUrl(it.expandurl!!)
                            // The application context is used here instead of the caller's
                            // context.
                            WebBrowserActivity.start(MainApplication.context!!, expandUrl, false)
                        }
                    }
                    2 -> {
                        var intent = Intent(context, MainActivity::class.java)
                        if (context !is Activity) {
                            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                        }
                        intent.putExtra("subscribeId", subscribeId)
                        // MainActivity receives both the id and the "setting" marker when the open
                        // type is 2.
                        intent.putExtra("opentype", "setting")
                        context.startActivity(intent)
                    }
                }
            }
        }
        return true
    }
    
    /**
     * Marking the message read and opening the page run independently. The browser starts
     * immediately, without waiting for the IO coroutine, and a null or non-positive messageId
     * skips the marking entirely.
     */
    private fun openMessageUrl(context: Context, messageUrl: String?, messageId: Int?): Boolean {
        if (messageId != null && messageId > 0) {
            MainScope().launch(Dispatchers.IO) {
                // markMessageRead runs on Dispatchers.IO. The unread counter is touched only when
                // it reports success.
                val result = MessageManager.markMessageRead(messageId)
                if (result) {
                    val vm = (MainApplication.context as MainApplication?)?.let {
                        ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(
                                FMHomeViewModel::class.java)
                    }
                    // Decrements the shared unread badge and clamps it at zero. A count of 3
                    // becomes 2, while 0, or a missing value treated as 0, stays 0.
                    vm?.unreadCount?.let { it.set(Math.max((it.get() ?: 0) - 1, 0)) }
                }
            }
        }
        // An empty URL opens nothing, but true is still returned.
        if (UiUtils.isNotEmpty(messageUrl)) {
            WebBrowserActivity.start(context, messageUrl!!, false)
        }
        return true
    }

    private fun openSearch(context: Context, keyword: String?): Boolean {
        var intent = Intent(context, SearchActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        }
        // parseUri builds a search action only from a non-empty key parameter.
        intent.putExtra("keyword", keyword)
        context.startActivity(intent)
        return true
    }

    private fun openCalendarDate(context: Context, params: Map<String, List<String>>?): Boolean {
        var intent = Intent(context, MainActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        }
        // Takes the last "date" value and parses it as a Long. A missing or non-numeric date
        // leaves the extra out, and MainActivity still opens.
        params?.get("date")?.lastOrNull()?.toLongOrNull()?.let { intent.putExtra("date", it) }
        context.startActivity(intent)
        return true
    }

    /**
     * An empty url does nothing and returns true.
     */
    private fun openArticle(context: Context, url: String?): Boolean {
        if (UiUtils.isNotEmpty(url)) {
            if (context is Activity) {
                // An Activity context is required for this path. Without one, the link falls back
                // to the in-app browser with no message id.
                TaobaoTradeHelper.openTaobaoUrl(url!!, context)
            } else {
                return openMessageUrl(context, url, null)
            }
        }
        return true
    }

    /**
     * A non-empty login key opens QrLoginActivity. Without one, the same url opens in the browser
     * through openMessageUrl.
     */
    private fun openQrLogin(context: Context, url: String?, qrloginKey: String?): Boolean {
        if (UiUtils.isNotEmpty(qrloginKey)) {
            var intent = Intent(context, QrLoginActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("qrloginkey", qrloginKey)
            context.startActivity(intent)
            return true
        }
        return openMessageUrl(context, url, null)
    }

    /**
     * parseUri guarantees that at least one of reminderId > 0, localId > 0 or a non-empty
     * outlookId holds. The launch happens on a main-thread coroutine, so true comes back before
     * any lookup finishes.
     */
    private fun openReminderDetail(context: Context, reminderId: Int, localId: Int, outlookId: String?): Boolean {
        MainScope().launch {
            // An outlook id takes precedence, and the numeric ids are ignored in that case.
            if (UiUtils.isNotEmpty(outlookId)) {
                var intent = Intent(context, ReminderDetailActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("outlook_id", outlookId)
                context.startActivity(intent)
                return@launch
            }

            // When the lookup returns null, nothing is opened.
            ReminderManager.getReminderWithGroup(reminderId, localId)?.let {
                var intent = Intent(context, ReminderDetailActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("id", it.first!!.id)
                intent.putExtra("localId", it.first!!.localId)
                // groupId is added only when the pair's second element exists. The id extras read
                // first with !!, so the lookup is expected to fill it whenever it returns a pair.
                intent.let { si -> it.second?.let { si.putExtra("groupId", it.reminderGroupId) } }
                // On this path outlookId is null or empty, because the non-empty case returned
                // above.
                intent.putExtra("outlook_id", outlookId)
                context.startActivity(intent)
            }
        }
        return true
    }

    /**
     * Scans every installed package for the name below, compared case-insensitively.
     */
    private fun isWeChatInstalled(context: Context): Boolean {
        val packageManager = context.packageManager
        val installedPackages = packageManager.getInstalledPackages(0)
        return installedPackages?.firstOrNull { it.packageName.equals("com.tencent.mm", true) } != null
    }

    /**
     * The link is handed to the system only when some activity can resolve it. The scheme-specific
     * fallbacks run only when none can, and the method returns true in every case.
     */
    private fun openExternalApp(context: Context, url: String, scheme: String?, host: String?): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val activities = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (activities.isNotEmpty()) {
            // Assigning flags replaces any earlier flags rather than adding to them.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
            return true
        }

        // A missing scheme means no fallback and no toast.
        if (UiUtils.isNotEmpty(scheme)) {
            var errorMessage = ""
            // Only the first listed scheme sets a message without any other action. The "lapin"
            // branch opens a web fallback and still shows its message. The "lapinm" branch leaves
            // errorMessage empty, so it never toasts. Any other scheme gets the generic message.
            when (scheme) {
                "pinduoduo" -> errorMessage = "没有安装拼多多应用"
                "lapin" -> {
                    errorMessage = "没有辣品应用"
                    val uri = Uri.parse("http://m.shop.example/apps.htm")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
                "lapinm" -> run {
                    // This path is taken only when the host is "product" and the package checked
                    // by isWeChatInstalled is present. Otherwise the same web fallback as "lapin"
                    // opens.
                    if (host == "product" && isWeChatInstalled(context)) {
                        var mpUrl = "yunrili://openmp?appid=lapin"
                        try {
                            // The original url is encoded, placed inside the page path, and the
                            // whole path is encoded again. When this openmp link is parsed, the
                            // path parameter is decoded once, so the inner url value arrives still
                            // encoded and stays one parameter. If encoding throws, the link keeps
                            // only the appid.
                            mpUrl = "yunrili://openmp?appid=lapin&path=" + URLEncoder.encode("pages/index/index?url=" + URLEncoder.encode(url, "utf-8"), "utf-8")
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                        val uri = Uri.parse(mpUrl)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                        return@run
                    }
                    val uri = Uri.parse("http://m.shop.example/apps.htm")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
                else -> errorMessage = "没有App可以打开此链接"
            }

            if (UiUtils.isNotEmpty(errorMessage)) {
                UiUtils.showToast(errorMessage, Toast.LENGTH_SHORT)
            }
        }
        return true
    }

    private fun openScheme(context: Context, appId: String, path: String?, type: String?): Boolean {
        // The helper's result is not consulted, and true is always returned.
        WeChatHelper.openMiniProgram(context, appId, path, type)
        return true
    }

    private fun openMeSectionOne(context: Context): Boolean {
        // The click handler is invoked with a freshly built View on the given context, since no
        // real clicked view exists here.
        MeFragment.MeClickActions().scan(View(context))
        return true
    }

    private fun openAddReminder(context: Context, addReminderType: Int?): Boolean {
        var intent = Intent(context, AddActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        }
        // The type is omitted only when null. parseUri always supplies one, defaulting to
        // ReminderType.SCHEDULE.
        addReminderType?.let { intent.putExtra("reminderType", it) }
        context.startActivity(intent)
        return true
    }

    private fun openMeSectionTwo(context: Context): Boolean {
        MeFragment.MeClickActions().coin(View(context))
        return true
    }

    private fun openMeSectionThree(context: Context): Boolean {
        MeFragment.MeClickActions().shop(View(context))
        return true
    }

    private val homeSchemeRegex = Regex("^yunrili://home\\??", RegexOption.IGNORE_CASE)
    private val httpUrlRegex = Regex("^http[s]?://", RegexOption.IGNORE_CASE)
    private val messageUrlRegex = Regex("http[s]?://.+?/message/[\\d]+", RegexOption.IGNORE_CASE)
    private val articleUrlRegex = Regex("http[s]?://.+?/article/[\\d]+", RegexOption.IGNORE_CASE)
    /**
     * The pattern requires at least one character before "mytime", at least one after it, and then
     * the literal "/l?k=".
     */
    private val lapinUrlRegex = Regex(".+?mytime.+?/l\\?k=", RegexOption.IGNORE_CASE)

    /**
     * Holds the result of one parse. uriType picks the handler, and only the fields that type
     * reads are filled. params keeps every decoded query value, keyed by name, in its original
     * order.
     */
    data class UriAction(
            val sourceUri: String?,
            val uriType: Int,
            val subscribeId: Int? = null,
            val subscribeOpenType: Int? = null,
            val url: String? = null,
            val messageId: Int? = null,
            val keyword: String? = null,
            val qrLoginKey: String? = null,
            val reminderId: Int = 0,
            val localReminderId: Int = 0,
            val outlookId: String? = null,
            val appScheme: String? = null,
            val appHost: String? = null,
            val mpAppId: String? = null,
            val mpAppPath: String? = null,
            val mpAppType: String? = null,
            val addReminderType: Int? = null,
            val params: Map<String, List<String>>? = null,
            val city: String? = null
    ) {
        // Returns the original string when one was kept. Otherwise it rebuilds a link for four
        // types, and every other type falls back to the home link.
        override fun toString(): String {
            if (UiUtils.isNotEmpty(sourceUri))
                return sourceUri!!
            else {
                return when (uriType) {
                    URI_TYPE_SUBSCRIBE -> "yunrili://subscribe?subscribeId=$subscribeId&subscribeOpenType=$subscribeOpenType"
                    URI_TYPE_URL -> "yunrili://url?url=${Uri.encode(url)}"
                    URI_TYPE_SEARCH -> "yunrili://search?keyword=${Uri.encode(keyword)}"
                    URI_TYPE_REMINDER_DETAIL -> "yunrili://reminder?rid=$reminderId&lid=$localReminderId&outlookid=${outlookId ?: ""}"
                    else -> "yunrili://home"
                }
            }
        }

        companion object {

            /**
             * The values 1 to 9 and 50 to 57 are matched by handleUrl and toString, so they must
             * stay distinct.
             */
            const val URI_TYPE_SUBSCRIBE = 1
            const val URI_TYPE_URL = 2
            const val URI_TYPE_MESSAGE = 3
            const val URI_TYPE_SEARCH = 4
            const val URI_TYPE_DATE_TODAY = 5
            const val URI_TYPE_ARTICLE = 6
            const val URI_TYPE_BAICHUAN = 7
            const val URI_TYPE_JDKEPLER = 8
            const val URI_TYPE_QR_LOGIN = 9

            const val URI_TYPE_REMINDER_DETAIL = 50
            const val URI_TYPE_APPS = 51
            const val URI_TYPE_OPEN_MP = 52
            const val URI_TYPE_ME_SECTION_ONE = 53
            const val URI_TYPE_ADD_REMINDER = 54
            const val URI_TYPE_ME_SECTION_TWO = 55
            const val URI_TYPE_ME_SECTION_THREE = 56
            const val URI_TYPE_WEATHER_DETAIL = 57

        }

    }

    /**
     * Maps each query parameter name to all of its values, in order, as decoded by Uri. For
     * example, "?a=1&a=2&b=x" gives {a=[1, 2], b=[x]}. An empty input or any exception gives null.
     */
    private fun parseQueryParams(url: String?): Map<String, List<String>>? {
        if (!UiUtils.isNotEmpty(url)) return null
        try {
            val uri = Uri.parse(url)
            return uri.queryParameterNames.mapNotNull { p -> uri.getQueryParameters(p)?.let { p to it.toList() } }.toMap()
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Removes a single leading U+FEFF character. Any other input comes back unchanged, including
     * an empty string.
     */
    private fun stripBom(url: String): String {
        try {
            if ((url?.isNotEmpty() == true) && url[0] == '\ufeff') {
                return url.substring(1)
            }
            return url
        } catch (e: Exception) {
        }
        return url?.trim() ?: ""
    }

    /**
     * Despite the name, this scans from the end and returns the last value that parses and passes
     * validate. For ["3", "x", "0"] with x > 0, it skips "0" and "x" and returns 3. If no value
     * passes, the result is null.
     */
    private fun firstValidInt(list: List<String>, validate: (Int?) -> Boolean): Int? {
        for (i in list.indices.reversed()) {
            val value = list[i].toIntOrNull()
            if (validate(value)) {
                return value
            }
        }

        return null
    }

    /**
     * Returns the last non-empty entry, so for ["a", "", "b", ""] it gives "b". A list with only
     * empty entries gives null.
     */
    private fun lastValidValue(list: List<String>): String? {
        for (i in list.indices.reversed()) {
            if (UiUtils.isNotEmpty(list.get(i))) {
                return list.get(i)
            }
        }
        return null
    }

    /**
     * Accepts links whose scheme is neither yunrili nor http(s). It requires the cloud config to
     * be loaded. With allowall set, every such scheme is accepted. Otherwise the lower-cased
     * allowlist is used, plus three built-in schemes. Any exception, including a missing
     * schemeblock, yields null.
     */
    private fun parseAppScheme(url: String): UriAction? {
        if (url.startsWith("yunrili") || url.startsWith("http")) return null
        if (CloudConfig.getCloud() == null) return null
        try {
            val uri = Uri.parse(url)
            val scheme = uri.scheme?.lowercase() ?: ""
            if (CloudConfig.getCloud()!!.schemeblock!!.allowall) {
                return UriAction(url, UriAction.URI_TYPE_APPS, url = url, appScheme = scheme, appHost = uri.host?.lowercase())
            } else {
                val allowlist = CloudConfig.getCloud()!!.schemeblock!!.allowlist
                        .map { it.lowercase() }.distinct().toHashSet()
                if (scheme == "lapin" || scheme == "lapinm" || scheme == "ithome" || allowlist.contains(scheme)) {
                    return UriAction(url, UriAction.URI_TYPE_APPS, url = url, appScheme = scheme, appHost = uri.host?.lowercase())
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Tries the branches in order, and the first match wins. Most prefix tests are case-sensitive,
     * while the subscribe and search tests and the home regex ignore case. depth is 0 for a
     * top-level call and 1 for the single nested re-parse of a URL action's target.
     */
    private fun parseUri(inputUrl: String?, depth: Int = 0): UriAction? {
        val url = inputUrl ?: return null
        return when {
            url.startsWith("yunrili://scancode") -> {
                val params = parseQueryParams(url)
                UriAction(url, UriAction.URI_TYPE_ME_SECTION_ONE, url = url, params = params)
            }
            url.startsWith("yunrili://add") -> {
                val params = parseQueryParams(url)
                val types = params?.get("type")
                val validType = if (params != null && types != null) lastValidValue(types) else null
                val type = validType?.toIntOrNull() ?: ReminderType.SCHEDULE
                UriAction(url, UriAction.URI_TYPE_ADD_REMINDER, url = url, addReminderType = type, params = params)
            }
            url.startsWith("yunrili://coinmall") -> {
                val params = parseQueryParams(url)
                UriAction(url, UriAction.URI_TYPE_ME_SECTION_THREE, url = url, params = params)
            }
            url.startsWith("yunrili://cointask") -> {
                val params = parseQueryParams(url)
                UriAction(url, UriAction.URI_TYPE_ME_SECTION_TWO, url = url, params = params)
            }
            url.startsWith("yunrili://weatherdetail") -> {
                val params = parseQueryParams(url)
                val cities = params?.get("city")
                val validCity = if (params != null && cities != null) lastValidValue(cities) else null
                UriAction(url, UriAction.URI_TYPE_WEATHER_DETAIL, params = params, city = validCity)
            }
            url.startsWith("yunrili://openmp") -> {
                val params = parseQueryParams(url)
                val appId = params?.get("appid")?.let { lastValidValue(it) }
                val path = params?.get("path")?.let { lastValidValue(it) }
                val tp = params?.get("type")?.let { lastValidValue(it) }
                if (UiUtils.isNotEmpty(appId)) {
                    UriAction(url, UriAction.URI_TYPE_OPEN_MP, mpAppId = appId, mpAppPath = path, mpAppType = tp, params = params)
                } else {
                    null
                }
            }
            (parseAppScheme(url) != null) -> parseAppScheme(url)
            // The custom-scheme check just above runs first but rejects anything starting with
            // "http", so every lower-case web link lands here as a plain URL action.
            httpUrlRegex.containsMatchIn(url) -> {
                val params = parseQueryParams(url)
                // The last positive integer among the mtmsgid values becomes the message id. Zero,
                // negative and non-numeric values are ignored.
                val mid = params?.get("mtmsgid")?.let { firstValidInt(it) { x -> x != null && x > 0 } }
                UriAction(url, UriAction.URI_TYPE_URL, url = url, messageId = mid, params = params)
            }
            url.startsWith("yunrili://subscribe?", true) -> {
                val params = parseQueryParams(url)
                val sid = params?.get("id")?.let { firstValidInt(it) { x -> x != null && x > 0 } }
                if (sid != null) {
                    // Only positive types are kept, so "type=0" becomes null. openSubscribe
                    // handles null the same way as 0.
                    val otp = params?.get("type")?.let { firstValidInt(it) { x -> x != null && x > 0 } }
                    UriAction(url, UriAction.URI_TYPE_SUBSCRIBE, subscribeId = sid, subscribeOpenType = otp, params = params)
                } else {
                    null
                }
            }
            url.startsWith("yunrili://reminder?") -> {
                val params = parseQueryParams(url)
                // A missing or non-numeric rid or lid becomes 0. For example, "reminder?lid=5"
                // gives rid 0 and lid 5.
                val rid = params?.get("rid")?.let { lastValidValue(it) }
                        ?.toIntOrNull() ?: 0
                val lid = params?.get("lid")?.let { lastValidValue(it) }
                        ?.toIntOrNull() ?: 0

                val outlookId = params?.get("outlookid")?.let { lastValidValue(it)?.toString() }

                // The link is rejected only when it carries neither a positive id nor a non-empty
                // outlook id.
                if (rid <= 0 && lid <= 0 && !UiUtils.isNotEmpty(outlookId)) {
                    null
                } else {
                    UriAction(url, UriAction.URI_TYPE_REMINDER_DETAIL, reminderId = rid,
                            localReminderId = lid, outlookId = outlookId, params = params)
                }
            }
            url.startsWith("yunrili://search?", true) -> {
                val params = parseQueryParams(url)
                val keyword = params?.get("key")?.let { lastValidValue(it) }
                if (UiUtils.isNotEmpty(keyword)) {
                    UriAction(url, UriAction.URI_TYPE_SEARCH, keyword = keyword, params = params)
                } else {
                    null
                }
            }
            homeSchemeRegex.containsMatchIn(url) -> {
                UriAction(url, UriAction.URI_TYPE_DATE_TODAY, params = parseQueryParams(url))
            }
            url.startsWith("yunrili://baichuan?") -> {
                val params = parseQueryParams(url)
                val article = params?.get("url")?.let { lastValidValue(it) }
                if (UiUtils.isNotEmpty(article)) {
                    UriAction(url, UriAction.URI_TYPE_BAICHUAN, url = article, params = params)
                } else {
                    null
                }
            }
            // Both prefix spellings are accepted and produce the same action.
            url.startsWith("yunrili://jdkepler?") || url.startsWith("yunrili://jdkelper?") -> {
                val params = parseQueryParams(url)
                val jdkepler = params?.get("url")?.let { lastValidValue(it) }
                if (UiUtils.isNotEmpty(jdkepler)) {
                    UriAction(url, UriAction.URI_TYPE_JDKEPLER, url = jdkepler, params = params)
                } else {
                    null
                }
            }
            // The inner url parameter, already decoded by Uri, becomes the action's url, and the
            // wrapper string stays as sourceUri.
            url.startsWith("yunrili://url?") -> {
                val params = parseQueryParams(url)
                val messageUrl = params?.get("url")?.let { lastValidValue(it) }
                val mid = params?.get("mtmsgid")?.let { firstValidInt(it) { x -> x != null && x > 0 } }
                if (UiUtils.isNotEmpty(messageUrl)) {
                    UriAction(url, UriAction.URI_TYPE_URL, url = messageUrl, messageId = mid, params = params)
                } else {
                    null
                }
            }
            else -> null
        }?.let { action ->
            var ad = action
            // Only URL actions are refined. Message, article and lapin patterns are tried in that
            // order through the elvis chain, and the first one that produces a copy wins.
            if (action.uriType == UriAction.URI_TYPE_URL) {
                (action.let {
                    val isUrl = action.uriType == UriAction.URI_TYPE_URL && !TextUtils.isEmpty(action.url)
                    if (isUrl) {
                        // An action with an empty url never matches here. It stays a plain URL
                        // action.
                        if (messageUrlRegex.containsMatchIn(action.url!!)) {
                            action.copy(uriType = UriAction.URI_TYPE_MESSAGE)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } ?: action.let {
                    val isUrl = action.uriType == UriAction.URI_TYPE_URL && !TextUtils.isEmpty(action.url)
                    if (isUrl) {
                        // This pattern is tested only when the message pattern did not match.
                        if (articleUrlRegex.containsMatchIn(action.url!!)) {
                            action.copy(uriType = UriAction.URI_TYPE_ARTICLE)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } ?: action.let {
                    val isUrl = action.uriType == UriAction.URI_TYPE_URL && !TextUtils.isEmpty(action.url)
                    if (isUrl) {
                        // The action becomes a QR-login action only when a non-empty "k" parameter
                        // is present. A lapin-shaped link without one stays a plain URL.
                        if (lapinUrlRegex.containsMatchIn(action.url!!)) {
                            var params = parseQueryParams(action.url)
                            val lapinKey = params?.get("k")?.let { lastValidValue(it) }
                            if (UiUtils.isNotEmpty(lapinKey)) {
                                action.copy(uriType = UriAction.URI_TYPE_QR_LOGIN, qrLoginKey = lapinKey)
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                })?.let {
                    // ad keeps the original action when no pattern matched.
                    ad = it
                }

                // The nested call stops here, so the recursion is at most one level deep.
                if (depth > 0) {
                    return ad
                }
                // Parse the target URL once more and merge its parameters into the result.
                if (UiUtils.isNotEmpty(ad.url)) {
                    val nested = parseUri(ad.url!!, 1)
                    return if (nested != null) {
                        nested.copy(sourceUri = ad.sourceUri,
                                params = if (!ad.params.isNullOrEmpty()) {
                                    // The two maps are combined with +, so a name present in both
                                    // keeps the nested link's values.
                                    if (!nested.params.isNullOrEmpty()) ad.params!! + nested.params!! else ad.params
                                } else {
                                    nested.params
                                },
                                messageId = nested.messageId ?: ad.messageId,
                                qrLoginKey = nested.qrLoginKey ?: ad.qrLoginKey)
                    } else {
                        // If the target cannot be parsed, the refined outer action is used
                        // unchanged.
                        ad
                    }
                }
                // A URL action whose url is empty yields null, so handleUrl returns false for it.
                return null
            }
            // Every non-URL action is returned exactly as its branch built it.
            ad
        }

    }

}
