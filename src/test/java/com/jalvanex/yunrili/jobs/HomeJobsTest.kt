/*
 * Robolectric tests that drive MainActivity through AppRun against BackendServer and check the
 * start-up consent and push dialogs, the legacy-preference migration, the upgrade and holiday
 * fetches, and the Home tab's calendar, card list, drawer, date picker and subscribed cards. All
 * tests share the app's default SharedPreferences, its Room database, the LoginManager and
 * SharedViewModel singletons and BackendServer's request log. The @Before and @After hooks reset
 * the sign-in and the upgrade offer so every test starts signed out. The private helpers find
 * views by geometry or by visible text, so assertions read what a user would see.
 */
package com.jalvanex.yunrili.jobs

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.Gravity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import backendstub.BackendServer
import com.contrarywind.view.WheelView
import com.google.gson.JsonParser
import com.haibin.calendarview.CalendarView
import com.haibin.calendarview.MonthView
import com.jalvanex.yunrili.AppRun
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.AppDatabase
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.databinding.FragmentHomeBinding
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.MainActivity
import com.jalvanex.yunrili.ui.fragment.HomeFragment
import com.jalvanex.yunrili.ui.fragment.SplashFragment
import com.jalvanex.yunrili.views.UpdateDialog
import com.jalvanex.yunrili.vm.FMHomeViewModel
import com.jalvanex.yunrili.vm.SettingViewModel
import com.jalvanex.yunrili.vm.SharedViewModel
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.Days
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/** The start-up and Home-tab jobs (J01-J06), run from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * Getter, so each use reads the current Robolectric application rather than one captured when
     * the test instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * packageName + "_preferences" is the file Android uses for default SharedPreferences, so
     * these reads and writes reach the same store the app uses.
     */
    private fun prefs() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * The schedule helper writes reminders with local user id 0, which the tests treat as the
     * signed-out user, so every test must begin signed out.
     */
    @Before
    fun signedOut() = LoginManager.getInstance().logout()

    @After
    fun signOut() {
        // AppRun is closed before the sign-out, and offerUpgrade(0) undoes J01's upgrade test, so
        // the next test's start-up upgrade check offers nothing newer.
        AppRun.close()
        LoginManager.getInstance().logout()
        BackendServer.offerUpgrade(0)
    }

    /**
     * Walks depth-first and stops at any view that is not VISIBLE, so text under an INVISIBLE or
     * GONE parent never counts. Example: a visible row holding a visible TextView "A" and a GONE
     * TextView "B" gives ["A"].
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * first() throws NoSuchElementException when no HomeFragment is attached, which fails a test
     * early instead of passing null on.
     */
    private fun home(activity: MainActivity) = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
    private fun cards(activity: MainActivity) = home(activity).requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /** A one-off schedule of the signed-out user in the default calendar. */
    private fun schedule(start: DateTime, title: String, type: Int = 1) = runBlocking {
        // The end is one hour after the start; type defaults to 1, and the rows passed 0 are the
        // ones J03 ticks as to-dos. runBlocking makes the insert finish before the caller launches
        // the activity.
        AppDatabase.getInstance(app).reminderDao().insert(Reminder(0, 0, 0, 0, null, 0, title, start, start.plusHours(1), false,
            intArrayOf(), null, null, null, type, start, 0, start, false, "UTC", false,
            Reminder.Repeat(0, 0, intArrayOf(), intArrayOf(), 0, intArrayOf(), 0, null), null, null, 0, start, null))
    }

    /** Taps a day's cell of the month grid (weeks start on Monday, the default setting). */
    private fun tapDay(activity: MainActivity, day: DateTime) {
        // Taps by computing coordinates instead of looking up a day view, because the month grid
        // draws its days rather than holding one child per cell.
        val calendarView = home(activity).requireView().findViewById<CalendarView>(R.id.calendarView)
        val grid = (0 until calendarView.childCount).map { calendarView.getChildAt(it) }.first { it is MonthView }
        // Joda's dayOfWeek runs Monday=1 to Sunday=7, so subtracting dayOfWeek - 1 from the 1st
        // gives the Monday that opens the grid's first row.
        val first = DateTime().withDayOfMonth(1).withTimeAtStartOfDay()
        // Example: if the 1st is a Wednesday (dayOfWeek 3), the grid starts two days earlier, so
        // the 1st has index 2 and the 9th has index 10. The day must fall within the six weeks the
        // grid shows.
        val index = Days.daysBetween(first.minusDays(first.dayOfWeek - 1), day.withTimeAtStartOfDay()).days
        // Column is index % 7 and the x offset of w/14 is half a cell, so index 10 hits column 3's
        // centre: 3w/7 + w/14.
        val x = (index % 7) * grid.width / 7f + grid.width / 14f
        // The grid is taken as six rows, so index 10 lands in row 1 at 1·h/6 + h/12, the middle of
        // that row.
        val y = (index / 7) * grid.height / 6f + grid.height / 12f
        // Both events share the same downTime t, and the up comes 50 ms later, so the grid reads
        // the pair as a single tap at one point.
        val t = SystemClock.uptimeMillis()
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Gives the app time to handle the tap before the caller reads the list.
        AppRun.idle(10)
    }

    /** Whether the stand-in has had a request starting so ("GET /path?query"). */
    private fun requested(prefix: String) = synchronized(BackendServer.requests) { BackendServer.requests.any { it.startsWith(prefix) } }

    /** Draws the window a few times, so running animations (the drawer's slide) advance as on screen. */
    private fun frames(activity: MainActivity) = repeat(20) {
        // Drawing calls computeScroll on each view, which is how a DrawerLayout's settle animation
        // moves on. Twenty passes are made, with the looper idled between them.
        val root = activity.window.decorView
        // Bitmap.createBitmap throws when the width or height is 0, so this helper needs a
        // laid-out window.
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        AppRun.idle(1)
    }

    /** The list row (a RecyclerView child) showing [text]. */
    private fun row(view: View, text: String): View? {
        // A RecyclerView's child is tested before the search goes into it, so with nested lists
        // the outer list's item is returned first. This is why J03 calls row twice to reach the
        // inner to-do row. The result is null when nothing matches.
        if (view is ViewGroup) for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (view is RecyclerView && text in texts(child)) return child
            row(child, text)?.let { return it }
        }
        return null
    }

    @Test // J01
    fun firstStartAsksConsentThenThePushPromptAndChecksForAnUpgrade() {
        // With notifications off, the push-permission prompt is expected right after consent is
        // given.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val activity = AppRun.launch().get()
        assertTrue(activity.supportFragmentManager.fragments.none { it is SplashFragment })
        val privacy = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.dialog_privacy_title), shadowOf(privacy).title)
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle(20)
        // Accepting the privacy dialog stores 2; the browse-only test shows the negative button
        // stores 1.
        assertEquals(2, prefs().getInt("PRIVACY_POLICY_TYPE", 0))
        val push = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(push !== privacy && push.isShowing)
        assertEquals("为了能正常收到日程提醒，请开启应用通知权限。", shadowOf(push).message)
        // The flag is cleared once the push prompt has been shown.
        assertFalse(prefs().getBoolean("goPushIsFirst0", true))
        // The stand-in offers the installed version only: nothing to upgrade to.
        assertTrue(requested("GET /api/app/upgrade"))
        // An empty string, not the null default, shows the upgrade check ran and stored that no
        // newer version exists.
        assertEquals("", prefs().getString("localLastCheckUpgradeVersionCode", null))
    }

    @Test // J01: legacy data migration
    fun legacyUserInfoMovesToTheSessionStore() {
        BackendServer.stop() // no sign-in answer overwrites the moved values
        // Consent 2 skips the privacy dialog. commit() writes synchronously, so the legacy JSON is
        // on disk before the activity reads it.
        prefs().edit().putInt("PRIVACY_POLICY_TYPE", 2)
            .putString("rnUserInfo", """{"useraccesstoken":"old-token","userhash":"00ff"}""").commit()
        // setup() drives the activity through create, start and resume on its own, without
        // AppRun.launch.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        AppRun.idle()
        assertEquals("old-token", prefs().getString("localAccessToken", ""))
        assertEquals("00ff", prefs().getString("localUserHash", ""))
        // A removed key would return the null default, so "" proves the legacy entry was
        // overwritten with an empty string.
        assertEquals("", prefs().getString("rnUserInfo", null))
    }

    @Test // J01: "browse only" keeps the app usable and asks again at the next start
    fun browsingWithoutConsentAsksAgainNextStart() {
        AppRun.launch()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppRun.idle(20)
        assertEquals(1, prefs().getInt("PRIVACY_POLICY_TYPE", 0))
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        // Clearing the shadow's record makes the next latest-dialog lookup return a dialog from
        // the second launch only.
        ShadowAlertDialog.reset()
        AppRun.launch()
        assertEquals(app.getString(R.string.dialog_privacy_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test // J01: an upgrade offered at start
    fun aNewerVersionOfferedAtStartShowsTheUpdateDialog() {
        prefs().edit().putInt("PRIVACY_POLICY_TYPE", 2).commit()
        AppRun.backend()
        BackendServer.offerUpgrade(2)
        AppRun.launch()
        // The version code "2" offered by BackendServer is stored once the check completes. The
        // dialog itself is asserted only after a further idle.
        assertTrue(AppRun.until { prefs().getString("localLastCheckUpgradeVersionCode", "") == "2" })
        AppRun.idle(15)
        assertTrue(ShadowDialog.getLatestDialog().let { it is UpdateDialog && it.isShowing })
    }

    @Test // J02
    fun apiMapComesFromRawCloudAndPointsAtTheStandIn() {
        prefs().edit().putInt("PRIVACY_POLICY_TYPE", 2).commit()
        AppRun.launch()
        assertEquals("http://localhost:18765/api/tool/list", CloudConfig.getUrl("gettools").toString())
        // The {year} placeholder stays in the stored URL; the holiday test shows it is filled per
        // request.
        assertEquals("http://localhost:18765/api/holiday?year={year}", CloudConfig.getUrl("holiday").toString())
        assertTrue(requested("GET /api/app/upgrade?platform=android"))
    }

    @Test // J03
    fun monthOfTodayListsTheRemindersOfTheDaySelected() {
        prefs().edit().putInt("PRIVACY_POLICY_TYPE", 2).commit()
        AppRun.subscribeLocally(10)
        // Reminders fall today, tomorrow (one of type 1 and two of type 0 at 10:00 and 11:00), ten
        // days ahead and yesterday, so each selected day lists a different set.
        val today = DateTime().withTime(9, 0, 0, 0)
        schedule(today, "看牙医")
        schedule(today.plusDays(1), "交房租")
        schedule(today.plusDays(1).plusHours(1), "买菜", 0)
        schedule(today.plusDays(1).plusHours(2), "取快递", 0)
        schedule(today.plusDays(10), "体检")
        schedule(today.minusDays(1), "开会")
        val activity = AppRun.launch().get()
        val title = DateTime().toString("yyyy年M月")
        assertTrue(AppRun.until { title in texts(home(activity).requireView()) })
        // The week bar is the calendar view's first child; with the default first day its first
        // cell reads the Monday label.
        val weekBar = home(activity).requireView().findViewById<CalendarView>(R.id.calendarView).getChildAt(0) as ViewGroup
        assertEquals("一", (weekBar.getChildAt(0) as TextView).text)
        assertTrue(AppRun.until { "看牙医" in texts(cards(activity)) })
        // Before any tap only today's reminders are listed, so tomorrow's title must be absent.
        assertFalse("交房租" in texts(cards(activity)))
        tapDay(activity, today.plusDays(1))
        assertTrue(AppRun.until { "交房租" in texts(cards(activity)) && "看牙医" !in texts(cards(activity)) })
        // Ticking the second of two device to-dos (no server id) stores that one as done.
        assertTrue(AppRun.until { "取快递" in texts(cards(activity)) })
        // The outer row call finds the Home list item holding the title, and the inner call finds
        // the to-do row within it, whose checkbox is clicked.
        row(row(cards(activity), "取快递")!!, "取快递")!!.findViewById<View>(R.id.cb_todo).performClick()
        // Lists the titles of the reminders with a finish time; equality with a one-element list
        // also proves the other to-do stayed unfinished.
        fun done() = runBlocking { AppDatabase.getInstance(app).reminderDao().getAllByLocalUserId(0) }.filter { it.todoLastFinishTime != null }.map { it.title }
        assertTrue(AppRun.until { done() == listOf("取快递") })
        // Days past the week ahead, and days gone, list their own reminders too.
        for ((day, title) in listOf(today.plusDays(10) to "体检", today.minusDays(1) to "开会")) {
            // The day is set through SharedViewModel directly, so it need not be a cell that
            // tapDay can reach on the current month grid.
            SharedViewModel.scheduleDate(SharedViewModel.getInstance(), day)
            assertTrue(title, AppRun.until { title in texts(cards(activity)) })
        }
    }

    @Test // J03: the holiday badges
    fun holidaysOfTheYearAreFetchedAtStartAndMarkedOnTheCalendar() {
        prefs().edit().putInt("PRIVACY_POLICY_TYPE", 2).commit()
        val year = DateTime().year
        AppRun.launch()
        // Holidays are cached per year under localHoliday<year>, and the following year is fetched
        // as well.
        assertTrue(AppRun.until { prefs().getString("localHoliday$year", "")!!.isNotEmpty() })
        assertTrue(requested("GET /api/holiday?year=${year + 1}"))
        // The next start marks the fetched rest days (the stand-in's 1 October) on the calendar.
        val activity = AppRun.launch().get()
        val marks = activity.getAppViewModelProvider().get(FMHomeViewModel::class.java).calendarSchemes.get()!!
        // Schemes are keyed by a year-month-day string, here the year followed by "1001"; the
        // first scheme's text is the rest-day badge.
        assertEquals("休", marks["${year}1001"]!!.schemes!!.first().scheme)
    }

    @Test // J03: the first-day setting
    fun changingTheFirstDayOfTheWeekRelaysTheWeekBar() {
        prefs().edit().putInt("PRIVACY_POLICY_TYPE", 2).commit()
        val activity = AppRun.launch().get()
        val weekBar = home(activity).requireView().findViewById<CalendarView>(R.id.calendarView).getChildAt(0) as ViewGroup
        // 0 makes the week start on Sunday. The pref read below defaults to 1, so reading 0 proves
        // the setting was written.
        activity.getAppViewModelProvider().get(SettingViewModel::class.java).firstDay.set(0)
        AppRun.idle()
        assertEquals(listOf("日", "一"), listOf(0, 1).map { (weekBar.getChildAt(it) as TextView).text.toString() })
        assertEquals(0, prefs().getInt("firstDayLocal", 1))
    }

    @Test // J04
    fun drawerFiltersTheCalendarAndSwitchesTheViewMode() {
        prefs().edit().putInt("PRIVACY_POLICY_TYPE", 2).commit()
        AppRun.subscribeLocally(10)
        schedule(DateTime().withTime(9, 0, 0, 0), "看牙医")
        val activity = AppRun.launch().get()
        assertTrue(AppRun.until { "看牙医" in texts(cards(activity)) })
        DataBindingUtil.getBinding<FragmentHomeBinding>(home(activity).requireView())!!.imageView.performClick()
        // Without these frames the drawer's open animation does not finish and isDrawerOpen stays
        // false.
        frames(activity)
        assertTrue(activity.findViewById<DrawerLayout>(R.id.dl_main).isDrawerOpen(Gravity.END))
        // Calendar filter: unticking the default calendar stores it as hidden and hides its reminders.
        row(activity.findViewById(R.id.drawer_filter_panel), "我的日历")!!.performClick()
        // The hidden calendar's id 0 is stored as a list string.
        assertEquals("[0]", prefs().getString("local_enabled_filter_list_0_0", ""))
        assertTrue(AppRun.until { "看牙医" !in texts(cards(activity)) })
        // Subscribed calendar: the reminder feed (fetched for the calendar) has its row; unticking it is kept locally.
        assertTrue(requested("GET /sub/reminders"))
        row(activity.findViewById(R.id.drawer_filter_panel), "节日提醒")!!.performClick()
        AppRun.idle()
        // The subscribed calendar's selection is kept as JSON under a key ending in its id, 10,
        // the id passed to subscribeLocally.
        assertEquals("{\"isSelected\":false}", prefs().getString("SubscribeLocalConfig10", ""))
        // View mode: the second cell is the month view with the reminder titles.
        val modes = activity.findViewById<RecyclerView>(R.id.rl_view_selected)
        modes.getChildAt(1).performClick()
        AppRun.idle()
        // The second view-mode cell (index 1) sets calendarType to 2; the chosen cell is drawn
        // fully opaque and the other at half alpha.
        assertEquals(2, FMHomeViewModel.calendarType)
        assertEquals(1f, modes.getChildAt(1).alpha)
        assertEquals(0.5f, modes.getChildAt(0).alpha)
    }

    @Test // J05
    fun aDatePickedInTheTitleIsShownAndTodayBringsItBack() {
        prefs().edit().putInt("PRIVACY_POLICY_TYPE", 2).commit()
        val activity = AppRun.launch().get()
        val binding = DataBindingUtil.getBinding<FragmentHomeBinding>(home(activity).requireView())!!
        binding.weekLayout.performClick()
        AppRun.idle()
        val picker = ShadowDialog.getLatestDialog()
        // Wheel indexes are offsets: year index 2021 - 1901 = 120, month index 0 is January, and
        // day index 14 is the 15th, giving 2021-01-15.
        picker.findViewById<WheelView>(R.id.year).setCurrentItem(2021 - 1901)
        picker.findViewById<WheelView>(R.id.month).setCurrentItem(0)
        picker.findViewById<WheelView>(R.id.day).setCurrentItem(14)
        picker.findViewById<View>(R.id.btn_commit).performClick()
        AppRun.idle(10)
        assertEquals("2021-01-15", SharedViewModel.getInstance().getSelectedDate().toString("yyyy-MM-dd"))
        assertTrue("2021年1月" in texts(binding.root))
        // The back-to-today control shows while the selected date is not today, and tapping it
        // selects today and hides it again.
        assertEquals(View.VISIBLE, binding.rootLayout.visibility)
        binding.rootLayout.performClick()
        AppRun.idle(10)
        assertEquals(DateTime().toString("yyyy-MM-dd"), SharedViewModel.getInstance().getSelectedDate().toString("yyyy-MM-dd"))
        assertEquals(View.GONE, binding.rootLayout.visibility)
    }

    @Test // J05: a start that names a date (notification, widget)
    fun aStartWithADateShowsThatDay() {
        prefs().edit().putInt("PRIVACY_POLICY_TYPE", 2).commit()
        AppRun.backend()
        val date = DateTime(2021, 1, 1, 12, 0)
        // The "date" extra carries epoch milliseconds, as a notification or widget start would.
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("date", date.millis)).setup()
        AppRun.idle()
        assertEquals("2021-01-01", SharedViewModel.getInstance().getSelectedDate().toString("yyyy-MM-dd"))
    }

    @Test // J06
    fun subscribedCardsFillTheHomeListFromTheirFeeds() {
        prefs().edit().putInt("PRIVACY_POLICY_TYPE", 2).commit()
        AppRun.subscribeLocally(1, 5)
        val activity = AppRun.launch().get()
        // The weather card shows the stand-in's temperature and area.
        assertTrue(AppRun.until { texts(cards(activity)).containsAll(listOf("12", "北京")) })
        assertTrue(requested("GET /sub/weather?code=101010100"))
        // The lottery card, next in the list, shows the draws of its feed.
        cards(activity).scrollToPosition(1)
        assertTrue(AppRun.until { "双色球" in texts(cards(activity)) })
        assertTrue(requested("GET /sub/lottery"))
        // The list rebuilt on a refresh keeps its cards when memory is collected before its next frame.
        val model = activity.getAppViewModelProvider().get(FMHomeViewModel::class.java)
        var rebuilt = false
        // The callback fires when subscribeList is replaced, marking the moment the refreshed list
        // exists.
        model.subscribeList.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) { rebuilt = true }
        })
        model.refreshSubscribes()
        val main = shadowOf(Looper.getMainLooper())
        // Main-looper tasks run one at a time until the list is rebuilt, sleeping 10 ms while the
        // looper is empty and work elsewhere may still post. The loop stops before the next frame
        // is drawn.
        while (!rebuilt) if (main.isIdle) Thread.sleep(10) else main.runOneTask()
        // Collecting garbage at this point checks that the rebuilt cards keep what they show
        // without a frame having drawn them.
        System.gc()
        assertTrue(AppRun.until { texts(cards(activity)).containsAll(listOf("12", "北京")) })
    }
}
