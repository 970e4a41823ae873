package com.jalvanex.yunrili.jobs

import android.content.Intent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import android.net.Uri
import android.os.Looper
import backendstub.BackendServer
import com.jalvanex.yunrili.AppRun
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.CommonCallback
import com.jalvanex.yunrili.data.bean.Upgrade
import com.jalvanex.yunrili.helper.UpgradeHelper
import com.jalvanex.yunrili.helper.UrlLauncherHelper
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.manager.MessageManager
import com.jalvanex.yunrili.ui.AboutActivity
import com.jalvanex.yunrili.ui.AddActivity
import com.jalvanex.yunrili.ui.MainActivity
import com.jalvanex.yunrili.ui.SearchActivity
import com.jalvanex.yunrili.ui.WebBrowserActivity
import com.jalvanex.yunrili.ui.base.JssdkApis
import com.jalvanex.yunrili.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.Instant

/** The rules the web, link and upgrade jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class WebRulesTest {
    /**
     * JUnit runs this after every test even when an assertion fails, so AppRun.close() is never
     * skipped.
     */
    @After
    fun close() = AppRun.close()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Returns handleUrl's verdict and then idles, so any activity the link starts is already
     * queued when the caller reads nextStartedActivity.
     */
    private fun open(url: String) = UrlLauncherHelper.handleUrl(app, url).also { AppRun.idle() }

    @Test // J46
    fun linkTableDispatchesEachHostAndRefusesTheRest() {
        AppRun.backend()
        assertTrue(open("yunrili://search?key=会议"))
        // nextStartedActivity takes the oldest started intent off the shadow's queue, and the also
        // block checks its target class before the extra is read from that same intent.
        assertEquals("会议", shadowOf(app).nextStartedActivity.also { assertEquals(SearchActivity::class.java.name, it.component?.className) }.getStringExtra("keyword"))
        assertTrue(open("yunrili://home?date=1700000000000"))
        // The date query value 1700000000000 arrives unchanged as a long extra.
        assertEquals(1700000000000L, shadowOf(app).nextStartedActivity.also { assertEquals(MainActivity::class.java.name, it.component?.className) }.getLongExtra("date", 0))
        assertTrue(open("\uFEFFyunrili://add"))
        assertEquals(1, shadowOf(app).nextStartedActivity.also { assertEquals(AddActivity::class.java.name, it.component?.className) }.getIntExtra("reminderType", 0))
        val page = "http://localhost:${BackendServer.DEFAULT_PORT}/message/15"
        // The page is percent-encoded so its own colon and slashes stay inside the url parameter,
        // and mtmsgid=15 names the message whose read state is reported.
        assertTrue(open("yunrili://url?url=" + Uri.encode(page) + "&mtmsgid=15"))
        assertEquals(page, shadowOf(app).nextStartedActivity.also { assertEquals(WebBrowserActivity::class.java.name, it.component?.className) }.getStringExtra("url"))
        // The read report is not sent before open returns, so the test polls the backend's request
        // log for the read call with id 15.
        assertTrue(AppRun.until { BackendServer.requests.any { it.contains("/api/message/read?id=15") } })
        // A search with an empty key and an unknown host both return false, and neither starts an
        // activity, which the null check confirms.
        assertFalse(open("yunrili://search?key="))
        assertFalse(open("yunrili://nothing"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test // J45
    fun bridgeGateDropsOnlyTheFirstLabelOfTheHost() {
        // isLegalUrl judges the host only. One label in front of the allowed domain passes, two do
        // not, and the domain showing up in a query string does not count.
        val gate = JssdkApis()
        assertTrue(gate.isLegalUrl("https://m.newsportal.example/a"))
        assertTrue(gate.isLegalUrl("https://newsportal.example/a"))
        assertFalse(gate.isLegalUrl("https://a.b.newsportal.example/a"))
        assertTrue(gate.isLegalUrl("http://localhost:${BackendServer.DEFAULT_PORT}/web/page"))
        assertFalse(gate.isLegalUrl("http://127.0.0.1:${BackendServer.DEFAULT_PORT}/web/page"))
        assertFalse(gate.isLegalUrl("https://other.example/?u=newsportal.example"))
    }

    /** Runs the suspending call off the main thread while the main looper idles (OkGo answers there). */
    private fun <T> awaitIo(block: suspend () -> T): T {
        // The block runs on an IO thread so the main thread can keep idling its looper, and await
        // afterwards only fetches the finished result or rethrows its exception.
        val call = CoroutineScope(Dispatchers.IO).async { block() }
        assertTrue(AppRun.until { call.isCompleted })
        return runBlocking { call.await() }
    }

    @Test // J40
    fun personalMessagesComeWithSignInAndAreMarkedReadAndCleared() {
        AppRun.backend()
        AppRun.signIn("msguser", "secret")
        BackendServer.postMessage(1, "msguser", "私信", "只给你")
        // A message posted for another account must never appear in this user's list.
        BackendServer.postMessage(1, "nobody", "别人的私信", "不是给你的") // an account the stand-in doesn't hold
        // The stand-in stamps messages with the real time: the device's clock (Robolectric's) catches up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(maxOf(0L, Instant.now().toEpochMilli() - System.currentTimeMillis()) + 1000))
        // refresh comes before each load that must see new server state: first the new messages,
        // later the read flag and the logout.
        MessageManager.refresh(1)
        val mine = awaitIo { MessageManager.loadMessages(1, 1) }
        assertFalse(mine.first { it.title == "私信" }.isRead)
        assertTrue(mine.none { it.title == "别人的私信" })
        assertTrue(awaitIo { MessageManager.markAllRead(1) })
        MessageManager.refresh(1)
        assertTrue(awaitIo { MessageManager.loadMessages(1, 1) }.first { it.title == "私信" }.isRead)
        assertTrue(awaitIo { MessageManager.clearMessages(1) })
        assertTrue(awaitIo { MessageManager.loadMessages(1, 1) }.none { it.title == "私信" })
        // After logout the same load returns an empty list, so the messages belong to the
        // signed-in account only.
        LoginManager.getInstance().logout()
        MessageManager.refresh(1)
        assertTrue(awaitIo { MessageManager.loadMessages(1, 1) }.isEmpty())
    }

    @Test // J42, J44
    fun channelHidesAboutRowsAndDecidesOnCertificateErrors() {
        // With the googleplay channel value, the update row is hidden, the rating row is shown,
        // and a certificate error opens an AlertDialog.
        SpUtils.putValue(app, "CHANNEL", "googleplay")
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(View.GONE, about.findViewById<View>(R.id.rl_update).visibility)
        assertEquals(View.VISIBLE, about.findViewById<View>(R.id.rl_five_star).visibility)
        val web = Robolectric.buildActivity(WebBrowserActivity::class.java, Intent().putExtra("url", "https://self-signed.example/")).setup().get()
            .findViewById<WebView>(R.id.browser)
        shadowOf(web).webViewClient.onReceivedSslError(web, null, null)
        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog)
        // The web view built under googleplay is reused, so its different answer after switching
        // to xiaomi shows the channel is read when each error arrives, not when the page was
        // built.
        SpUtils.putValue(app, "CHANNEL", "xiaomi")
        val about2 = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, about2.findViewById<View>(R.id.rl_update).visibility)
        assertEquals(View.GONE, about2.findViewById<View>(R.id.rl_five_star).visibility)
        var cancelled = false
        // Under xiaomi the error is cancelled outright, and the overridden cancel records that.
        shadowOf(web).webViewClient.onReceivedSslError(web, object : SslErrorHandler() {
            override fun cancel() {
                cancelled = true
            }
        }, null)
        assertTrue(cancelled)
    }

    /**
     * Runs one upgrade check and returns the Upgrade its callback passed, or null when the
     * callback passed null.
     */
    private fun check(byHand: Boolean): Upgrade? {
        // The string "none" marks that no callback has come yet, because null is itself a valid
        // answer meaning no upgrade.
        var answer: Any? = "none"
        UpgradeHelper.checkUpgrade(byHand, object : CommonCallback {
            override fun <T> onCallBack(bean: T) {
                answer = bean
            }
        })
        assertTrue(AppRun.until { answer != "none" })
        return answer as Upgrade?
    }

    @Test // J43
    fun upgradeOfferedWhenNewerAndNotIgnoredUnlessCheckedByHand() {
        AppRun.backend()
        // Before any offer exists, an automatic check answers null.
        assertNull(check(false))
        BackendServer.offerUpgrade(999)
        try {
            assertEquals(999L, check(false)!!.updatever)
            // Ignoring is kept per version under UpgradeIgnoreKey plus the number, here
            // UpgradeIgnoreKey999. It silences automatic checks, but a check by hand still offers
            // 999.
            SpUtils.putValue(app, "UpgradeIgnoreKey999", true)
            assertNull(check(false))
            assertEquals(999L, check(true)!!.updatever)
        } finally {
            // Resets the offer and the ignore flag even when an assertion fails, so later tests
            // start with no upgrade and nothing ignored.
            BackendServer.offerUpgrade(0)
            SpUtils.putValue(app, "UpgradeIgnoreKey999", false)
        }
    }
}
