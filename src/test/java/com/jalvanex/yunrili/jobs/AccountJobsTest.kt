package com.jalvanex.yunrili.jobs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import backendstub.BackendServer
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jalvanex.yunrili.AppRun
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.helper.UrlLauncherHelper
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.ChangeUserInfoActivity
import com.jalvanex.yunrili.ui.JalvanexAuthActivity
import com.jalvanex.yunrili.ui.LoginActivity
import com.jalvanex.yunrili.ui.MainActivity
import com.jalvanex.yunrili.ui.QrLoginActivity
import com.jalvanex.yunrili.ui.UserCenterActivity
import com.jalvanex.yunrili.ui.WebBrowserActivity
import com.jalvanex.yunrili.ui.fragment.MeFragment
import com.jalvanex.yunrili.utils.HashUtil
import com.jalvanex.yunrili.utils.SpUtils
import com.lzy.okgo.OkGo
import com.umeng.socialize.bean.SHARE_MEDIA
import jalvanex.jssdk.RMWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @Before
    fun signedOut() = LoginManager.getInstance().logout()

    @After
    fun stop() {
        LoginManager.getInstance().logout() // the sign-in lives in a static: leave none to later tests
        BackendServer.stop()
    }

    private fun start() {
        main = AppRun.launch().get()
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
        AppRun.idle()
    }

    /** Taps the Me tab's header: signed out, the login screen opens for a result. */
    private fun tapMeHeader(): Intent {
        main.findViewById<BottomNavigationViewEx>(R.id.bottomNavigation).bottomNavigationItemViews[4].performClick()
        AppRun.idle()
        main.supportFragmentManager.fragments.first { it is MeFragment }.requireView().findViewById<View>(R.id.ll_user).performClick()
        AppRun.idle()
        return nextScreen()
    }

    /** The next screen started, past utilcode's permission screen that the start may open meanwhile. */
    private fun nextScreen(): Intent = generateSequence { shadowOf(main).nextStartedActivity }
        .first { it.component?.className != "com.blankj.utilcode.util.UtilsTransActivity" }

    private fun openLogin(): Pair<Intent, LoginActivity> {
        start()
        val intent = tapMeHeader()
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        return intent to Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** Signs in through the login screen with account and password; returns the login screen. */
    private fun passwordLogin(account: String, password: String): Pair<Intent, LoginActivity> {
        val (intent, login) = openLogin()
        BackendServer.register(account, password)
        login.tap(R.id.btn_switch_login_type)
        login.type(R.id.et_user_username, account)
        login.type(R.id.et_user_password, password)
        login.tap(R.id.btn_user_login)
        assertTrue(AppRun.until { login.isFinishing })
        return intent to login
    }

    /** Signed in, the Me header opens the user center. */
    private fun openUserCenter(): UserCenterActivity {
        val (intent, login) = passwordLogin("alice", "secret")
        shadowOf(main).receiveResult(intent, shadowOf(login).resultCode, null)
        AppRun.idle()
        val next = nextScreen()
        assertEquals(UserCenterActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(UserCenterActivity::class.java, next).setup().get()
    }

    private fun edits(v: View): List<EditText> = if (v is EditText) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { edits(g.getChildAt(it)) } } ?: emptyList()

    // J20
    @Test
    fun passwordLoginSignsInTheAccountAndReturnsOk() {
        val (_, login) = openLogin()
        BackendServer.register("alice", "secret")
        login.tap(R.id.btn_switch_login_type)
        login.type(R.id.et_user_username, "alice")
        login.tap(R.id.btn_user_login) // no password: refused, nothing sent
        AppRun.idle()
        assertFalse(BackendServer.requests.any { it.startsWith("GET /api/user/login?") })
        login.type(R.id.et_user_password, "secret")
        login.tap(R.id.btn_user_login)
        assertTrue(AppRun.until { login.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("alice", LoginManager.getInstance().getUserInfo()!!.username)
        assertTrue(SpUtils.getValue(app, "localAccessToken", "").toString().isNotEmpty())
        assertTrue(BackendServer.requests.any { it.startsWith("GET /api/user/login?") })
    }

    // J21
    @Test
    fun smsCodeRequestReachesTheStandInAndStopsAtTheBlankedKey() {
        val (_, login) = openLogin()
        login.type(R.id.et_user_username, "13800000000")
        login.tap(R.id.btn_getCode)
        assertTrue(AppRun.until { ShadowToast.showedToast("未知错误") })
        assertTrue(BackendServer.requests.any { it.startsWith("POST /api/sms/timestamp?client=mytime_android") })
        assertFalse(BackendServer.requests.any { it.contains("/api/sms/send") })
        login.type(R.id.et_phone_code, "123456")
        login.tap(R.id.btn_user_login)
        AppRun.idle()
        assertFalse(BackendServer.requests.any { it.contains("/api/sms/reglogin") })
        assertFalse(login.isFinishing)
    }

    // J22
    @Test
    fun thirdPartyButtonsReportTheShareStandInsError() {
        val (_, login) = openLogin()
        for (id in listOf(R.id.iv_wx, R.id.iv_qq, R.id.iv_wb)) {
            ShadowToast.reset()
            login.tap(id)
            AppRun.idle()
            assertTrue(ShadowToast.getTextOfLatestToast().contains("not available"))
        }
        assertFalse(login.isFinishing)
    }

    // J22: an account the platform answers for is checked (IsBind) and bound (bindplat) at the stand-in
    @Test
    fun platformAccountNotBoundYetIsBoundToTheSignedInAccount() {
        openUserCenter()
        val client = OkGo.getInstance().okHttpClient
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor { chain ->
            val url = chain.request().url()
            chain.proceed(if (url.host() != "account.example") chain.request()
            else chain.request().newBuilder().url(url.newBuilder().scheme("http").host("localhost").port(BackendServer.DEFAULT_PORT).build()).build())
        }.build())
        var bound = false
        val done = object : LoginManager.BindResultCallback {
            override fun onBindSuccess() { bound = true }
            override fun onBindFailure() {}
        }
        // what the share SDK would answer for a QQ account
        LoginManager.Companion.ThirdPartyAuthCallback(SHARE_MEDIA.QQ, done)
            .onSuccess(mutableMapOf("uid" to "openid1", "unionid" to "union1", "accessToken" to "t", "name" to "Alice QQ"))
        assertTrue(AppRun.until { bound })
        OkGo.getInstance().setOkHttpClient(client)
        assertTrue(BackendServer.requests.any { it.startsWith("GET /api/applogin.asmx/IsBind?bindType=qq&code=") })
        assertTrue(BackendServer.requests.any { it.startsWith("GET /api/user/bindplat?") && it.contains("type=qq") && it.contains("nick=Alice%20QQ") })
        assertTrue(ShadowToast.showedToast("绑定成功"))
    }

    // J23
    @Test
    fun registerPageHandsTheLoginBackThroughTheJsBridge() {
        val (_, login) = openLogin()
        BackendServer.register("bob", "pw")
        login.tap(R.id.tv_register)
        val page = shadowOf(login).nextStartedActivity
        assertEquals(WebBrowserActivity::class.java.name, page.component!!.className)
        assertEquals("/web/register", Uri.parse(page.getStringExtra("url")).path)
        assertEquals("mytime_android", Uri.parse(page.getStringExtra("url")).getQueryParameter("app"))
        login.tap(R.id.tv_forget)
        assertEquals("/web/forgetpwd", Uri.parse(shadowOf(login).nextStartedActivity.getStringExtra("url")).path)
        val browser = Robolectric.buildActivity(WebBrowserActivity::class.java, page).setup().get()
        val bridge = shadowOf(browser.findViewById<WebView>(R.id.browser)).getJavascriptInterface("__jalvanexLoginBridge") as RMWebView<*>.LoginBridge
        bridge.RegOk("bob", "pw")
        assertTrue(browser.isFinishing)
        assertTrue(AppRun.until { login.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("bob", LoginManager.getInstance().getUserInfo()!!.username)
    }

    // J24
    @Test
    fun userCenterShowsBindingsAndLogsOut() {
        AppRun.backend()
        BackendServer.register("alice", "secret")
        URL("http://localhost:${BackendServer.DEFAULT_PORT}/api/user/bindplat?userhash=alice&type=qq").readText()
        val center = openUserCenter()
        assertTrue(AppRun.until { center.findViewById<SwitchCompat>(R.id.sm_qq).isChecked })
        assertFalse(center.findViewById<SwitchCompat>(R.id.sm_wx).isChecked)
        assertFalse(center.findViewById<SwitchCompat>(R.id.sm_wb).isChecked)
        center.tap(R.id.rl_avatar) // the avatar row opens the picture picker
        assertEquals(188, shadowOf(center).nextStartedActivityForResult.requestCode)
        center.tap(R.id.sm_qq)
        assertTrue(AppRun.until { BackendServer.requests.any { it.startsWith("GET /api/user/unbind?") && it.endsWith("type=qq") } })
        center.tap(R.id.btn_login_out)
        assertTrue(AppRun.until { center.isFinishing })
        assertEquals(null, LoginManager.getInstance().getUserInfo())
        assertEquals("", SpUtils.getValue(app, "localAccessToken", "x"))
    }

    // J25
    @Test
    fun nicknameEditReachesTheStandIn() {
        val fragment = openEditor(R.id.rl_nick)
        edits(fragment).single().setText("Alice Liddell")
        AppRun.idle()
        assertTrue(fragment.findViewById<View>(R.id.changeButton).isEnabled)
        fragment.findViewById<View>(R.id.changeButton).performClick()
        assertTrue(AppRun.until { BackendServer.requests.any { it.contains("/api/user/modifynick?") } })
        assertTrue(BackendServer.requests.any { it.contains("nick=Alice%20Liddell") })
    }

    /** Opens the user center's editor row [row] and returns the editor fragment's view. */
    private fun openEditor(row: Int): View {
        val center = openUserCenter()
        center.tap(row)
        val editor = Robolectric.buildActivity(ChangeUserInfoActivity::class.java, shadowOf(center).nextStartedActivity).setup().get()
        AppRun.idle()
        return editor.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()
    }

    // J25: the new mobile number and the typed code go to the stand-in
    @Test
    fun mobileChangeSendsNumberAndCode() {
        val fragment = openEditor(R.id.rl_mobile)
        fragment.findViewById<EditText>(R.id.tv_mobile).setText("13900000000")
        fragment.findViewById<EditText>(R.id.tv_checkCode).setText("2468")
        AppRun.idle()
        fragment.findViewById<View>(R.id.changeButton).performClick()
        assertTrue(AppRun.until { ShadowToast.showedToast(app.getString(R.string.change_success)) })
        assertTrue(BackendServer.requests.any { it.contains("/api/user/changemobile?") && it.contains("newmobile=%2B86-13900000000&checkcode=2468") })
    }

    // J25: an e-mail code is requested, then the new address and the code go to the stand-in
    @Test
    fun emailChangeSendsAddressAndCode() {
        val fragment = openEditor(R.id.rl_email)
        val (address, code) = edits(fragment)
        address.setText("alice@mail.example")
        fragment.findViewById<View>(R.id.btn_sendCheckCode).performClick()
        assertTrue(AppRun.until { ShadowToast.showedToast(app.getString(R.string.change_check_code_send_success_text)) })
        code.setText("1357")
        AppRun.idle()
        fragment.findViewById<View>(R.id.changeButton).performClick()
        assertTrue(AppRun.until { ShadowToast.showedToast(app.getString(R.string.change_success)) })
        assertTrue(BackendServer.requests.any { it.contains("/api/user/modifyemail?") && it.contains("email=alice%40mail.example&code=1357") })
    }

    // J25: the old password can't be checked while the user hash key stays blanked: refused without a request
    @Test
    fun passwordChangeStopsAtTheOldPasswordCheck() {
        val fragment = openEditor(R.id.rl_password)
        val (old, new, again) = edits(fragment)
        old.setText("secret"); new.setText("newpw"); again.setText("newpw")
        AppRun.idle()
        fragment.findViewById<View>(R.id.changeButton).performClick()
        assertTrue(AppRun.until { ShadowToast.showedToast(app.getString(R.string.change_failed)) })
        assertFalse(BackendServer.requests.any { it.contains("/api/user/modifypassword") })
    }

    // J26
    @Test
    fun qrLoginKeyIsScannedThenConfirmed() {
        passwordLogin("alice", "secret")
        UrlLauncherHelper.handleUrl(main, "https://mytime.example/l?k=abc")
        val qr = Robolectric.buildActivity(QrLoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(AppRun.until { BackendServer.requests.any { it.contains("/api/qrlogin/setstate") } })
        qr.tap(R.id.btn_qr_confirm)
        assertTrue(AppRun.until { qr.isFinishing })
        val states = BackendServer.requests.filter { it.contains("/api/qrlogin/setstate?accesstoken=") }
        assertEquals(listOf("\"state\":1", "\"state\":2"), states.map { Regex("\"state\":-?\\d").find(it)!!.value })
        assertTrue(states.all { it.contains("\"qrApp\":\"abc\"") })
    }

    // J27
    @Test
    fun authProviderIsExportedAndRefusesAnUnknownCaller() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("rmauth://auth.jalvanex.com")).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        assertEquals(JalvanexAuthActivity::class.java.name, info.name)
        assertTrue(info.exported)
        val controller = Robolectric.buildActivity(JalvanexAuthActivity::class.java, intent.putExtra("showAuthPage", true))
        shadowOf(controller.get()).setCallingPackage("com.example.other")
        val auth = controller.create().get()
        assertTrue(auth.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).resultCode)
    }

    // J20: a saved sign-in is renewed at start without the login screen
    @Test
    fun savedSignInIsRenewedSilentlyAtStart() {
        AppRun.backend()
        BackendServer.register("carol", "pw")
        saveSignIn("carol", HashUtil.md5("pw"))
        start()
        assertTrue(AppRun.until { LoginManager.getInstance().isLoggedIn })
        assertEquals("carol", LoginManager.getInstance().getUserInfo()!!.username)
        assertTrue(tapMeHeader().component!!.className == UserCenterActivity::class.java.name)
    }

    // J20: a saved sign-in whose password changed elsewhere shows the stand-in's message and signs out
    @Test
    fun staleSavedSignInShowsTheStandInsMessageAndSignsOut() {
        AppRun.backend()
        BackendServer.register("carol", "new")
        saveSignIn("carol", HashUtil.md5("old"))
        start()
        assertTrue(AppRun.until { ShadowToast.showedToast("用户名或密码错误") })
        assertEquals("", SpUtils.getValue(app, "localUserHashBase64", "x"))
        assertEquals(null, LoginManager.getInstance().getUserInfo())
    }

    /** What an earlier sign-in leaves in the preferences (the stand-in reads the hash as Base64 of "account|md5"). */
    private fun saveSignIn(account: String, md5: String) {
        val hash = Base64.getEncoder().encodeToString("$account|$md5".toByteArray())
        SpUtils.putValue(app, "localUserHash", hash)
        SpUtils.putValue(app, "localUserHashBase64", hash)
    }
}
