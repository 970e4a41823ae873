/*
 * Robolectric tests for the Me tab's features: message centre, settings, about and upgrade, the
 * in-app browser and its script bridge, deep links, QR scanning, picture preview, sharing, coin
 * pages and push. Most tests begin with meTab, which signs out, launches, accepts a pending
 * AlertDialog and opens the Me tab. From there tapMe taps a row and build turns the started intent
 * into a resumed activity. Page-script calls are imitated by invoking the object registered as
 * "_dsbridge" on the WebView, and the answer is read from the last script the WebView evaluated.
 * The calls counter gives each bridge call its own callback name within a test.
 */
package com.jalvanex.yunrili.jobs

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backendstub.BackendServer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.contrarywind.view.WheelView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jalvanex.yunrili.AppRun
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.helper.UmengPushHelper
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.services.DownloadService
import com.jalvanex.yunrili.ui.AboutActivity
import com.jalvanex.yunrili.ui.AddActivity
import com.jalvanex.yunrili.ui.LoginActivity
import com.jalvanex.yunrili.ui.MainActivity
import com.jalvanex.yunrili.ui.MessageActivity
import com.jalvanex.yunrili.ui.PictureActivity
import com.jalvanex.yunrili.ui.ScanCodeActivity
import com.jalvanex.yunrili.ui.SchemeActivity
import com.jalvanex.yunrili.ui.SettingActivity
import com.jalvanex.yunrili.ui.WebBrowserActivity
import com.jalvanex.yunrili.ui.fragment.BroadcastMessageFragment
import com.jalvanex.yunrili.ui.fragment.MeFragment
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.views.MyWeekBar
import com.jalvanex.yunrili.views.ShareDialog
import com.jalvanex.yunrili.views.UpdateDialog
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.time.Instant
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class WebJobsTest {
    @After
    fun close() = AppRun.close()

    /**
     * Read on each access, because each test runs in a new Application instance.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * Built from the BackendServer port so expected URLs match what the app loads.
     */
    private val host = "http://localhost:${BackendServer.DEFAULT_PORT}"

    /** The app started from the launcher, privacy agreed, signed out, on the Me tab. */
    private fun meTab(backend: Boolean = true): MainActivity {
        // Signed out first, so the sign-in-gated rows behave as for a new user.
        LoginManager.getInstance().logout()
        val main = if (backend) AppRun.launch().get() else launchAlone()
        (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        AppRun.idle()
        main.findViewById<BottomNavigationViewEx>(R.id.bottomNavigation).bottomNavigationItemViews[4].performClick()
        AppRun.idle()
        // Drains the activities started during launch, so the next started intent belongs to the
        // test's own tap.
        while (shadowOf(main).nextStartedActivity != null) Unit
        return main
    }

    /**
     * AppRun.launch without starting the backend: another sandbox of this JVM (another graphics
     * mode) may hold its port already, and then answers in its place.
     */
    private fun launchAlone(): MainActivity {
        // Clears the factory's static instance, so view models are created for this test's
        // Application and not reused from an earlier one.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, MainActivity::class.java.name)
        return Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get().also { AppRun.idle(20) }
    }

    /** Taps a row of the Me tab (the Me page's own, not the placeholder page's). */
    private fun tapMe(main: MainActivity, row: Int) {
        main.supportFragmentManager.fragments.first { it is MeFragment }.requireView().findViewById<View>(row).performClick()
        AppRun.idle()
    }

    /** The activity the intent started, built and resumed. */
    private fun <T : Activity> build(started: Intent?, cls: Class<T>): T {
        // The component class is checked first, so a wrong screen fails with a clear message
        // instead of building the wrong activity.
        assertEquals(cls.name, started?.component?.className)
        return Robolectric.buildActivity(cls, started).setup().get().also { AppRun.idle() }
    }

    /** Calls the page bridge as the page's script does; returns the script the answer came back in. */
    private fun bridge(web: WebView, method: String, data: String = "null", answers: Boolean = true): String? {
        // Returns the object the app registered on the WebView under the name the page script
        // would use.
        val b = shadowOf(web).getJavascriptInterface("_dsbridge")
        // Callback names run cb1, cb2 and so on, so each answer can be told apart from earlier
        // ones.
        val cb = "cb" + ++calls
        // The method is called by reflection with the method name and a JSON argument holding the
        // data and the callback name, which is how a page script would call it.
        b.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(b, method, """{"data":$data,"_dscbstub":"$cb"}""")
        // When an answer is expected, waits until a script invoking this call's callback is
        // evaluated. Otherwise it only idles, and the returned script may belong to an earlier
        // call.
        if (answers) AppRun.until { shadowOf(web).lastEvaluatedJavascript?.contains("$cb(") == true } else AppRun.idle()
        return shadowOf(web).lastEvaluatedJavascript
    }
    private var calls = 0

    private fun browser(url: String): WebView {
        // The browser screen takes the page address from the "url" extra.
        val intent = Intent(app, WebBrowserActivity::class.java).putExtra("url", url)
        return build(intent, WebBrowserActivity::class.java).findViewById(R.id.browser)
    }

    private fun latestDialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /**
     * Depth-first, returning the first match that passes test. Unlike collect in the other tests,
     * it also searches inside RecyclerViews.
     */
    private fun <T : View> View.find(cls: Class<T>, test: (T) -> Boolean = { true }): T? {
        if (cls.isInstance(this) && test(cls.cast(this)!!)) return cls.cast(this)
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(cls, test)?.let { return it }
        return null
    }

    @Test // J40
    fun messageCenterPagesSystemMessagesAndMarksOneRead() {
        val main = meTab()
        AppRun.signIn("webuser", "secret")
        java.net.URL("$host/api/message/get?casttype=0").readText() // the stand-in stamps its own two messages at its first answer: before the app looks
        // Twenty-one messages are posted on top of the two the server adds itself, for 23 in all.
        repeat(21) { BackendServer.postMessage(0, null, "公告$it", "内容$it") }
        // The stand-in stamps the messages with the real time: the device's clock (Robolectric's) catches up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(maxOf(0L, Instant.now().toEpochMilli() - System.currentTimeMillis()) + 1000))
        tapMe(main, R.id.ll_message)
        val messages = build(shadowOf(main).nextStartedActivity, MessageActivity::class.java)
        val page = messages.supportFragmentManager.fragments.first { it is BroadcastMessageFragment }
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_list)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // The first page holds at least 20 rows.
        assertTrue(AppRun.until { adapter.data.size >= 20 })
        // Scrolling to row 19 is what makes the list load its next page, which brings the total to
        // 23.
        list.scrollToPosition(19)
        assertTrue("rows ${adapter.data.size}, bound ${list.childCount}", AppRun.until { adapter.data.size == 23 })
        list.scrollToPosition(0)
        AppRun.idle()
        // Tapping the first row marks it read, which sends a read request carrying the message id.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.view_root).performClick()
        assertTrue(AppRun.until { BackendServer.requests.any { it.contains("/api/message/read?id=") } })
        shadowOf(messages).clickMenuItem(R.id.btn_read_all)
        // After read-all, another row's title switches to the read colour, textColor3.
        assertTrue(AppRun.until { list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_title).currentTextColor == app.getColor(R.color.textColor3) })
    }

    @Test // J41
    fun settingsKeepAndApplyFirstDayOfWeekAndFestivalSwitch() {
        val main = meTab()
        tapMe(main, R.id.rl_setting)
        val settings = build(shadowOf(main).nextStartedActivity, SettingActivity::class.java)
        val root = settings.window.decorView
        (root.find(TextView::class.java) { it.text == "每周起始日" }!!.parent.parent as View).performClick()
        AppRun.idle()
        // The wheel index is set directly and then committed, storing 0 under firstDayLocal.
        latestDialogView().find(WheelView::class.java)!!.currentItem = 0
        latestDialogView().findViewById<View>(R.id.btn_commit).performClick()
        AppRun.idle()
        assertEquals(0, SpUtils.getValue(app, "firstDayLocal", 1))
        assertTrue(root.find(TextView::class.java) { it.text == "周日" } != null)
        // Tab 0 is Home. Its week bar's first cell shows the new first day of the week.
        main.findViewById<BottomNavigationViewEx>(R.id.bottomNavigation).bottomNavigationItemViews[0].performClick()
        AppRun.idle()
        assertEquals("日", (main.window.decorView.find(MyWeekBar::class.java)!!.getChildAt(0) as TextView).text.toString())
        // Tapping the switch flips festivalSwitchLocal from its default, true, to false.
        settings.findViewById<View>(R.id.sw_festival).performClick()
        AppRun.idle()
        assertEquals(false, SpUtils.getValue(app, "festivalSwitchLocal", true))
    }

    @Test // J42
    fun aboutShowsVersionAndTogglesToCode() {
        val main = meTab()
        tapMe(main, R.id.rl_about)
        val about = build(shadowOf(main).nextStartedActivity, AboutActivity::class.java)
        val version = about.findViewById<TextView>(R.id.tv_version)
        assertEquals("v1.0", version.text.toString())
        // Tapping the version text swaps the version name for the version code.
        version.performClick()
        assertEquals("1", version.text.toString())
    }

    @Test // J43
    fun upgradeFromAboutDownloadsApkAndAsksToInstallIt() {
        val main = meTab()
        tapMe(main, R.id.rl_about)
        val about = build(shadowOf(main).nextStartedActivity, AboutActivity::class.java)
        // The upgrade offer is server-wide, so it is reset to 0 in finally for the tests that
        // follow.
        BackendServer.offerUpgrade(999)
        try {
            about.findViewById<View>(R.id.rl_update).performClick()
            assertTrue(AppRun.until { ShadowDialog.getLatestDialog() is UpdateDialog })
            // The badge is shown once the check has found a newer version.
            assertEquals(View.VISIBLE, about.findViewById<View>(R.id.ll_has_new_badge).visibility)
            // The offer's own tip and change line, not the up-to-date answer.
            assertEquals("发现新版本", latestDialogView().findViewById<TextView>(R.id.tv_title).text.toString())
            val changes = latestDialogView().findViewById<RecyclerView>(R.id.recyclerView)
            // Change lines are bound asynchronously, so the first row is polled for the version
            // prefix.
            assertTrue(AppRun.until { (changes.getChildAt(0) as? TextView)?.text?.startsWith("版本 999：") == true })
            latestDialogView().findViewById<View>(R.id.btn_go).performClick()
            // The widgets' services started with the app come first.
            val service = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == DownloadService::class.java.name }
            // Robolectric does not run services by itself, so the download service is created and
            // given the intent by hand.
            Robolectric.buildIntentService(DownloadService::class.java, service).create().startCommand(0, 1)
            var install: Intent? = null
            assertTrue(AppRun.until { install = shadowOf(app).nextStartedActivity; install != null })
            // The install intent carries the APK MIME type and a content URI from the app's
            // FileProvider authority.
            assertEquals("application/vnd.android.package-archive", install!!.type)
            assertEquals("com.jalvanex.yunrili.fileprovider", install!!.data!!.authority)
        } finally {
            BackendServer.offerUpgrade(0)
        }
    }

    @Test // J44
    fun browserLoadsTheFeedbackPageAndHandsAppLinksOn() {
        val main = meTab()
        tapMe(main, R.id.rl_feedback)
        // The feedback page's address is passed in the "url" extra. Type 0 is part of the query.
        val started = shadowOf(app).nextStartedActivity
        assertEquals("$host/web/feedback?type=0", started.getStringExtra("url"))
        val browser = build(started, WebBrowserActivity::class.java)
        val web = browser.findViewById<WebView>(R.id.browser)
        assertEquals("$host/web/feedback?type=0", shadowOf(web).lastLoadedUrl)
        // The user agent has an app-specific suffix added after the WebView default.
        assertTrue(web.settings.userAgentString.endsWith(" mytime/rmsdklevel2/day/native/1.0"))
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "yunrili://add?type=2"))
        AppRun.idle()
        // The link's type query becomes the reminderType extra for the add screen.
        assertEquals(2, shadowOf(browser).nextStartedActivity.getIntExtra("reminderType", -1))
    }

    @Test // J45
    fun bridgeAnswersPagesOfTheDomainListOnly() {
        meTab()
        AppRun.signIn("webuser", "secret")
        val web = browser("$host/web/page")
        // The bridge answers with the signed-in access token for a page on the app's own host.
        val answer = bridge(web, "getUserHash")!!
        assertTrue(answer, answer.contains(LoginManager.getInstance().accessToken!!))
        // a picture that is not there is not reported saved
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The file does not exist, so the save is reported as failed even though storage
        // permissions are granted.
        val save = bridge(web, "saveImageToPhotosAlbum", """{"filePath":"file://${app.getExternalFilesDir(null)}/gone.png"}""")!!
        assertTrue(save, save.contains("""\"success\":false"""))
        // a request's data goes out whole, whatever its text holds
        bridge(web, "request", """{"url":"$host/api/weather/area","data":{"note":"Tom & Jerry"}}""")
        val query = BackendServer.requests.last { it.contains("/api/weather/area") }.substringAfter('?')
        // The ampersand inside the value was percent-encoded, so the query splits into exactly one
        // pair that decodes back to the whole text.
        assertEquals(listOf("note=Tom & Jerry"), query.split('&').map { java.net.URLDecoder.decode(it, "UTF-8") })
        // After loading a page on another host, the same bridge call answers with success false.
        web.loadUrl("http://other.example/page")
        assertTrue(bridge(web, "getUserHash")!!.contains("""\"success\":false"""))
    }

    @Test // J46
    fun yunriliLinkOpensTheAddScreenThroughMainActivity() {
        val controller = AppRun.launch()
        // SchemeActivity passes the link on to MainActivity unchanged, in the navigateTo extra.
        val scheme = Robolectric.buildActivity(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("yunrili://add?type=3"))).setup().get()
        val toMain = shadowOf(scheme).nextStartedActivity
        assertEquals("yunrili://add?type=3", toMain.getStringExtra("navigateTo"))
        // The link is delivered to the running MainActivity as a new intent, and MainActivity then
        // opens the add screen.
        controller.newIntent(toMain)
        assertTrue(AppRun.until { shadowOf(controller.get()).peekNextStartedActivity() != null })
        val add = shadowOf(controller.get()).nextStartedActivity
        assertEquals(AddActivity::class.java.name, add.component?.className)
        assertEquals(3, add.getIntExtra("reminderType", -1))
    }

    @Test // J47
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun scanReadsAQrCodeFromAPickedImage() {
        // The backend is not started, and launchAlone is used in its place.
        val main = meTab(backend = false)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tapMe(main, R.id.ll_scan)
        val scan = build(shadowOf(main).nextStartedActivity, ScanCodeActivity::class.java)
        scan.findViewById<View>(R.id.btn_photo).performClick()
        AppRun.idle()
        val pick = shadowOf(scan).nextStartedActivityForResult
        // The photo button starts a picker for result, with request code 188.
        assertEquals(188, pick.requestCode)
        shadowOf(scan).nextStartedActivity
        val png = File(app.cacheDir, "qr.png")
        fun picked(text: String) {
            // Encodes the text as a 300x300 QR matrix. Set modules are drawn black on white, then
            // written as a PNG to the cache directory.
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
            val image = java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 300) for (y in 0 until 300) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
            ImageIO.write(image, "png", png)
            // The PNG is delivered as the picker's result, as a file Uri on the original request.
            shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        }
        picked("yunrili://add?type=1")
        assertTrue(AppRun.until { shadowOf(scan).peekNextStartedActivity() != null })
        assertEquals(1, shadowOf(scan).nextStartedActivity.getIntExtra("reminderType", -1))
        // a plain text is copied
        picked("会议室B201 WiFi密码 8888")
        assertTrue(AppRun.until { app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text == "会议室B201 WiFi密码 8888" })
    }

    @Test // J48
    fun pagePreviewsPicturesAndSavesTheShownOne() {
        meTab()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val web = browser("$host/web/gallery")
        // previewImage sends no answer, so the call only idles. The picture screen is started from
        // the browser activity.
        bridge(web, "previewImage", """{"url":"$host/download/a.png","imgUrls":["$host/download/a.png","$host/download/b.png"]}""", false)
        val pictures = build(shadowOf(web.context as Activity).nextStartedActivity, PictureActivity::class.java)
        // The counter starts at the index of "url" within imgUrls, so the first of two shows 1/2.
        assertEquals("1/2", pictures.findViewById<TextView>(R.id.tvPage).text.toString())
        pictures.findViewById<ViewPager>(R.id.vp_image).currentItem = 1
        assertEquals("2/2", pictures.findViewById<TextView>(R.id.tvPage).text.toString())
        pictures.findViewById<View>(R.id.btnDown).performClick()
        // The saved copy keeps the shown picture's file name, b.png, under the app's folder in
        // external storage.
        val saved = File(Environment.getExternalStorageDirectory(), "yunrili/yunrili_saved_pic/b.png")
        assertTrue(AppRun.until { saved.length() > 0 })
    }

    @Test // J49
    fun recommendSharesTheAppLinkThroughTheShareSheet() {
        val main = meTab()
        tapMe(main, R.id.rl_about)
        val about = build(shadowOf(main).nextStartedActivity, AboutActivity::class.java)
        about.findViewById<View>(R.id.rl_recommend).performClick()
        AppRun.idle()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet is ShareDialog && sheet.isShowing)
        sheet.window!!.decorView.find(TextView::class.java) { it.text == "复制链接" }!!.performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The recommend sheet copies a fixed app link.
        assertEquals("https://mytime.example/", clip.getItemAt(0).text.toString())
        // Copying also closes the share sheet.
        assertFalse(sheet.isShowing)
    }

    @Test // J50
    fun coinPagesOpenOnlyAfterSignIn() {
        val main = meTab()
        tapMe(main, R.id.ll_coin_task)
        // While signed out, the coin task row leads to the login screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        AppRun.signIn("webuser", "secret")
        tapMe(main, R.id.ll_coin_task)
        assertTrue(AppRun.until { shadowOf(main).peekNextStartedActivity() != null })
        // Once signed in, the row opens the browser on the coin task page with a from parameter.
        assertEquals("$host/web/cointask?from=mytime_android", shadowOf(main).nextStartedActivity.getStringExtra("url"))
        tapMe(main, R.id.ll_coin_shop)
        assertTrue(AppRun.until { shadowOf(main).peekNextStartedActivity() != null })
        // The shop address also carries a userhash parameter after the from parameter.
        assertTrue(shadowOf(main).nextStartedActivity.getStringExtra("url")!!.startsWith("$host/web/coinshop?from=mytime_android&userhash="))
    }

    @Test // J51
    fun pushRegistersChannelsAndTagAndShowsAReceivedMessage() {
        // A new process: the helper registers once per process.
        UmengPushHelper::class.java.getDeclaredField("registered").apply { isAccessible = true }.set(null, false)
        SpUtils.putValue(app, "pushSwitchLocal", true)
        // onCreate is run again with the push switch on, so channel and tag registration happen
        // during this test.
        app.onCreate()
        AppRun.idle()
        val nm = app.getSystemService(NotificationManager::class.java)
        // All three channels must exist after registration.
        assertTrue(nm.notificationChannels.map { it.id }.containsAll(listOf("news", "message", "noCatagory")))
        val web = browser("$host/web/page")
        // The tag list reported through the bridge includes "push".
        assertTrue(bridge(web, "getPushTags")!!.contains("push"))
        val msg = UMessage().apply { title = "新消息"; text = "你有一条新日程" }
        // The message is handed to the push SDK's handler as a received message would be, and the
        // handler posts a notification on the "message" channel.
        PushAgent.getInstance(app).messageHandler.handleMessage(app, msg)
        val shown = shadowOf(nm).allNotifications.last()
        assertEquals("message", shown.channelId)
        assertEquals("新消息", shadowOf(shown).contentTitle)
    }
}
