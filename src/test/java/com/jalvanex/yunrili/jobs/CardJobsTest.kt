/*
 * Robolectric tests that drive the app's Home cards, card market, card manager, search, tools and
 * the weather, clock, horoscope, traffic and taboo screens against the local BackendServer. Each
 * test seeds state before launch: the privacy flag, the localSubscribeList JSON and per-card keys
 * in the default SharedPreferences, and sometimes a reminder row in the Room database. It then
 * launches MainActivity through AppRun and polls with AppRun.until until views, view models or
 * saved preferences reach the expected values. Screens the app opens are read back from the
 * shadows' started intents and built by controller or follow with those same intents. View models
 * come from the application-wide store through vm(), and dates are moved through the
 * SharedViewModel singleton. signOut runs after every test.
 */
package com.jalvanex.yunrili.jobs

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backendstub.BackendServer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.contrarywind.view.WheelView
import com.google.gson.JsonParser
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jalvanex.yunrili.AppRun
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.vm.SubWeatherViewModel
import com.jalvanex.yunrili.helper.UrlLauncherHelper
import com.jalvanex.yunrili.data.AppDatabase
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.helper.LocationHelper
import com.jalvanex.yunrili.helper.SubScribeHelper
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.manager.SubscribeReminderManager
import com.jalvanex.yunrili.ui.*
import com.jalvanex.yunrili.ui.adapter.MultipleItemQuickAdapter
import com.jalvanex.yunrili.ui.fragment.HomeFragment
import com.jalvanex.yunrili.ui.fragment.MarketFragment
import com.jalvanex.yunrili.ui.fragment.MeFragment
import com.jalvanex.yunrili.ui.fragment.WeatherFragment
import com.jalvanex.yunrili.ui.fragment.search.SearchReminderFragment
import com.jalvanex.yunrili.ui.fragment.search.SearchToolFragment
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.views.CustomViewpager
import com.jalvanex.yunrili.views.SimpleToolbar
import com.jalvanex.yunrili.vm.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/**
 * The opt-in is needed for Deferred.getCompleted, which the reminder-calendar test reads once
 * isCompleted is true.
 */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class CardJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the same file that PreferenceManager.getDefaultSharedPreferences opens. Every key
     * these tests seed or check lives here: PRIVACY_POLICY_TYPE, localSubscribeList,
     * weatherConfig, clockConfig, astroId and Taboo<year>.
     */
    private fun prefs() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * LoginManager is a process-wide singleton, so a sign-in made by a test would reach the next
     * test unless it is logged out here. The server is stopped after the app is closed.
     */
    @After
    fun signOut() {
        AppRun.close()
        LoginManager.getInstance().logout()
        BackendServer.stop()
    }

    /**
     * Collects texts depth-first in child order. A view that is not VISIBLE adds nothing, and
     * neither do its children. Buttons and EditTexts count because they extend TextView. Because
     * the order follows the layout, equality checks such as the tools list depend on row order.
     */
    private fun texts(view: View?): List<String> = when {
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Uses MainApplication.instance as the ViewModelStoreOwner. The first call for a class creates
     * the model through AndroidViewModelFactory, and later calls return that same object from the
     * application's store.
     */
    private inline fun <reified T : ViewModel> vm(): T =
        ViewModelProvider(MainApplication.instance, ViewModelProvider.AndroidViewModelFactory.getInstance(MainApplication.instance))[T::class.java]

    /**
     * Ids are returned in stored order, so checks like listOf(11, 10) also check the order. A
     * missing key falls back to "[]" and yields an empty list.
     */
    private fun localIds() = GsonUtil.getGson().fromJson(prefs().getString("localSubscribeList", "[]"), Array<SubScribeBean>::class.java).map { it.id }

    /** The app from the launcher, privacy already agreed, with these subscriptions on the device. */
    private fun start(vararg ids: Int): MainActivity {
        // Value 2 is what the tests use for "privacy already agreed". commit() writes
        // synchronously, so the value is stored before launch reads it.
        prefs().edit().putInt("PRIVACY_POLICY_TYPE", 2).commit()
        // Writes the given ids into localSubscribeList. Some tests then append extra card JSON to
        // that stored text before launching.
        AppRun.subscribeLocally(*ids)
        return AppRun.launch().get()
    }

    private fun tab(main: MainActivity, index: Int) {
        // The tests use index 0 for Home, 1 for the market, 3 for tools and 4 for Me.
        main.findViewById<BottomNavigationViewEx>(R.id.bottomNavigation).bottomNavigationItemViews[index].performClick()
        AppRun.idle(10)
    }

    /**
     * Looks the list up again on every call. requireView throws if the first HomeFragment has no
     * view yet.
     */
    private fun cards(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first().requireView().findViewById<RecyclerView>(R.id.recyclerView)

    private fun <T : android.app.Activity> follow(from: android.app.Activity, cls: Class<T>) = controller(from, cls).get()

    private fun <T : android.app.Activity> controller(from: android.app.Activity, cls: Class<T>): ActivityController<T> {
        // nextStartedActivity consumes the intent, so each started screen can be followed only
        // once. It returns null if nothing was started, and the assertion below then fails on the
        // !!.
        val started = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, started.component!!.className)
        // setup() runs create, start and resume. Returning the controller lets tests call
        // pause().resume() later, so the screen's resume path runs again after a child screen
        // closes.
        return Robolectric.buildActivity(cls, started).setup().also { AppRun.idle(10) }
    }

    /** Taps a list's first row, bound by the list's own adapter. */
    @Suppress("UNCHECKED_CAST")
    private fun tapFirstRow(list: RecyclerView) {
        // Binds a holder detached from the list instead of waiting for layout. The tap therefore
        // reaches only listeners that the adapter sets while creating or binding, and row 0 must
        // exist.
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        holder.itemView.performClick()
    }

    /** A reminder of the signed-out user, stored as the add screen stores it. */
    private fun insertReminder(title: String, at: DateTime) = runBlocking {
        // runBlocking waits for the DAO insert, so the reminder is stored before the app reads it.
        // The reminder ends one hour after `at` and uses the "UTC" zone.
        AppDatabase.getInstance(app).reminderDao().insert(Reminder(0, 0, 0, 0, null, 0, title, at, at.plusHours(1), false,
            intArrayOf(), null, null, null, 1, at, 0, at, false, "UTC", false,
            Reminder.Repeat(0, 0, intArrayOf(), intArrayOf(), 0, intArrayOf(), 0, null), null, null, 0, at, null))
    }

    /**
     * In the weather and clock settings this button opens the add screen; in the card manager it
     * saves the edits and closes.
     */
    private fun rightButton(activity: android.app.Activity) = activity.findViewById<SimpleToolbar>(R.id.toolbar).findViewById<View>(R.id.btn_right)
    /**
     * In the weather and clock settings this button saves the list; the tests then wait for
     * weatherConfig or clockConfig to change.
     */
    private fun leftButton(activity: android.app.Activity) = activity.findViewById<SimpleToolbar>(R.id.toolbar).findViewById<View>(R.id.btn_left)

    @Test // J28
    fun marketSubscribesAndUnsubscribesACard() {
        prefs().edit().putInt("PRIVACY_POLICY_TYPE", 2).commit() // a first start: only the fixed subscriptions kept
        val main = AppRun.launch().get()
        // With nothing kept yet, the first fetch stores the fixed subscriptions in this order: 11,
        // then 10.
        assertTrue(AppRun.until { localIds() == listOf(11, 10) })
        tab(main, 1)
        // The market fragment's root holds the list as its second child.
        val list = (main.supportFragmentManager.fragments.filterIsInstance<MarketFragment>().first().requireView() as ViewGroup).getChildAt(1) as RecyclerView
        assertTrue(AppRun.until { list.adapter!!.itemCount == 7 })
        // Looks the holder up again on every call, because subscribing rebinds the row and can
        // swap its view.
        fun button() = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.btn_right)
        assertEquals("订阅", button().text)
        button().performClick()
        // A new subscription is appended to the end of the kept list, giving 11, 10, 2.
        assertTrue(AppRun.until { localIds() == listOf(11, 10, 2) && button().text == "已订阅" })
        // Lets the work started by the first tap settle before the second tap unsubscribes.
        AppRun.idle(6)
        button().performClick()
        assertTrue(AppRun.until { localIds() == listOf(11, 10) && button().text == "订阅" })
    }

    @Test // J29
    fun cardManagerReordersAndRemovesCardsAndCalendars() {
        prefs().edit().putInt("PRIVACY_POLICY_TYPE", 2).commit()
        AppRun.subscribeLocally(1, 2, 10) // with a calendar the user may remove (节日提醒 is fixed)
        // Splices card 12 (template reminder, displaytype 1) into the stored JSON text just before
        // the closing bracket. This relies on the list ending in "]".
        prefs().edit().putString("localSubscribeList", prefs().getString("localSubscribeList", "")!!.removeSuffix("]") + "," + card(12, "reminder", 1) + "]").commit()
        val main = AppRun.launch().get()
        // Four beans are expected: 1, 2 and 10 from subscribeLocally, plus the spliced card 12.
        assertTrue(AppRun.until { vm<FMHomeViewModel>().subscribeList.get()?.size == 4 })
        main.startActivity(Intent(main, SubSettingActivity::class.java))
        val setting = follow(main, SubSettingActivity::class.java)
        setting.firstFragment.mAdapter.a(0, 1)
        // Page 1 must be current, and the looper idle, before the second fragment's view exists.
        val calendars = setting.findViewById<ViewPager>(R.id.vp_content).also { it.currentItem = 1; AppRun.idle() }
        val calendarList = setting.secondFragment.requireView().findViewById<RecyclerView>(R.id.rl_sub)
        // The calendar page shows the fixed 10 and the removable 12, so the second row is 12.
        assertTrue(calendars.currentItem == 1 && AppRun.until { calendarList.childCount == 2 })
        calendarList.getChildAt(1).findViewById<View>(R.id.iv_del).performClick()
        rightButton(setting).performClick()
        assertTrue(AppRun.until { setting.isFinishing })
        // The saved order lacks 12, which was deleted on the calendar page, and has cards 1 and 2
        // swapped.
        assertEquals(listOf(2, 1, 10), localIds())
        assertTrue(AppRun.until { vm<FMHomeViewModel>().subscribeList.get()?.map { it.id } == listOf(2, 1, 10) })
        // Signed in, the ids sent are the account's whole list: a card left out stays off Home at its next refresh.
        AppRun.signIn("j29", "pw")
        // After sign-in, the list comes from the account instead of the device, and a new account
        // holds 11 and 10.
        val home = vm<FMHomeViewModel>().apply { refreshSubscribes() }
        assertTrue(AppRun.until { home.subscribeList.get()?.map { it.id } == listOf(11, 10) })
        // && short-circuits, so card 2 is subscribed only if subscribing card 1 returned true.
        // Running both in MainScope lets AppRun.until pump the looper while the test polls
        // isCompleted.
        val added = MainScope().async { SubScribeHelper.subscribeAndRefresh(1) && SubScribeHelper.subscribeAndRefresh(2) }
        assertTrue(AppRun.until { added.isCompleted && home.subscribeList.get()?.map { it.id } == listOf(11, 10, 1, 2) })
        main.startActivity(Intent(main, SubSettingActivity::class.java))
        val signedIn = follow(main, SubSettingActivity::class.java)
        val cardList = signedIn.firstFragment.requireView().findViewById<RecyclerView>(R.id.rl_sub)
        // The card page lists 11, 1 and 2. Deleting row 1 removes card 1, so Home becomes 11, 2
        // and then the calendar 10: cards come before calendars.
        assertTrue(AppRun.until { cardList.childCount == 3 })
        cardList.getChildAt(1).findViewById<View>(R.id.iv_del).performClick()
        rightButton(signedIn).performClick()
        assertTrue(AppRun.until { signedIn.isFinishing })
        home.refreshSubscribes()
        assertTrue(AppRun.until { home.subscribeList.get()?.map { it.id } == listOf(11, 2, 10) })
    }

    @Test // J06: the fixed cards
    fun aFirstStartAndANewAccountHaveTheFixedFestivalAndReminderCards() {
        // Today at 15:20, so it falls on the day Home shows at launch.
        insertReminder("牙科复查", DateTime().withTime(15, 20, 0, 0))
        prefs().edit().putInt("PRIVACY_POLICY_TYPE", 2).commit() // a first start, signed out: nothing kept yet
        val main = AppRun.launch().get()
        // The stand-in's fixed subscriptions become the kept list; Home shows today's date text and reminders.
        assertTrue(AppRun.until { localIds() == listOf(11, 10) })
        // The festival card's date text for the selected day ends with " 今天".
        assertTrue(AppRun.until { texts(cards(main)).any { it.endsWith(" 今天") } })
        // Scrolling brings the reminder card into layout, so its texts become visible.
        cards(main).scrollToPosition(1)
        assertTrue(AppRun.until { "牙科复查" in texts(cards(main)) })
        // Selecting 25 December of the current year makes the festival card show that day's
        // festival.
        SharedViewModel.getInstance().setSelectedDate(DateTime(DateTime().year, 12, 25, 9, 0))
        cards(main).scrollToPosition(0)
        assertTrue(AppRun.until { texts(cards(main)).any { "圣诞节" in it } })
        // The market offers neither; the card manager lists both without a delete button.
        tab(main, 1)
        // The market lists neither 10 nor 11, which are the fixed cards.
        assertTrue(AppRun.until { vm<FMMarketViewModel>().subScribes.get()?.map { it.id } == listOf(1, 2, 3, 4, 5, 6, 9) })
        main.startActivity(Intent(main, SubSettingActivity::class.java))
        val setting = follow(main, SubSettingActivity::class.java)
        // Page 0 belongs to firstFragment and page 1 to secondFragment, so the index picks both
        // the page and the fragment.
        for ((page, name) in listOf("节日节气", "节日提醒").withIndex()) {
            setting.findViewById<ViewPager>(R.id.vp_content).currentItem = page
            val list = listOf(setting.firstFragment, setting.secondFragment)[page].requireView().findViewById<RecyclerView>(R.id.rl_sub)
            assertTrue(name, AppRun.until { list.childCount == 1 && name in texts(list) })
            // A fixed card keeps its delete button's space but hides it (INVISIBLE, not GONE).
            assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById<View>(R.id.iv_del).visibility)
        }
        // A newly signed-in account's Home has them too.
        AppRun.signIn("j06", "pw")
        // The refresh is needed because signing in alone does not reload Home's list.
        vm<FMHomeViewModel>().refreshSubscribes()
        tab(main, 0)
        assertTrue(AppRun.until { vm<FMHomeViewModel>().subscribeList.get()?.map { it.id } == listOf(11, 10) && texts(cards(main)).any { "圣诞节" in it } })
    }

    @Test // J30
    fun subscribedReminderCalendarIsFetchedAndCached() {
        start(10)
        val bean = vm<FMHomeViewModel>().subscribeList.get()!!.single { it.template == "reminder" }
        // fetchAndCacheItems suspends, so it runs in MainScope and the test waits for completion.
        // getCompleted is read only after isCompleted.
        val fetched = MainScope().async { SubscribeReminderManager.fetchAndCacheItems(bean) }
        assertTrue(AppRun.until { fetched.isCompleted })
        val served = listOf("劳动节 2026-05-01", "元旦 2027-01-01")
        assertEquals(served, fetched.getCompleted()!!.map { it.title + " " + it.startTime!!.toString("yyyy-MM-dd") })
        // The cache must return the same items, titles and dates as the backend served.
        val cached = MainScope().async { SubscribeReminderManager.loadCachedItems(bean) }
        assertTrue(AppRun.until { cached.isCompleted })
        assertEquals(served, cached.getCompleted()!!.map { it.title + " " + it.startTime!!.toString("yyyy-MM-dd") })
    }

    @Test // J31
    fun searchFindsToolsAndSubscriptions() {
        val at = DateTime().withTime(16, 45, 0, 0)
        insertReminder("复诊", at)
        val main = start(1)
        main.findViewById<View>(R.id.rl_search).performClick()
        val search = follow(main, SearchActivity::class.java)
        // The search layout is reached by child index: child 0 is the input and child 2 is the
        // ViewPager.
        val root = search.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (root.getChildAt(0) as EditText).setText("复诊") // the first page searches reminders
        val reminders = search.supportFragmentManager.fragments.filterIsInstance<SearchReminderFragment>().single()
        // A reminder result shows its start as yyyy-MM-dd followed by HH:mm.
        assertTrue(AppRun.until { texts(reminders.view).contains(at.toString("yyyy-MM-dd") + " 16:45") })
        (root.getChildAt(0) as EditText).setText("") // emptied, so the tools page searches only what is typed next
        (root.getChildAt(2) as ViewPager).currentItem = 2
        // Lets the page switch finish before the next word is typed.
        AppRun.idle()
        (root.getChildAt(0) as EditText).setText("日期")
        val tools = search.supportFragmentManager.fragments.filterIsInstance<SearchToolFragment>().single()
        val adapter = tools.requireView().findViewById<RecyclerView>(R.id.rv_list).adapter as BaseQuickAdapter<*, *>
        assertTrue(AppRun.until { adapter.data.size == 1 && texts(tools.view).contains("日期计算") })
        // The typed word reaches the backend percent-encoded in the key parameter.
        assertTrue(BackendServer.requests.any { it.startsWith("GET /api/tool/search?key=%E6%97%A5%E6%9C%9F") })
    }

    @Test // J31 a link that opens the search with a word already typed
    fun searchOpenedWithAWordShowsItsResults() {
        val at = DateTime().withTime(16, 45, 0, 0)
        insertReminder("复诊", at)
        val main = start(1)
        UrlLauncherHelper.handleUrl(main, "yunrili://search?key=复诊")
        val search = follow(main, SearchActivity::class.java)
        val reminders = search.supportFragmentManager.fragments.filterIsInstance<SearchReminderFragment>().single()
        assertTrue(AppRun.until { texts(reminders.view).contains(at.toString("yyyy-MM-dd") + " 16:45") })
    }

    @Test // J32
    fun toolsTabListsToolsAndOpensOne() {
        val main = start(1)
        tab(main, 3)
        val tools = main.findViewById<RecyclerView>(R.id.rl_tool)
        // The tools list has exactly two rows, read in layout order.
        assertTrue(AppRun.until { tools.childCount == 2 })
        assertEquals(listOf("计算器", "日期计算"), texts(tools))
        tools.getChildAt(1).performClick()
        // The tool may be started from the activity or from the application context, so both
        // shadows are checked.
        val started = shadowOf(main).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(WebBrowserActivity::class.java.name, started.component!!.className)
        assertTrue(started.extras.toString().contains("/web/datecalc"))
    }

    @Test // J33
    fun weatherDetailShowsTheCityAndSettingsAddACity() {
        // Seeds one saved city so the detail screen has exactly one tab.
        prefs().edit().putString("weatherConfig", """[{"area":"西安","city":"西安","areacode":"101110101"}]""").commit()
        val main = start(1)
        main.startActivity(Intent(main, WeatherDetailActivity::class.java))
        val detail = follow(main, WeatherDetailActivity::class.java)
        // The pager's texts come from the backend's forecast for the saved city.
        assertTrue(AppRun.until { texts(detail.findViewById(R.id.vp_content)).any { it.contains("15") } })
        assertEquals(listOf("西安"), texts(detail.findViewById(R.id.stl_weather)))
        detail.startActivity(Intent(detail, WeatherSettingActivity::class.java))
        // The controller is kept so the settings screen can be paused and resumed after the add
        // screen closes.
        val settingCtl = controller(detail, WeatherSettingActivity::class.java)
        val setting = settingCtl.get()
        rightButton(setting).performClick()
        val add = follow(setting, WeatherAddActivity::class.java)
        val results = add.findViewById<RecyclerView>(R.id.rl_weather)
        // The text is typed again on each poll until the search returns at least one result.
        assertTrue(AppRun.until { add.findViewById<EditText>(R.id.et_input).setText("上海"); (results.adapter?.itemCount ?: 0) > 0 })
        tapFirstRow(results)
        assertTrue(add.isFinishing)
        // The settings list is reloaded on resume, so this shows the city just added.
        settingCtl.pause().resume()
        tapFirstRow(setting.findViewById(R.id.rv_areas)) // 西安 becomes the default city
        leftButton(setting).performClick()
        assertTrue(AppRun.until { prefs().getString("weatherConfig", "")!!.contains("上海") })
        // The order is the saved order: 西安 is selected and 上海, added later, is not.
        assertEquals(listOf("西安" to true, "上海" to false), GsonUtil.getGson().fromJson(prefs().getString("weatherConfig", ""), Array<com.jalvanex.yunrili.data.bean.subs.WeatherCity>::class.java).map { it.area to it.selected })
    }

    @Test // J33 the detail opens on the page of the city the card shows
    fun weatherDetailOpensOnTheCardsCityPage() {
        prefs().edit().putString("weatherConfig", """[{"area":"西安","city":"西安","areacode":"101110101"},{"area":"上海","city":"上海","areacode":"101020100"}]""").commit()
        // Makes 上海 the located city, which gives the detail screen a located page in front of the
        // saved cities.
        LocationHelper.saveAutoLocation("上海", "上海", "101020100")
        val main = start(1)
        assertTrue(AppRun.until { vm<SubWeatherViewModel>().areaName.get() == "上海" })
        // a forecast without today's low still shows the located page
        val weather = vm<SubWeatherViewModel>().weatherInfo
        assertTrue(AppRun.until { weather.get() != null })
        val days = weather.get()!!.oridata!!.forecasts!!
        // The data class copy swaps only the first day's low for null, and set() notifies the
        // card's observers.
        weather.set(weather.get()!!.copy(oridata = weather.get()!!.oridata!!.copy(forecasts = listOf(days[0].copy(tempmin = null)) + days.drop(1))))
        main.startActivity(Intent(main, WeatherDetailActivity::class.java))
        val detail = follow(main, WeatherDetailActivity::class.java)
        // the located page comes first, then 西安 and 上海
        assertTrue(AppRun.until { detail.findViewById<ViewPager>(R.id.vp_content).currentItem == 2 })
        // Moving to page 0 and idling makes the located page render with the missing low. The test
        // only needs this to run without an exception.
        detail.findViewById<ViewPager>(R.id.vp_content).currentItem = 0
        AppRun.idle()
    }

    @Test // J34
    fun meLocationOpensTheCityPickerAndKeepsTheManualCity() {
        val main = start(1)
        tab(main, 4)
        main.supportFragmentManager.fragments.filterIsInstance<MeFragment>().first().requireView().findViewById<View>(R.id.ll_location).performClick()
        AppRun.idle()
        // The city picker is found by its fragment tag. Its search box is child 0 of the root and
        // its result list is child 2.
        val picker = main.supportFragmentManager.findFragmentByTag("CityPicker") as androidx.fragment.app.DialogFragment
        val search = (picker.requireView() as ViewGroup).getChildAt(0) as EditText
        search.setText("上海")
        val list = (picker.requireView() as ViewGroup).getChildAt(2) as ListView
        // Picks the first result without a row view; the app reads only the position.
        list.performItemClick(null, 0, 0)
        AppRun.idle()
        // The saved location is returned as area, city and area code.
        assertEquals(Triple("上海", "上海", "101020100"), LocationHelper.getValidLocation())
        // The Me tab's location text is held by LoginActivityViewModel, so it must follow the
        // manual pick.
        assertEquals("上海", vm<LoginActivityViewModel>().locationText.get())
        // The weather card follows to the city picked: its own weather, not the last city's under the new name.
        assertTrue(AppRun.until { vm<SubWeatherViewModel>().weatherInfo.get()?.todaytemp == "18" })
    }

    @Test // J35
    fun clockAddsACityAndSavesTheList() {
        val main = start(9)
        // The clock card's subscription must be loaded before the settings screen can edit it.
        assertTrue(AppRun.until { vm<SubClockViewModel>().subscribeBean != null })
        main.startActivity(Intent(main, ClockSettingActivity::class.java))
        val settingCtl = controller(main, ClockSettingActivity::class.java)
        val setting = settingCtl.get()
        rightButton(setting).performClick()
        val add = follow(setting, ClockAddActivity::class.java)
        // Three entries are listed before anything is typed.
        assertTrue(AppRun.until { add.findViewById<RecyclerView>(R.id.rl_clock).adapter?.itemCount == 3 })
        add.findViewById<EditText>(R.id.et_input).setText("伦敦")
        AppRun.idle()
        val results = add.findViewById<RecyclerView>(R.id.rl_clock_result)
        assertEquals(1, results.adapter!!.itemCount)
        tapFirstRow(results)
        // Tapping a result stores it as selectedTimezone and closes the add screen.
        val london = vm<SubClockViewModel>().selectedTimezone!!
        assertEquals("Europe/London", london.timezoneid)
        // On resume the settings screen takes selectedTimezone and adds it as a row.
        settingCtl.pause().resume()
        val rows = setting.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount
        // Setting the same zone again checks that a second pick of a city already listed adds no
        // row.
        vm<SubClockViewModel>().selectedTimezone = london // 伦敦 picked a second time
        settingCtl.pause().resume()
        assertEquals(rows, setting.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount)
        leftButton(setting).performClick()
        // The left button saves the list into clockConfig.
        assertTrue(AppRun.until { prefs().getString("clockConfig", "")!!.contains("Europe/London") })
        // the card's second page is the analog dial
        val dials = cards(main).findViewById<ViewPager>(R.id.clockViewPager)
        // Two pages: the digital list, then the analog dial.
        assertTrue(AppRun.until { dials.adapter?.count == 2 })
        // the digital page's first clock shows its city's time
        val row = ((dials as CustomViewpager).mChildrenViews[0] as RecyclerView).getChildAt(0)
        val zone = DateTimeZone.forID(vm<SubClockViewModel>().timezoneData.get()!!.timezones!![0].timezoneid)
        // Each digit of the first zone's time picks a drawable named num<digit>. For example,
        // 09:05 gives "0905", which maps to num0, num9, num0 and num5.
        assertTrue(AppRun.until { listOf(R.id.iv_p1, R.id.iv_p2, R.id.iv_p3, R.id.iv_p4).map { shadowOf(row.findViewById<ImageView>(it).drawable).createdFromResId } ==
            DateTime(zone).toString("HHmm").map { main.resources.getIdentifier("num$it", "drawable", main.packageName) } })
        dials.currentItem = 1
        // Switching to the analog page saves dialStyle "analog" in clockConfig.
        assertTrue(AppRun.until { prefs().getString("clockConfig", "")!!.contains("\"dialStyle\":\"analog\"") })
    }

    @Test // J36
    fun horoscopeCardShowsTheChosenSign() {
        val main = start(3)
        val astro = vm<SubAstroViewModel>()
        assertTrue(AppRun.until { astro.astroData.get()?.shortcomment == "财运亮眼" }) // the sign asked first: 1, 金牛座 (buildRequestUrl's default)
        // Opens the sign picker dialog from the card's list view.
        BaseViewModel.onAstroClick(cards(main))
        AppRun.idle()
        val dialog = ShadowDialog.getLatestDialog()
        // Selects wheel index 4 before committing.
        dialog.findViewById<WheelView>(R.id.options1).setCurrentItem(4)
        dialog.findViewById<View>(R.id.btn_commit).performClick()
        assertTrue(AppRun.until { astro.astroData.get()?.astro == 4 })
        assertEquals("光芒四射" to "射手座", astro.astroData.get()!!.let { it.shortcomment to it.quickmatchastro }) // 狮子座's own day
        // The chosen sign is saved under astroId, so a later start asks for the same sign.
        assertEquals(4, prefs().getInt("astroId", -1))
    }

    @Test // J37
    fun trafficCardShowsTheChosenCity() {
        val main = start(4)
        val traffic = vm<SubTrafficLimitViewModel>()
        assertTrue(AppRun.until { traffic.trafficLimitCity.get()?.city == "北京" })
        BaseViewModel.onTrafficLimitCityClick(cards(main))
        // The city picker appears only after its city list has loaded.
        assertTrue(AppRun.until { ShadowDialog.getLatestDialog() != null }) // the picker waits for the city list
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<WheelView>(R.id.options1).setCurrentItem(2)
        dialog.findViewById<View>(R.id.btn_commit).performClick()
        assertTrue(AppRun.until { traffic.trafficLimitCity.get()?.city == "成都" })
        // Picking wheel index 2 asks the backend with id=3.
        assertTrue(BackendServer.requests.any { it.startsWith("GET /sub/traffic?id=3") })
        // The city's own numbers for the day picked and the day after (成都: Monday 4和9, Tuesday 5和0).
        val monday = DateTime().withTimeAtStartOfDay().plusWeeks(1).withDayOfWeek(1)
        // plusWeeks(1).withDayOfWeek(1) always lands on a Monday 1 to 7 days ahead. From a Sunday
        // it is the next day; from a Monday it is a week later.
        SharedViewModel.getInstance().setSelectedDate(monday)
        // The card shows the selected day and the day after it, each with its own numbers.
        assertTrue(AppRun.until { traffic.trafficLimits.get()?.map { it.date + " " + it.limitNum } ==
            listOf(monday.toString("yyyy-MM-dd") + " 4和9", monday.plusDays(1).toString("yyyy-MM-dd") + " 5和0") })
    }

    @Test // J38
    fun tabooCardShowsTheDaysSuitableAndAvoid() {
        val today = DateTime()
        // The key is Taboo<year>, and each day is stored as d<MMdd>; for example, 13 January is
        // "d0113".
        prefs().edit().putString("Taboo${today.year}", """{"d${today.toString("MMdd")}":{"y":"宜 出行","j":"忌 动土"}}""").commit()
        val main = start(2)
        val taboo = vm<SubLunarSuitableTabooViewModel>()
        assertTrue(AppRun.until { taboo.tabooCard.get()?.taboo?.y == "宜 出行" })
        assertEquals("忌 动土", taboo.tabooCard.get()!!.taboo!!.j)
        // A year not kept yet comes from the subscription with every day: the next days each show their own text.
        prefs().edit().remove("Taboo${today.year}").commit()
        var shown = "宜 出行"
        for (day in listOf(today.plusDays(1), today.plusDays(2))) {
            SharedViewModel.getInstance().setSelectedDate(day)
            // "-" is the card's empty text. Each day must show text that is not "-" and differs
            // from the day before.
            assertTrue(AppRun.until { taboo.tabooCard.get()?.taboo?.y.let { it != "-" && it != shown } })
            shown = taboo.tabooCard.get()!!.taboo!!.y!!
        }
        // a day past the card's range (7 days after today) hides it
        SharedViewModel.getInstance().setSelectedDate(today.plusDays(30))
        // 30 days is past the card's 7-day range after today, so its bean's visibility becomes
        // false.
        assertTrue(AppRun.until { !(cards(main).adapter as MultipleItemQuickAdapter).data.single().visibility })
    }

    @Test // J38: a day of the next year picked on Home
    fun tabooCardFetchesAndKeepsTheYearOfThePickedDay() {
        prefs().edit().putInt("PRIVACY_POLICY_TYPE", 2).commit()
        AppRun.subscribeLocally(2)
        // The stored JSON text is edited to widen the range to 400 days. That keeps 13 January of
        // next year, at most 378 days ahead, inside the card's range.
        prefs().edit().putString("localSubscribeList", prefs().getString("localSubscribeList", "")!!.replace("\"displaydaysaftertoday\":7", "\"displaydaysaftertoday\":400")).commit()
        AppRun.launch()
        assertTrue(AppRun.until { prefs().getString("Taboo${DateTime().year}", "")!!.isNotEmpty() }) // today's card has come
        val day = DateTime(DateTime().year + 1, 1, 13, 9, 0)
        // Routes the date through scheduleDate, as a tap on the calendar does, instead of setting
        // it directly.
        SharedViewModel.scheduleDate(SharedViewModel.getInstance(), day) // as a tap on the calendar does
        assertTrue(AppRun.until { prefs().getString("Taboo${day.year}", "")!!.isNotEmpty() })
        assertTrue(BackendServer.requests.any { it.startsWith("GET /sub/taboo?year=${day.year}") })
        // Reads the backend's answer for that year directly over HTTP on the test thread. The card
        // must show the same suitable text.
        val served = JsonParser.parseString(java.net.URL("http://localhost:18765/sub/taboo?year=${day.year}").readText())
            .asJsonObject.getAsJsonObject("content").getAsJsonObject("d" + day.toString("MMdd")).get("y").asString
        assertTrue(AppRun.until { vm<SubLunarSuitableTabooViewModel>().tabooCard.get()?.taboo?.y == served })
    }

    /** A card kept on the device as the app keeps a subscription (mark 2 = fixed, the market hides it). */
    private fun card(id: Int, template: String, displaytype: Int, mark: Int = 0, apiurl: String = "", ratio: Double = 0.0, days: Int = 7) =
        """{"id":$id,"name":"$template","detail":"","apiurl":"$apiurl","expandurl":"http://localhost:18765/web/$template","style":{"foregroundcolor":"#333333","backgroundcolor":"#FFFFFF","itemcount":3,"displaydaysbeforetoday":$days,"displaydaysaftertoday":$days,"heightwidthratio":$ratio},""" +
            """"subscribecount":0,"mark":$mark,"approvedstatus":0,"template":"$template","tags":[],"displaytype":$displaytype,"subscribedetailid":$id}"""

    /**
     * Lists the view itself first, then its descendants depth-first.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    /**
     * Returns the first view of type T in that order and throws if there is none.
     */
    private inline fun <reified T : View> find(v: View): T = views(v).filterIsInstance<T>().first()
    /**
     * A screen may be started from the activity or from the application, so both are checked. The
     * !! fails the test if neither started one.
     */
    private fun opened(main: MainActivity) = (shadowOf(main).nextStartedActivity ?: shadowOf(app).nextStartedActivity)!!

    @Test // J39
    fun lotteryArticleHistoryWebFestivalAndReminderCardsShowTheirContent() {
        val today = DateTime().withTime(9, 0, 0, 0)
        // Today at 09:00, so the my-reminders card lists it.
        insertReminder("看牙医", today)
        prefs().edit().putInt("PRIVACY_POLICY_TYPE", 2).commit()
        AppRun.subscribeLocally(5, 6)
        // Appends four cards with a 400-day range so every date picked below stays in range. 100
        // and 101 are fixed (mark 2). 102's apiurl has a {date} placeholder. 103 is an embedded
        // web page at ratio 0.5.
        val seeded = prefs().getString("localSubscribeList", "")!!.removeSuffix("]") + "," + listOf(card(100, "festival", 0, 2, days = 400), card(101, "myreminder", 1, 2, days = 400),
            card(102, "history", 5, 0, "http://localhost:18765/api/history/today?date={date}", days = 400), card(103, "web", 10, 0, "http://localhost:18765/web/card", 0.5, 400)).joinToString(",") + "]"
        prefs().edit().putString("localSubscribeList", seeded).commit()
        val main = AppRun.launch().get()
        val cards = vm<FMHomeViewModel>()
        // Four of the six cards have view models: lottery, article, history and one more.
        assertTrue(AppRun.until { cards.vmBeans.size == 4 })
        val lottery = cards.vmBeans.map { it.vm }.filterIsInstance<SubLotteryViewModel>().single()
        // Destructuring takes the first two article view models in list order: the article card,
        // then history.
        val (article, history) = cards.vmBeans.map { it.vm }.filterIsInstance<SubArticleViewModel>()
        assertTrue(AppRun.until { lottery.lotteries.get()?.size == 2 && article.article.get() != null })
        assertEquals("双色球", lottery.lotteries.get()!![0].namestr)
        assertEquals("春季出行提示", article.article.get()!!.items[0].title)
        assertTrue(AppRun.until { history.article.get() != null })
        // The {date} placeholder is filled with the selected day as yyyy-MM-dd.
        assertTrue(BackendServer.requests.any { it.startsWith("GET /api/history/today?date=" + today.toString("yyyy-MM-dd")) })
        SharedViewModel.getInstance().setSelectedDate(DateTime(today.year, 5, 6, 9, 0)) // a day the stand-in holds events of
        val list = cards(main)
        assertTrue(AppRun.until { list.adapter?.itemCount == 6 })
        // Scrolls the card into place and then fetches its row. While the list is laying out
        // again, the holder is missing and a blank View is returned, so the surrounding
        // AppRun.until keeps polling instead of failing.
        fun row(id: Int) = (list.adapter as MultipleItemQuickAdapter).data.indexOfFirst { it.id == id }
            .also { list.scrollToPosition(it); AppRun.idle(5) }.let { list.findViewHolderForAdapterPosition(it)?.itemView ?: View(app) } // none while the list relays out
        // today in history: the day's events; a row opens its page in the browser
        assertTrue(AppRun.until { "1889年 埃菲尔铁塔向公众开放" in texts(row(102)) })
        find<RecyclerView>(row(102)).getChildAt(0).performClick()
        assertEquals("http://localhost:18765/web/history1", opened(main).getStringExtra("url"))
        // embedded web: the subscription's page at ratio × card width; the title opens its expand page
        val webView = find<android.webkit.WebView>(row(103))
        assertEquals("http://localhost:18765/web/card", shadowOf(webView).lastLoadedUrl)
        // Height is (screen width − 2 × card_margin) × 0.5. For example, a 1080 px width with a 16
        // px margin gives 524 px. A 1 px tolerance absorbs rounding.
        assertEquals((app.resources.displayMetrics.widthPixels - 2 * app.resources.getDimension(R.dimen.card_margin)) * 0.5, webView.layoutParams.height.toDouble(), 1.0)
        find<android.widget.RelativeLayout>(row(103)).performClick()
        // The expand page is /web/<template>, so the web template opens /web/web.
        assertEquals("http://localhost:18765/web/web", opened(main).getStringExtra("url"))
        // fixed festival: the day picked and its festivals
        SharedViewModel.getInstance().setSelectedDate(DateTime(today.year, 10, 1, 9, 0))
        assertTrue(AppRun.until { "国庆节" in texts(row(100)) })
        SharedViewModel.getInstance().setSelectedDate(today)
        assertTrue(AppRun.until { texts(row(100)).any { it.endsWith("今天") } })
        // my reminders: today's reminders; the button opens the add screen
        assertTrue(AppRun.until { "看牙医" in texts(row(101)) })
        // The first Button in the my-reminders row opens AddActivity.
        find<android.widget.Button>(row(101)).performClick()
        assertEquals(AddActivity::class.java.name, opened(main).component!!.className)
    }
}
