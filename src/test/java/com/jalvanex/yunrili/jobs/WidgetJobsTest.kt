/*
 * Puts each home-screen widget provider through placement, first draw, taps and configuration with
 * the light theme, and for list widgets reads the rows of the adapter's factory. Each test then
 * checks the text and colours of the host view. The helpers work in a fixed order: place binds an
 * id and delivers the update, until polls while idling the looper, tv and text read the drawn
 * view, and configureLight runs the configure activity named in the provider's XML. After
 * configureLight the widget redraws in textColor5. Clocks fixed through DateTimeUtils, AppRun's
 * state and the backend are reset after each test.
 */
package com.jalvanex.yunrili.jobs

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import android.widget.TextView
import backendstub.BackendServer
import com.jalvanex.yunrili.AppRun
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.services.UpdateTodayInHistoryService
import com.jalvanex.yunrili.services.UpdateToolService
import com.jalvanex.yunrili.services.WidgetService
import com.jalvanex.yunrili.services.WidgetTickService
import com.jalvanex.yunrili.ui.MainActivity
import com.jalvanex.yunrili.ui.SchemeActivity
import com.jalvanex.yunrili.ui.WebBrowserActivity
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.WidgetUtil
import com.jalvanex.yunrili.vm.FMHomeViewModel
import com.jalvanex.yunrili.vm.SharedViewModel
import com.jalvanex.yunrili.ui.widgetconfig.DateDetailConfigActivity
import com.jalvanex.yunrili.widget.CalendarWidget
import com.jalvanex.yunrili.widget.DateDetailWidget
import com.jalvanex.yunrili.widget.KeepActivity
import com.jalvanex.yunrili.widget.LogoWidget
import com.jalvanex.yunrili.widget.TabooWidget
import com.jalvanex.yunrili.widget.TodayInHistoryWidget
import com.jalvanex.yunrili.widget.ToolWidget
import com.jalvanex.yunrili.widget.TrafficLimitWidget
import com.jalvanex.yunrili.widget.WeatherWidget
import com.jalvanex.yunrili.widget.WeekCalendarWidget
import com.jalvanex.yunrili.widget.WorldClockWidget
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.xmlpull.v1.XmlPullParser
import java.time.LocalDate

