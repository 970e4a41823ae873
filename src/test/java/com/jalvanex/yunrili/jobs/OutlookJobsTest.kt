/*
 * Robolectric tests that drive the app's Outlook account flows end to end against BackendServer, a
 * local HTTP server that answers Graph-style paths and logs each request it gets. Each test first
 * signs an account in through the Me tab and the group manager screen. It then presses buttons on
 * rows found by walking view trees, and checks the app's Room caches (accounts, calendars and
 * expanded events) and BackendServer's request log. postElsewhere writes an event straight to the
 * server with the account's cached token, so a later sync has something new to pull. Waits go
 * through AppRun.idle and AppRun.until polls.
 */
package com.jalvanex.yunrili.jobs

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingUtil
import backendstub.BackendServer
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jalvanex.yunrili.AppRun
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.AppDatabase
import com.jalvanex.yunrili.databinding.ActivityReminderDetailBinding
import com.jalvanex.yunrili.databinding.ActivityReminderGroupManagerBinding
import com.jalvanex.yunrili.ui.AddActivity
import com.jalvanex.yunrili.ui.MainActivity
import com.jalvanex.yunrili.ui.ModifyReminderActivity
import com.jalvanex.yunrili.ui.ReminderDetailActivity
import com.jalvanex.yunrili.ui.ReminderGroupManagerActivity
import com.jalvanex.yunrili.ui.fragment.MeFragment
import com.jalvanex.yunrili.views.EntryInputView
import com.jalvanex.yunrili.vm.FMHomeViewModel
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class OutlookJobsTest {
    /**
     * JUnit runs this after every test, including failed ones, so AppRun's teardown always follows
     * a launch.
     */
    @After
    fun close() = AppRun.close()

    /**
     * Assigned only in signIn, so every test must call signIn before anything reads main.
     */
    private lateinit var main: MainActivity
    /**
     * Looked up on every access, not held in a field.
     */
    private val db get() = AppDatabase.getInstance(RuntimeEnvironment.getApplication())

    /**
     * The latest dialog may be a framework or an AppCompat AlertDialog, so both casts are tried.
     * The safe casts and takeIf make each line do nothing when no matching dialog is showing.
     */
    private fun agreePrivacy() {
        (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.takeIf { it.isShowing }
            ?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing }
            ?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        // Lets the work queued by the click run before the caller goes on.
        AppRun.idle()
    }

    /** Me tab, group manager, "sign in to Outlook", the stand-in's sign-in dialog with [name]: the manager screen. */
    private fun signIn(name: String): ReminderGroupManagerActivity {
        main = AppRun.launch().get()
        agreePrivacy()
        // Item index 4 of the bottom bar is the tab whose fragment is looked up as MeFragment on
        // the next line.
        main.findViewById<BottomNavigationViewEx>(R.id.bottomNavigation).bottomNavigationItemViews[4].performClick()
        AppRun.idle()
        main.supportFragmentManager.fragments.first { it is MeFragment }.requireView().findViewById<View>(R.id.rl_group_manager).performClick()
        // Robolectric only records the intent main started, so the manager screen is built by hand
        // from that recorded intent.
        val manager = Robolectric.buildActivity(ReminderGroupManagerActivity::class.java, started(main, ReminderGroupManagerActivity::class.java)).setup().get()
        AppRun.idle()
        // The binding sits on the first child of the content frame, which is how actionButton is
        // reached.
        DataBindingUtil.findBinding<ActivityReminderGroupManagerBinding>(manager.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
            .actionButton.performClick()
        // The sign-in dialog can appear after asynchronous work, so the test polls for it instead
        // of expecting it at once.
        assertTrue(AppRun.until { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.findViewById<EditText>(android.R.id.edit).setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The toast is the sign-in success signal. The calendar sync it announces is still
        // running.
        assertTrue(AppRun.until { ShadowToast.showedToast("账户添加完成，正在同步日程，请稍候") })
        // row() throws while the account's row is not laid out yet. runCatching turns that into
        // false, so the poll keeps going until the sync button shows.
        assertTrue(AppRun.until { runCatching { row(manager, name).findViewById<View>(R.id.btn_async).isShown }.getOrDefault(false) })
        return manager
    }

    /**
     * Returns a list, so callers can check for none (after sign-out) or exactly one (after a
     * cancelled sign-in).
     */
    private fun accounts(name: String) = runBlocking { db.outLookAccountCacheDao().getAll() }.filter { it.accountName == name }

    /**
     * Returns the titles of every cached expanded event across all accounts, not only one
     * account's events.
     */
    private fun expandTitles() = runBlocking { db.outLookExpandCacheDao().getAll() }.map { it.title }

    /** An event made in the account elsewhere (as another Outlook client would): today at noon, local time. */
    private fun postElsewhere(name: String, subject: String) {
        // id!! assumes the cached account row has been given its database id.
        val account = accounts(name).first()
        val calendarId = runBlocking { db.outLookCalendarCacheDao().getByAccountId(account.id!!) }.first().id
        // Converts local noon to the same instant in UTC. For example, at UTC+8 it is sent as
        // 04:00 with timeZone "UTC", and the app should show it at 12:00 local time.
        val noon = DateTime().withTime(12, 0, 0, 0).toDateTime(DateTimeZone.UTC)
        // The timestamp is written without an offset because the timeZone field carries the zone.
        val body = """{"subject":"$subject","start":{"dateTime":"${noon.toString("yyyy-MM-dd'T'HH:mm:ss")}","timeZone":"UTC"},""" +
            """"end":{"dateTime":"${noon.plusHours(1).toString("yyyy-MM-dd'T'HH:mm:ss")}","timeZone":"UTC"}}"""
        val conn = URL("http://localhost:${BackendServer.DEFAULT_PORT}/graph/v1.0/me/calendars/$calendarId/events").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Authorization", "Bearer ${account.accessToken}")
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write(body.toByteArray()) }
        // A 201 status means the server stored the event before the test asks the app to sync.
        assertEquals(201, conn.responseCode)
    }

    // J19
    @Test
    fun signInListsCalendarsAndSyncPullsEventsIntoCachesAndCalendar() {
        val manager = signIn("j19-sync@example.com")
        // The account's calendar list shows a group named "Calendar".
        assertTrue(views(manager.window.decorView).any { it.id == R.id.tv_group_name && (it as TextView).text == "Calendar" && it.isShown })
        // Sign-in alone already fetched a calendarView from one of the account's calendars.
        assertTrue(BackendServer.requests.any { it.startsWith("GET /graph/v1.0/me/calendars/") && it.contains("/calendarView/") })
        postElsewhere("j19-sync@example.com", "Standup")
        row(manager, "j19-sync@example.com").findViewById<View>(R.id.btn_async).performClick()
        assertTrue(AppRun.until { "Standup" in expandTitles() })
        // the sync reloads Home's calendar marks: the event shows on its day
        val home = (RuntimeEnvironment.getApplication() as MainApplication).let {
            // MainApplication is passed as the ViewModelStoreOwner, so this fetches the
            // application-scoped FMHomeViewModel instead of creating one tied to a screen.
            ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))[FMHomeViewModel::class.java]
        }
        val today = DateTime()
        assertTrue(AppRun.until {
            // The test matches a calendar entry by today's day and month, and the event title is
            // expected in the scheme's other field.
            home.calendarSchemes.get()?.values?.any { c -> c.day == today.dayOfMonth && c.month == today.monthOfYear && c.schemes?.any { it.other == "Standup" } == true } == true
        })
        // a second account; 同步 on both rows while storage is slow, so both syncs come to write at once: all is kept once
        val both = signIn("j19-two@example.com")
        // Baselines are taken here so the later checks count only what the two new syncs add.
        val toasts = ShadowToast.shownToastCount()
        val calls = BackendServer.requests.count { it == "GET /graph/v1.0/me/calendars" }
        val slow = CountDownLatch(1)
        // A background thread opens a write transaction and holds it until the latch opens, so the
        // database writes of both syncs block behind it.
        Thread { db.openHelper.writableDatabase.run { beginTransaction(); slow.await(); endTransaction() } }.start()
        for (name in listOf("j19-sync@example.com", "j19-two@example.com")) row(both, name).findViewById<View>(R.id.btn_async).performClick()
        // At least two new calendar-list requests show that both syncs got past the network step
        // before storage frees up.
        assertTrue(AppRun.until { BackendServer.requests.count { it == "GET /graph/v1.0/me/calendars" } >= calls + 2 })
        // Keeps storage locked long enough for both syncs to reach their writes and queue up
        // together.
        Thread.sleep(2000)
        // endTransaction runs without setTransactionSuccessful, so the blocking thread rolls back
        // and writes nothing of its own.
        slow.countDown()
        // The test waits for at least four new toasts before it checks the caches.
        assertTrue(AppRun.until { ShadowToast.shownToastCount() >= toasts + 4 })
        // No calendar id may be cached twice, even though both syncs wrote at the same time.
        runBlocking { db.outLookCalendarCacheDao().getAll() }.map { it.id }.let { assertEquals(it.distinct(), it) }
        // The Standup event was pulled by both syncs, yet it must be stored only once.
        assertEquals(1, expandTitles().count { it == "Standup" })
    }

    // J19: an event added, modified and deleted in the app goes to the account through Graph
    @Test
    fun addModifyAndDeleteOutlookEvent() {
        val manager = signIn("j19-edit@example.com")
        // This add screen is created and at once destroyed. It is the control that the calendar
        // pick below must leave unchanged.
        val closed = Robolectric.buildActivity(AddActivity::class.java).setup().destroy().get()
        val add = Robolectric.buildActivity(AddActivity::class.java).setup().get()
        AppRun.idle()
        add.findViewById<View>(R.id.rl_calendar_select).performClick()
        // The picker is built from the intent the add screen recorded, as with every screen
        // started in these tests.
        val picker = Robolectric.buildActivity(ReminderGroupManagerActivity::class.java, started(add, ReminderGroupManagerActivity::class.java)).setup().get()
        // the picker's own list of the account's calendars (the one without the account buttons)
        val calendars = { views(picker.window.decorView).filter { it.id == R.id.recyclerview && (it.parent as View).findViewById<View>(R.id.btn_async)?.visibility == View.GONE } }
        assertTrue(AppRun.until { calendars().any { (it as RecyclerView).childCount > 0 } })
        (calendars().first() as RecyclerView).getChildAt(0).performClick()
        AppRun.idle()
        // the calendar picked locks the open add screen to its schedule page; a closed one is left alone
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(add, closed).map { it.findViewById<View>(R.id.stl_tab).visibility })
        firstEntry(add).setText("Lunch")
        add.findViewById<View>(R.id.btn_right).performClick()
        AppRun.idle(20)
        assertTrue(AppRun.until { "Lunch" in expandTitles() })
        // The cached event id doubles as the Graph event id, which the DELETE check at the end
        // relies on.
        val id = runBlocking { db.outLookExpandCacheDao().getAll() }.first { it.title == "Lunch" }.id
        // The outlook_id extra opens the detail screen on the cached Outlook event instead of a
        // local reminder.
        val detailIntent = Intent(RuntimeEnvironment.getApplication(), ReminderDetailActivity::class.java).putExtra("outlook_id", id)
        val detail = Robolectric.buildActivity(ReminderDetailActivity::class.java, detailIntent).setup().get()
        AppRun.idle()
        // no remarks or place were given: both keep their placeholder
        val shown = detail.mReminderDetailActivityViewModel
        assertTrue(AppRun.until { shown.title.get() == "Lunch" })
        assertEquals(listOf("无", "无"), listOf(shown.remarks.get(), shown.location.get()))
        // btn_right on the detail screen starts the modify screen.
        detail.findViewById<View>(R.id.btn_right).performClick()
        val modify = Robolectric.buildActivity(ModifyReminderActivity::class.java, started(detail, ModifyReminderActivity::class.java)).setup().get()
        // This only waits for the fragments and does not assert, so the next steps run even if the
        // wait times out.
        AppRun.until { modify.supportFragmentManager.fragments.isNotEmpty() }
        AppRun.idle()
        firstEntry(modify).setText("Lunch moved")
        modify.findViewById<View>(R.id.btn_right).performClick()
        assertTrue(AppRun.until { "Lunch moved" in expandTitles() })
        // The same intent opens a fresh detail screen that shows the modified event.
        val detail2 = Robolectric.buildActivity(ReminderDetailActivity::class.java, detailIntent).setup().get()
        AppRun.idle()
        // This binding button deletes the event.
        DataBindingUtil.findBinding<ActivityReminderDetailBinding>(detail2.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
            .button.performClick()
        assertTrue(AppRun.until { "Lunch moved" !in expandTitles() })
        // The delete must reach the server as a DELETE on the event id cached earlier.
        assertTrue(BackendServer.requests.any { it.startsWith("DELETE /graph/v1.0/me/events/$id") })
    }

    // J19: a cancelled sign-in adds no account; signing an account out drops its calendars and events
    @Test
    fun cancelledSignInAddsNothingAndSignOutClearsTheAccount() {
        val manager = signIn("j19-out@example.com")
        postElsewhere("j19-out@example.com", "Review")
        row(manager, "j19-out@example.com").findViewById<View>(R.id.btn_async).performClick()
        assertTrue(AppRun.until { "Review" in expandTitles() })
        // A second sign-in dialog is opened only so it can be cancelled.
        DataBindingUtil.findBinding<ActivityReminderGroupManagerBinding>(manager.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
            .actionButton.performClick()
        // Requiring an empty text field makes sure this is a new dialog, not the earlier one that
        // still holds the first account's name.
        assertTrue(AppRun.until { ShadowAlertDialog.getLatestAlertDialog().let { it?.isShowing == true && it.findViewById<EditText>(android.R.id.edit).text.isEmpty() } })
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppRun.idle()
        assertTrue(ShadowToast.showedToast("用户取消"))
        // single() fails if the cancelled sign-in added a second account with the same name.
        val account = accounts("j19-out@example.com").single()
        // btn_exit signs the account out.
        row(manager, "j19-out@example.com").findViewById<View>(R.id.btn_exit).performClick()
        assertTrue(AppRun.until { accounts("j19-out@example.com").isEmpty() })
        // The account's cached calendars are removed by its id, taken before sign-out.
        assertTrue(runBlocking { db.outLookCalendarCacheDao().getByAccountId(account.id!!) }.isEmpty())
        assertTrue("Review" !in expandTitles())
    }

    /** The first text field (the title) of the schedule page of an add or modify screen. */
    private fun firstEntry(activity: FragmentActivity): EditText {
        // The fragment is matched by class simple name, so renaming ScheduleFragment breaks this
        // lookup.
        val page = activity.supportFragmentManager.fragments.first { it.javaClass.simpleName == "ScheduleFragment" }.requireView()
        // Both !! fail if the page has no EntryInputView or if its text field is not set up yet.
        return findEntry(page as ViewGroup)!!.mEditText!!
    }

    /** The intent [from] started for [cls] (other starts, such as permission requests, are passed over). */
    private fun started(from: Activity, cls: Class<*>): Intent {
        var found: Intent? = null
        // nextStartedActivity takes one intent off the queue and returns null once the queue is
        // empty, which ends the sequence. Intents for other screens are used up and thrown away
        // while searching.
        assertTrue(AppRun.until { generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }?.also { found = it } != null })
        return found!!
    }

    /** The manager's row of the Outlook account [name] (its title, its sync and sign-out buttons). */
    private fun row(manager: Activity, name: String): View =
        views(manager.window.decorView).first { it.id == R.id.tv_title && (it as TextView).text == "Outlook($name)" && it.isShown }.parent.parent as View

    /**
     * Returns the view itself and then its descendants, depth-first in child order.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Searches depth-first and returns the first EntryInputView in child order, or null if there
     * is none.
     */
    private fun findEntry(group: ViewGroup): EntryInputView? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is EntryInputView) return child
            if (child is ViewGroup) findEntry(child)?.let { return it }
        }
        return null
    }
}
