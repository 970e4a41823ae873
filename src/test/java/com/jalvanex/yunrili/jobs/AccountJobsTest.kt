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

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @Before
    fun signedOut() = LoginManager.getInstance().logout()

    @After
    fun stop() {
        AppRun.close()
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

    /** Signed in (as a finished sign-in leaves the app), the Me header opens the user center. */
    private fun openUserCenter(): UserCenterActivity {
        AppRun.signIn("alice", "secret")
        start()
        val next = tapMeHeader()
        assertEquals(UserCenterActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(UserCenterActivity::class.java, next).setup().get()
    }

    private fun edits(v: View): List<EditText> = if (v is EditText) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { edits(g.getChildAt(it)) } } ?: emptyList()

    // J20: the hash of account and password is made with the blanked key: the stand-in can't read it and refuses
    @Test
    fun passwordLoginIsRefusedWithTheStandInsMessage() {
        val (_, login) = openLogin()
        login.tap(R.id.btn_switch_login_type)
        login.type(R.id.et_user_username, "alice")
        login.tap(R.id.btn_user_login) // no password: refused, nothing sent
        AppRun.idle()
        assertFalse(BackendServer.requests.any { it.startsWith("GET /api/user/login?") })
        login.type(R.id.et_user_password, "secret")
        login.tap(R.id.btn_user_login)
        assertTrue(AppRun.until { ShadowToast.showedToast("用户名或密码错误") })
        assertTrue(BackendServer.requests.any { it.startsWith("GET /api/user/login?hash=&") })
        assertFalse(login.isFinishing)
        assertEquals(null, LoginManager.getInstance().getUserInfo())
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

    // J22: an account the platform answers for is checked (IsBind), then bound by the user hash, which the
    // blanked key leaves empty: the stand-in refuses the bind
    @Test
    fun platformAccountNotBoundYetIsCheckedAndItsBindRefused() {
        AppRun.signIn("alice", "secret")
        start()
        val client = OkGo.getInstance().okHttpClient
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor { chain ->
            val url = chain.request().url()
            chain.proceed(if (url.host() != "account.example") chain.request()
            else chain.request().newBuilder().url(url.newBuilder().scheme("http").host("localhost").port(BackendServer.DEFAULT_PORT).build()).build())
        }.build())
        var failed = false
        val done = object : LoginManager.BindResultCallback {
            override fun onBindSuccess() {}
            override fun onBindFailure() { failed = true }
        }
        // what the share SDK would answer for a QQ account
        LoginManager.Companion.ThirdPartyAuthCallback(SHARE_MEDIA.QQ, done)
            .onSuccess(mutableMapOf("uid" to "openid1", "unionid" to "union1", "accessToken" to "t", "name" to "Alice QQ"))
        assertTrue(AppRun.until { failed })
        OkGo.getInstance().setOkHttpClient(client)
        assertTrue(BackendServer.requests.any { it.startsWith("GET /api/applogin.asmx/IsBind?bindType=qq&code=") })
        assertTrue(BackendServer.requests.any { it.startsWith("GET /api/user/bindplat?userhash=&") && it.contains("type=qq") && it.contains("nick=Alice%20QQ") })
        assertTrue(ShadowToast.showedToast("用户不存在"))
    }

    // J23
    @Test
    fun registerPageHandsTheLoginBackThroughTheJsBridge() {
        val (_, login) = openLogin()
        login.tap(R.id.tv_register)
        val page = shadowOf(login).nextStartedActivity
        assertEquals(WebBrowserActivity::class.java.name, page.component!!.className)
        assertEquals("/web/register", Uri.parse(page.getStringExtra("url")).path)
        assertEquals("mytime_android", Uri.parse(page.getStringExtra("url")).getQueryParameter("app"))
        login.tap(R.id.tv_forget)
        assertEquals("/web/forgetpwd", Uri.parse(shadowOf(login).nextStartedActivity.getStringExtra("url")).path)
        val browser = Robolectric.buildActivity(WebBrowserActivity::class.java, page).setup().get()
        val bridge = shadowOf(browser.findViewById<WebView>(R.id.browser)).getJavascriptInterface("__jalvanexLoginBridge") as RMWebView<*>.LoginBridge
        // a hash that does not open (the blanked key opens none) starts no sign-in
        bridge.ThirdLogin("00")
        AppRun.idle()
        assertFalse(browser.isFinishing)
        bridge.RegOk("bob", "pw")
        assertTrue(AppRun.until { browser.isFinishing })
        // the sign-in that follows sends the hash of the blanked key: refused
        assertTrue(AppRun.until { ShadowToast.showedToast("用户名或密码错误") })
        assertFalse(login.isFinishing)
    }

    // J24: the bindings are asked by the user hash, which the blanked key leaves empty: the stand-in refuses, none shows bound
    @Test
    fun userCenterShowsBindingsAndLogsOut() {
        val center = openUserCenter()
        assertTrue(AppRun.until { BackendServer.requests.any { it.startsWith("GET /api/user/platinfo?userhash=") } })
        AppRun.idle()
        assertFalse(center.findViewById<SwitchCompat>(R.id.sm_qq).isChecked)
        center.tap(R.id.rl_avatar) // the avatar row opens the picture picker
        assertEquals(188, shadowOf(center).nextStartedActivityForResult.requestCode)
        center.tap(R.id.btn_login_out)
        assertTrue(AppRun.until { center.isFinishing })
        assertEquals(null, LoginManager.getInstance().getUserInfo())
        assertEquals("", SpUtils.getValue(app, "localAccessToken", "x"))
    }

    // J25: the account edits name the account by its user hash, which the blanked key leaves empty: the stand-in refuses them
    @Test
    fun nicknameEditReachesTheStandInAndIsRefused() {
        val fragment = openEditor(R.id.rl_nick)
        edits(fragment).single().setText("Alice Liddell")
        AppRun.idle()
        assertTrue(fragment.findViewById<View>(R.id.changeButton).isEnabled)
        fragment.findViewById<View>(R.id.changeButton).performClick()
        assertTrue(AppRun.until { BackendServer.requests.any { it.contains("/api/user/modifynick?") } })
        assertTrue(BackendServer.requests.any { it.contains("userhash=&nick=Alice%20Liddell") })
        assertTrue(AppRun.until { ShadowToast.showedToast("用户不存在") })
    }

    /** Opens the user center's editor row [row] and returns the editor fragment's view. */
    private fun openEditor(row: Int): View {
        val center = openUserCenter()
        center.tap(row)
        val editor = Robolectric.buildActivity(ChangeUserInfoActivity::class.java, shadowOf(center).nextStartedActivity).setup().get()
        AppRun.idle()
        return editor.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()
    }

    // J25: the new mobile number and the typed code go to the stand-in, which refuses the empty user hash
    @Test
    fun mobileChangeSendsNumberAndCodeAndIsRefused() {
        val fragment = openEditor(R.id.rl_mobile)
        fragment.findViewById<EditText>(R.id.tv_mobile).setText("13900000000")
        fragment.findViewById<EditText>(R.id.tv_checkCode).setText("2468")
        AppRun.idle()
        fragment.findViewById<View>(R.id.changeButton).performClick()
        assertTrue(AppRun.until { ShadowToast.showedToast(app.getString(R.string.change_failed)) })
        assertTrue(BackendServer.requests.any { it.contains("/api/user/changemobile?userhash=&newmobile=%2B86-13900000000&checkcode=2468") })
    }

    // J25: an e-mail code is asked for by the hash of the user hash and the address: the stand-in refuses the empty hash
    @Test
    fun emailCodeRequestIsRefused() {
        val fragment = openEditor(R.id.rl_email)
        edits(fragment).first().setText("alice@mail.example")
        fragment.findViewById<View>(R.id.btn_sendCheckCode).performClick()
        assertTrue(AppRun.until { BackendServer.requests.any { it.startsWith("GET /api/user/sendemail?hash=") } })
        assertTrue(AppRun.until { ShadowToast.showedToast("用户不存在") })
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
        AppRun.signIn("alice", "secret")
        start()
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

    // J01/J20: a saved sign-in is sent again at start; the stand-in can't read its hash and refuses: its message
    // shows and the app signs out
    @Test
    fun savedSignInIsSentAtStartAndRefused() {
        AppRun.backend()
        SpUtils.putValue(app, "localUserHash", "stored-hash")
        SpUtils.putValue(app, "localUserHashBase64", "stored-hash-b64")
        start()
        assertTrue(AppRun.until { ShadowToast.showedToast("用户名或密码错误") })
        assertTrue(BackendServer.requests.any { it.startsWith("GET /api/user/login?hash=stored-hash-b64&") })
        assertEquals("", SpUtils.getValue(app, "localUserHashBase64", "x"))
        assertEquals(null, LoginManager.getInstance().getUserInfo())
    }
}