/**
 * The home-screen widgets, with the test as the launcher: it binds each provider of the manifest to a new
 * widget id, the provider gets the APPWIDGET_UPDATE the system sends, and the host view built from the
 * RemoteViews the provider hands over is read. Taps go through the host view's click handlers.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The shadow of the app's AppWidgetManager plays the launcher: it binds ids to providers and
     * builds host views from the RemoteViews they push.
     */
    private val host get() = shadowOf(AppWidgetManager.getInstance(app))
    /**
     * place hands out ids in order starting at 1, so a test can key settings to the id the next
     * placed widget will get.
     */
    private var nextId = 1
    /**
     * The text colour the light theme draws with; every check after configureLight compares
     * against it.
     */
    private val light get() = app.getColor(R.color.textColor5)

    @After
    fun reset() {
        AppRun.close()
        // Undoes any clock fixed with setCurrentMillisFixed, so later tests see the system time
        // again.
        DateTimeUtils.setCurrentMillisSystem()
        BackendServer.stop()
    }

    /** Like AppRun.until, with more real time for the widgets' first loads on background threads (about 30 s). */
    private fun until(condition: () -> Boolean): Boolean {
        // Runs up to 300 rounds of idling the looper and then sleeping 100 ms. It returns as soon
        // as the condition holds and checks once more after the last round.
        repeat(300) { if (condition()) return true; AppRun.idle(1); Thread.sleep(100) }
        return condition()
    }

    /** Binds a new widget of the provider and delivers the system's first update to it alone. */
    private fun place(cls: Class<out AppWidgetProvider>): Int {
        val id = nextId++
        val cn = ComponentName(app, cls)
        // Binding first makes the id known to the manager, so the provider's update for that id
        // lands in a host view.
        host.bindAppWidgetId(id, cn)
        // A fresh provider instance is made for the broadcast, and EXTRA_APPWIDGET_IDS holds only
        // the new id.
        cls.newInstance().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(cn)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        AppRun.idle()
        return id
    }

    /**
     * Null while the widget has no host view or the view lacks that id, so until conditions can
     * poll without throwing.
     */
    private fun tv(id: Int, viewId: Int): TextView? = host.getViewFor(id)?.findViewById(viewId)
    private fun text(id: Int, viewId: Int) = tv(id, viewId)?.text?.toString()
    /**
     * Unlike tv, this requires the host view to exist, and it idles afterwards so the provider's
     * answer to the click is applied.
     */
    private fun click(id: Int, viewId: Int) { host.getViewFor(id)!!.findViewById<View>(viewId).performClick(); AppRun.idle() }

    /** Opens the configure activity the provider's XML names for the widget, picks the light theme, confirms. */
    private fun configureLight(cls: Class<out AppWidgetProvider>, id: Int) {
        val pm = app.packageManager
        // Reads the provider's appwidget-provider XML through the receiver's manifest meta-data.
        val xml = pm.getReceiverInfo(ComponentName(app, cls), PackageManager.GET_META_DATA)
            .loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)
        // Skips parser events up to the first start tag, the root element that carries the
        // configure attribute.
        while (xml.next() != XmlPullParser.START_TAG) Unit
        val name = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure")
        // Built as a launcher would build it: the configure action, the named activity and the
        // widget id.
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(app, name)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
        // Picks the light theme and then confirms. The activity must finish with RESULT_OK and
        // return the same id in its result intent.
        activity.findViewById<RadioButton>(R.id.rb_light_theme).performClick()
        activity.findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(until { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(id, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
    }

    /** The launcher's side of a collection widget: the adapter service's factory, loaded. */
    private fun <S : RemoteViewsService> rows(cls: Class<S>, id: Int): RemoteViewsService.RemoteViewsFactory {
        val intent = Intent(app, cls).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        // onGetViewFactory receives the same intent as the service, so the factory knows which
        // widget's rows to build.
        val factory = Robolectric.buildService(cls, intent).create().get().onGetViewFactory(intent)
        factory.onCreate()
        // The factory's rows are not ready right after onCreate, so the test waits until it
        // reports at least one.
        assertTrue(until { factory.count > 0 })
        return factory
    }

    /** A row as the host's list shows it (marked as a collection child, so its fill-in intent is kept). */
    private fun rowText(factory: RemoteViewsService.RemoteViewsFactory, row: Int, viewId: Int): TextView {
        // getViewAt gives the row's RemoteViews, and apply inflates them under a throwaway
        // FrameLayout so their text and tags can be read.
        val views = factory.getViewAt(row)!!
        RemoteViews::class.java.getMethod("addFlags", Int::class.javaPrimitiveType).invoke(views, 2)
        return views.apply(app, FrameLayout(app)).findViewById(viewId)
    }

    @Test // J52 a solar term on the grid's last day is shown, whatever the hour the page was turned
    fun monthCalendarWidgetShowsATermOnTheGridsLastDay() {
        AppRun.backend()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR)
        // nextId is still 1 here, so this writes calendar_widget_date_1. That is the page the next
        // placed widget opens on: 10 December 2024 at 09:00.
        SpUtils.putValue("calendar_widget_date_$nextId", DateTime(2024, 12, 10, 9, 0).millis)
        // The grid holds 6 + 31 + 5 = 42 days, so the cell suffixed 41 is the last one, 5 January.
        val id = place(CalendarWidget::class.java)
        // December 2024 runs from Monday 25 November to Sunday 5 January, the day of 小寒
        assertTrue(until { text(id, R.id.tv_date_lunar_str_41) == "小寒" })
    }

    @Test // J52
    fun monthCalendarWidgetShowsTheMonthAndPagesWithPrevNextToday() {
        AppRun.backend()
        // The user has let the app read the system calendar (else the widget waits on the permission prompt).
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR)
        val id = place(CalendarWidget::class.java)
        val now = DateTime()
        // Polls until the header shows the year followed by 年 and the unpadded month followed by
        // 月, for example 2025年 and 3月 for March 2025.
        fun shows(d: DateTime) = until { text(id, R.id.tv_year_str) == "${d.year}年" && text(id, R.id.tv_month_str) == "${d.monthOfYear}月" }
        assertTrue(shows(now))
        // Next, back, back again and today: each tap pages from the month shown, and today returns
        // to the current month wherever the page was.
        click(id, R.id.rl_next_page)
        assertTrue(shows(now.plusMonths(1)))
        click(id, R.id.rl_prev_page)
        assertTrue(shows(now))
        click(id, R.id.rl_prev_page)
        assertTrue(shows(now.minusMonths(1)))
        click(id, R.id.rl_today)
        assertTrue(shows(now))
        // After configuration, the header's year text turns to the light colour.
        configureLight(CalendarWidget::class.java, id)
        assertTrue(until { tv(id, R.id.tv_year_str)?.currentTextColor == light })
        // with the app running and Home's cards loaded, a tapped day opens Home on that day
        val main = AppRun.launch()
        // The day tap is sent only once Home's view model has its subscribeList set.
        assertTrue(until { main.get().getAppViewModelProvider().get(FMHomeViewModel::class.java).subscribeList.get() != null })
        click(id, R.id.rl_next_page)
        // After paging one month ahead, the day cell suffixed 15 is tapped. The intent it starts
        // carries a date query parameter.
        click(id, R.id.ll_date_root_15)
        val tap = shadowOf(app).nextStartedActivity
        // The tap goes first to SchemeActivity, and the intent that SchemeActivity starts is
        // delivered to the running Home as a new intent.
        main.newIntent(shadowOf(Robolectric.buildActivity(SchemeActivity::class.java, tap).setup().get()).nextStartedActivity)
        // Home then starts an intent with a date extra, which is handed back to Home as another
        // new intent.
        assertTrue(until { shadowOf(main.get()).peekNextStartedActivity()?.hasExtra("date") == true })
        main.newIntent(shadowOf(main.get()).nextStartedActivity)
        // The date parameter is read as milliseconds, and the day selected in the shared view
        // model must equal its local date.
        val day = DateTime(tap.data!!.getQueryParameter("date")!!.toLong()).toLocalDate()
        assertTrue(until { SharedViewModel.getInstance().getSelectedDate().toLocalDate() == day })
    }

    @Test // J53
    fun dateDetailWidgetShowsTodayAndItsChosenTheme() {
        // Read right after place without polling, so this widget's first draw completes within
        // place's idle.
        val id = place(DateDetailWidget::class.java)
        val now = DateTime()
        // The date line starts with the Joda pattern Y年M月d日, for example 2025年3月7日, followed by a
        // space and 农历.
        assertTrue(text(id, R.id.tv_date)!!.startsWith(now.toString("Y年M月d日") + " 农历"))
        // weekOfWeekyear is Joda's ISO week, so a day in early January can show week 52 or 53 of
        // the previous week-year.
        assertEquals("第${now.dayOfYear}天 第${now.weekOfWeekyear}周", text(id, R.id.tv_desc))
        configureLight(DateDetailWidget::class.java, id)
        assertEquals(light, tv(id, R.id.tv_date)!!.currentTextColor)
    }

    @Test // J54
    fun logoWidgetShowsTodayAndOpensTheApp() {
        val id = place(LogoWidget::class.java)
        // dayOfMonth is unpadded, for example 7 rather than 07.
        assertEquals("${DateTime().dayOfMonth}", text(id, R.id.tv_date))
        assertTrue(text(id, R.id.tv_week_day)!!.startsWith("星期"))
        // Tapping the icon starts MainActivity directly, with no link in between.
        click(id, R.id.icon_app)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test // J55
    fun weatherWidgetShowsTheServedWeatherAndRefreshes() {
        AppRun.backend()
        val id = place(WeatherWidget::class.java)
        // The first load is not done when place returns, so the test waits for the location text.
        assertTrue(until { text(id, R.id.tv_location) == "北京" })
        assertTrue(text(id, R.id.tv_today_temp)!!.isNotEmpty())
        // The refresh button opens KeepActivity, which asks the widget to fetch again, for the area now kept.
        SpUtils.putValue("weatherareacode", "101020100")
        click(id, R.id.btn_refresh)
        val keep = shadowOf(app).nextStartedActivity
        assertEquals(KeepActivity::class.java.name, keep.component?.className)
        // Starting KeepActivity with the tap's intent is what triggers the widget's refetch.
        Robolectric.buildActivity(KeepActivity::class.java, keep).setup()
        assertTrue(until { text(id, R.id.tv_location) == "上海" })
        assertEquals("18", text(id, R.id.tv_today_temp))
        configureLight(WeatherWidget::class.java, id)
        assertTrue(until { tv(id, R.id.tv_time)?.currentTextColor == light })
    }

    @Test // J56
    fun tabooWidgetShowsTheDaysYiAndJiFromTheSubscription() {
        AppRun.backend()
        // The clock is fixed at 1 October, 09:00 of the current year, while Home is set to 3 March
        // of the previous year.
        DateTimeUtils.setCurrentMillisFixed(DateTime(LocalDate.now().year, 10, 1, 9, 0).millis)
        SharedViewModel.getInstance().setSelectedDate(DateTime(LocalDate.now().year - 1, 3, 3, 9, 0)) // Home on a day of another year
        val id = place(TabooWidget::class.java)
        assertTrue(until { text(id, R.id.tv_yi) == "宜 出行 会友" })
        // The request log is copied under its own lock, because the backend shares that list.
        val asked = synchronized(BackendServer.requests) { BackendServer.requests.filter { it.startsWith("GET /sub/taboo") } }
        // Every taboo request must be for the current year, so the widget follows the clock and
        // not Home's selected date. The list is printed if this fails.
        assertTrue(asked.toString(), asked.all { it.startsWith("GET /sub/taboo?year=${LocalDate.now().year}") })
        assertEquals("忌 破土", text(id, R.id.tv_ji))
        // The next day has its own text from the year kept (every day of it).
        DateTimeUtils.setCurrentMillisFixed(DateTime(LocalDate.now().year, 10, 2, 9, 0).millis)
        // A second widget, placed after the clock moves to 2 October, must show yi text different
        // from the first day's.
        val next = place(TabooWidget::class.java)
        assertTrue(until { text(next, R.id.tv_yi).let { it != null && it.startsWith("宜 ") && it != "宜 出行 会友" } })
        configureLight(TabooWidget::class.java, id)
        assertTrue(until { tv(id, R.id.tv_lunar)?.currentTextColor == light })
    }

    @Test // J57
    fun todayInHistoryWidgetListsTheServedEvents() {
        AppRun.backend()
        DateTimeUtils.setCurrentMillisFixed(DateTime(LocalDate.now().year, 5, 6, 9, 0).millis) // a day the stand-in holds events of
        val id = place(TodayInHistoryWidget::class.java)
        // The list view exists right after placing; its rows come from the adapter service and are
        // read below.
        assertTrue(host.getViewFor(id)!!.findViewById<View>(R.id.listview) != null)
        configureLight(TodayInHistoryWidget::class.java, id)
        // Configuring first means the rows are built with the light theme, which the colour check
        // depends on.
        val row = rowText(rows(UpdateTodayInHistoryService::class.java, id), 0, R.id.tv_title)
        assertEquals("1889年 埃菲尔铁塔向公众开放", row.text.toString())
        assertEquals(light, row.currentTextColor)
        // Tapping the row: the host fills the list's template with the row's intent, which opens the article.
        val response = row.rootView.getTag(android.content.res.Resources.getSystem().getIdentifier("fillInIntent", "id", "android"))
        // The tag holds the framework's fill-in response, and its private mFillIntent field is
        // read by reflection to get the row's own intent.
        val fillIn = response.javaClass.getDeclaredField("mFillIntent").apply { isAccessible = true }.get(response) as Intent
        // FLAG_NO_CREATE returns the existing template whose request code is the widget id, or
        // null if none was registered.
        val template = PendingIntent.getActivity(app, id, Intent(app, WebBrowserActivity::class.java), PendingIntent.FLAG_NO_CREATE)
        // Sending the template with the fill-in intent merged in does what the host does on a tap.
        // The opened url must end in /web/history1.
        template!!.send(app, 0, fillIn)
        AppRun.idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(WebBrowserActivity::class.java.name, opened.component?.className)
        assertTrue(opened.getStringExtra("url")!!.endsWith("/web/history1"))
    }

    @Test // J58
    fun toolsWidgetListsTheServedToolsAndOpensOne() {
        AppRun.backend()
        // Configured before the rows are read, so the grid rows carry the light colour.
        val id = place(ToolWidget::class.java)
        configureLight(ToolWidget::class.java, id)
        val row = rowText(rows(UpdateToolService::class.java, id), 0, R.id.item_title)
        assertEquals("计算器", row.text.toString())
        assertEquals(light, row.currentTextColor)
        // A cell's fill-in url goes to the grid's template broadcast, which opens the tool in the app.
        app.sendBroadcast(Intent(app, ToolWidget::class.java).setAction(ToolWidget.getCollectionAction()).putExtra("url", "http://t/calc"))
        AppRun.idle()
        assertEquals("yunrili://url?url=http%3A%2F%2Ft%2Fcalc&openfrom=tool", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test // J59
    fun trafficLimitWidgetShowsTodayAndTomorrowAndRefreshes() {
        AppRun.backend()
        // The kept city decides what the widget fetches and is also the text the city label must
        // show.
        SpUtils.putValue("trafficlimitcityname", "北京")
        SharedViewModel.getInstance().setSelectedDate(DateTime().plusDays(3)) // Home on another day: the rows stay today's and tomorrow's
        val id = place(TrafficLimitWidget::class.java)
        // The digits for ISO days Monday to Sunday. nums[dow - 1] is today and nums[dow % 7] is
        // tomorrow, so on Sunday (dow 7) today reads 不限行 and tomorrow reads 1和6.
        val nums = listOf("1和6", "2和7", "3和8", "4和9", "5和0", "不限行", "不限行")
        val dow = LocalDate.now().dayOfWeek.value
        assertTrue(until { text(id, R.id.tv_today_res) == nums[dow - 1] })
        assertEquals(nums[dow % 7], text(id, R.id.tv_tomorrow_res))
        assertEquals("北京", text(id, R.id.tv_city_name))
        // Blanking today's text means only a redraw after the refresh tap can make it match again.
        tv(id, R.id.tv_today_res)!!.text = ""
        click(id, R.id.tv_refresh)
        assertTrue(until { text(id, R.id.tv_today_res) == nums[dow - 1] })
        configureLight(TrafficLimitWidget::class.java, id)
        assertTrue(until { tv(id, R.id.tv_title)?.currentTextColor == light })
    }

    @Test // J60
    fun worldClockWidgetShowsTheConfiguredCities() {
        val id = place(WorldClockWidget::class.java)
        // The two cities appear in this order, and both are read after a single wait.
        assertTrue(until { text(id, R.id.tv_location_1) == "北京 （中国）" })
        assertEquals("纽约 （美国）", text(id, R.id.tv_location_2))
        configureLight(WorldClockWidget::class.java, id)
        assertTrue(until { tv(id, R.id.tv_title)?.currentTextColor == light })
    }

    @Test // J61
    fun weekCalendarWidgetShowsItsLayout() {
        val id = place(WeekCalendarWidget::class.java)
        // Collects the text of every TextView under the view, depth first, and skips other views.
        fun texts(v: View): List<String> = if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else listOfNotNull((v as? TextView)?.text?.toString())
        // The week widget shows exactly one text, the appwidget_text string.
        assertEquals(listOf(app.getString(R.string.appwidget_text)), texts(host.getViewFor(id)!!))
    }

    @Test // J62
    fun appStartsTheWidgetServicesWhoseTimeReceiversRefreshTheWidgets() {
        // Drains every service the app started at launch; generateSequence stops at the first
        // null.
        val started = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(started.containsAll(listOf(WidgetService::class.java.name, WidgetTickService::class.java.name)))
        val logo = place(LogoWidget::class.java)
        val clock = place(WorldClockWidget::class.java)
        // Both services are created and started with flags 0 and start id 1. Only after this do
        // the tick broadcast and the alarm below reach the widgets.
        Robolectric.buildService(WidgetService::class.java).create().startCommand(0, 1)
        Robolectric.buildService(WidgetTickService::class.java).create().startCommand(0, 1)
        AppRun.idle()
        // A minute passes: the system's TIME_TICK reaches WidgetService's receiver, which redraws the logo widget.
        tv(logo, R.id.tv_date)!!.text = ""
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        assertTrue(until { text(logo, R.id.tv_date) == "${DateTime().dayOfMonth}" })
        // WidgetTickService armed the world clock's one-minute alarm; when it fires the clock is redrawn.
        tv(clock, R.id.tv_location_1)!!.text = ""
        // The clock's alarm is picked as the one with a 60000 ms repeat interval and a
        // PendingIntent operation. Firing it must redraw the blanked location.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val tick = alarms.scheduledAlarms.first { it.interval == 60000L && it.operation != null }
        alarms.fireAlarm(tick)
        assertTrue(until { text(clock, R.id.tv_location_1) == "北京 （中国）" })
    }
    // Rules the widget jobs rest on.

    @Test
    fun calendarWidgetPagesOnlyInsideItsSupportedYears() {
        AppRun.backend()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR)
        // The key suffix 1 matches the first id place hands out, so the page opens on January
        // 1950.
        SpUtils.putValue("calendar_widget_date_1", DateTime(1950, 1, 15, 12, 0).millis)
        val id = place(CalendarWidget::class.java)
        fun shows(month: String) = until { text(id, R.id.tv_year_str) == "1950年" && text(id, R.id.tv_month_str) == month }
        assertTrue(shows("1月"))
        // A step back would leave 1950, so the page stays; a step forward is kept.
        tv(id, R.id.tv_month_str)!!.text = ""
        click(id, R.id.rl_prev_page)
        assertTrue(shows("1月"))
        click(id, R.id.rl_next_page)
        assertTrue(shows("2月"))
    }

    @Test
    fun widgetSettingsLiveUntilTheWidgetIsRemoved() {
        val first = place(DateDetailWidget::class.java)
        val second = place(DateDetailWidget::class.java)
        // Values are kept per class and widget id and load back as strings. A null value is
        // dropped, so skipped is absent from the loaded map.
        WidgetUtil.saveWidgetSettings(app, DateDetailWidget::class.java, first, mapOf("theme" to 0, "opacity" to 35, "purecolor" to true, "skipped" to null))
        WidgetUtil.saveWidgetSettings(app, DateDetailWidget::class.java, second, mapOf("theme" to 0))
        val settings = WidgetUtil.loadWidgetSettings(app, DateDetailWidget::class.java, first)
        assertEquals(mapOf("theme" to "0", "opacity" to "35", "purecolor" to "true"), settings.toMap())
        // getBoolean turns the stored string true back into a boolean.
        assertTrue(settings.getBoolean("purecolor"))
        // The launcher removes the first widget, then the last one goes and the provider is disabled.
        DateDetailWidget().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, first))
        assertTrue(WidgetUtil.loadWidgetSettings(app, DateDetailWidget::class.java, first).isEmpty())
        assertEquals("0", WidgetUtil.loadWidgetSettings(app, DateDetailWidget::class.java, second)["theme"])
        // Disabling the provider clears the settings that remain.
        DateDetailWidget().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
        assertTrue(WidgetUtil.loadWidgetSettings(app, DateDetailWidget::class.java, second).isEmpty())
    }

    @Test
    fun configurationCancelledOrWithoutAWidgetReturnsCancelled() {
        val id = place(DateDetailWidget::class.java)
        // Without EXTRA_APPWIDGET_ID, the configure activity finishes at once with
        // RESULT_CANCELED.
        val none = Robolectric.buildActivity(DateDetailConfigActivity::class.java, Intent(app, DateDetailConfigActivity::class.java)).setup().get()
        assertTrue(none.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).resultCode)
        val intent = Intent(app, DateDetailConfigActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val cancelled = Robolectric.buildActivity(DateDetailConfigActivity::class.java, intent).setup().get()
        cancelled.findViewById<RadioButton>(R.id.rb_light_theme).performClick()
        // Choosing light and then cancelling saves no settings and leaves the widget's text colour
        // unchanged.
        cancelled.findViewById<View>(R.id.btn_cancel).performClick()
        assertTrue(cancelled.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        assertTrue(WidgetUtil.loadWidgetSettings(app, DateDetailWidget::class.java, id).isEmpty())
        assertTrue(tv(id, R.id.tv_date)!!.currentTextColor != light)
    }
}
