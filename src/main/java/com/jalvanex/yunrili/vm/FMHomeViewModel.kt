package com.jalvanex.yunrili.vm

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.haibin.calendarview.Calendar
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.api.Api
import com.jalvanex.yunrili.data.bean.CalendarType
import com.jalvanex.yunrili.data.bean.DrawerReminderBean
import com.jalvanex.yunrili.data.bean.DrawerReminderBeanList
import com.jalvanex.yunrili.data.bean.DrawerReminderBeanType
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.ReminderDisplay
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.data.bean.VMBean
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoCache
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoList
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.helper.SubScribeHelper
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.utils.ChineseCalendar
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.ObservableUtils
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * The Home tab's model: the title texts, the calendar's scheme marks (holiday badges from the
 * fragment merged with the reminders of the months on screen), the view mode, the subscription
 * cards and the unread message count. It is kept in the application's store, so every screen
 * sees the same instance.
 */
class FMHomeViewModel : ViewModel() {

    @JvmField val leftText = ObservableField<String>()
    @JvmField val centerText = ObservableField<String>()
    @JvmField val rightText = ObservableField<String>()

    /**
     * CalendarType.MONTH = month view with dots, CalendarType.MONTHDETAIL = month view with the
     * reminder titles.
     */
    val calendarType = ObservableField<Int>(Companion.calendarType)
    val calendarSchemes = ObservableField<Map<String, Calendar>>()
    var reminderSchemes: Map<String, Calendar> = emptyMap()
    var baseSchemes: Map<String, Calendar> = emptyMap()

    val subscribeList = ObservableField<List<SubScribeBean>>()
    var vmBeans: List<VMBean> = emptyList()
    val unreadCount = ObservableField<Int>(0)

    // month key -> (day key -> reminders of that day), one cache per drawer source
    val userReminderCache = ReminderInfoCache()
    val holidayReminderCache = ReminderInfoCache()
    val fixedReminderCache = ReminderInfoCache()
    val accountReminderCache = ReminderInfoCache()

    var currentMonthKey: String = ReminderUtils.formatYearMonth(DateTime())
    private var shownDate = DateTime()
    private var screenWidth = 0
    private var screenHeight = 0

    init {
        calendarType.addOnPropertyChangedCallback(object : androidx.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                Companion.calendarType = calendarType.get() ?: CalendarType.MONTH
            }
        })
        // A change of the drawer's calendar filters (types 0 to 3) reloads that source's marks.
        MainApplication.ref?.let { app ->
            val main = ViewModelProvider(app, ViewModelProvider.AndroidViewModelFactory.getInstance(app)).get(MainActivityViewModel::class.java)
            listOf(main.selectedReminderGroups, main.selectedCalendarAccounts, main.selectedCalendarEvents, main.selectedOutlookCalendars)
                .forEachIndexed { type, selected ->
                    ObservableUtils.observeProperty(selected) {
                        // The subscribed calendars' feeds are fetched first; the lambda then reloads type 2.
                        if (type != DrawerReminderBeanType.SUBSCRIBE_REMINDER) loadMonth(type, 1)
                        else viewModelScope.launch { RunInScopeLambda { LoadObservedRemindersLambda(main.selectedCalendarEvents).invokeSuspend() }.invokeSuspend() }
                    }
                }
        }
    }

    fun getLastDate(): String = currentMonthKey

    fun setYearMonth(width: Int, height: Int) {
        screenWidth = width
        screenHeight = height
    }

    /**
     * Height of one day cell: six rows share the calendar height; the dot view keeps cells close to
     * square (a seventh of the width plus 10 dp), the title view lets them grow.
     */
    fun calcDayPosition(width: Int, calendarHeight: Int, onePx: Int): Int {
        val byWidth = width / 7 + 10 * onePx
        if (calendarHeight <= 0) return byWidth
        val byHeight = calendarHeight / 6
        return if ((calendarType.get() ?: CalendarType.MONTH) == CalendarType.MONTHDETAIL) maxOf(byHeight, byWidth) else minOf(byHeight, byWidth)
    }

    /** Shows [date] in the title bar and loads its month when the month changes. */
    fun showDate(date: DateTime) {
        centerText.set(date.toString("yyyy年M月"))
        leftText.set(ChineseCalendar.lunarMonthLabel(date))
        rightText.set(ChineseCalendar.yearGanZhi(date.year, date.monthOfYear, date.dayOfMonth)
                + ChineseCalendar.zodiacAnimal(date.year, date.monthOfYear, date.dayOfMonth) + "年")
        val monthKey = ReminderUtils.formatYearMonth(date)
        shownDate = date
        if (monthKey != currentMonthKey || calendarSchemes.get() == null) {
            currentMonthKey = monthKey
            loadMonth(-1, 0)
        }
    }

    private val monthLoads = Mutex()

    /**
     * Reloads the reminders of the months on screen from one drawer source (0 calendar groups,
     * 1 system calendars, 2 subscribed calendars, 3 Outlook; -1 all of them), dropping only the
     * current month (clearType 0) or the whole cache, then redraws the marks.
     */
    fun loadMonth(type: Int, clearType: Int) {
        val range = ReminderUtils.getCalendarRange(shownDate)
        val start = range.first
        val end = range.second
        // One load at a time: a load collecting while another has just emptied a cache would draw too few marks.
        viewModelScope.launch(Dispatchers.IO) { monthLoads.withLock {
            try {
                if (type == -1 || type == DrawerReminderBeanType.REMINDER_GROUP) ReloadMonthCacheLambda(this@FMHomeViewModel, clearType, start, end).invokeSuspend()
                if (type == -1 || type == DrawerReminderBeanType.SYSTEM_CALENDAR_EVENT) FMHomeViewModelAccountsLoader(this@FMHomeViewModel, start, end, clearType).run()
                if (type == -1 || type == DrawerReminderBeanType.SUBSCRIBE_REMINDER) LoadMonthCacheLambda(this@FMHomeViewModel, clearType, start, end).invokeSuspend()
                if (type == -1 || type == DrawerReminderBeanType.OUTLOOK_REMINDER) FMHomeViewModelRemindersLoader(this@FMHomeViewModel, start, end, clearType).run()
            } catch (e: Exception) {
                LogUtils.error(TAG, e.toString())
            }
            val days = collectDays()
            val schemes = buildReminderSchemes(days)
            withContext(Dispatchers.Main) {
                reminderSchemes = schemes
                calendarSchemes.set(mergeSchemes(reminderSchemes, baseSchemes, 0))
                showDayReminders(days)
            }
        } }
    }

    /** The cached reminders of the months on screen, by day key, from every drawer source. */
    private fun collectDays(): Map<String, List<ReminderInfoList>> {
        val days = HashMap<String, MutableList<ReminderInfoList>>()
        for (cache in listOf(userReminderCache, holidayReminderCache, fixedReminderCache, accountReminderCache)) {
            cache.getVisibleItems(shownDate, 0).values.forEach { month ->
                month.forEach { (day, list) -> days.getOrPut(day) { ArrayList() }.add(list) }
            }
        }
        return days
    }

    /** The reminder card (FixedReminderViewModel) lists the selected day's items from the months loaded. */
    private fun showDayReminders(days: Map<String, List<ReminderInfoList>>) {
        val app = MainApplication.ref ?: return
        val card = ViewModelProvider(app, ViewModelProvider.AndroidViewModelFactory.getInstance(app)).get(FixedReminderViewModel::class.java)
        card.remindersByDate = days.mapValues { (_, lists) -> lists.flatten() }
        card.onDateChanged(SharedViewModel.getInstance().getSelectedDate())
    }

    private fun buildReminderSchemes(days: Map<String, List<ReminderInfoList>>): Map<String, Calendar> {
        val result = HashMap<String, Calendar>()
        days.values.forEach { lists ->
            val date = lists.firstNotNullOfOrNull { it.date } ?: return@forEach
            val calendar = Calendar()
            calendar.year = date.year
            calendar.month = date.monthOfYear
            calendar.day = date.dayOfMonth
            lists.forEach { list -> list.forEach { item -> item.scheme?.let { calendar.addScheme(it) } } }
            if (calendar.hasScheme()) result[calendar.toString()] = calendar
        }
        return result
    }

    /** The reminder marks laid over the base (holiday) marks, day by day. */
    fun mergeSchemes(reminders: Map<String, Calendar>, base: Map<String, Calendar>, type: Int): Map<String, Calendar> {
        val merged = HashMap<String, Calendar>()
        base.forEach { (key, calendar) ->
            val copy = Calendar()
            copy.year = calendar.year
            copy.month = calendar.month
            copy.day = calendar.day
            calendar.schemes?.forEach { copy.addScheme(it) }
            merged[key] = copy
        }
        reminders.forEach { (key, calendar) ->
            val target = merged.getOrPut(key) {
                Calendar().also {
                    it.year = calendar.year
                    it.month = calendar.month
                    it.day = calendar.day
                }
            }
            calendar.schemes?.forEach { target.addScheme(it) }
        }
        return merged
    }

    /**
     * Reloads the Home cards: the user's subscriptions from the server when logged in, else the
     * ones kept on the device; each card's view model gets its subscription.
     */
    fun refreshSubscribes() {
        viewModelScope.launch {
            val list = withContext(Dispatchers.IO) {
                if (UiUtils.isNotEmpty(LoginManager.instance.accessToken)) loadUserSubscribes()
                // Nothing kept yet (a first start): the market's fixed subscriptions become the kept list.
                else SubScribeHelper.loadLocalSubscribeList() ?: SubScribeHelper.fetchMarketMenu()?.firstOrNull()
                    ?.let { SubScribeHelper.fetchSubDetailList(Api(BaseRequestViewModel.buildRequestUrl(it.apiurl.orEmpty())).toRequestUrl()) }
                    ?.filter { it.isFixed() }?.onEach { SubScribeHelper.saveLocalSubscribe(it) } ?: emptyList()
            } ?: return@launch
            val beans = ArrayList<VMBean>()
            val app = MainApplication.context as MainApplication
            val provider = ViewModelProvider(app, ViewModelProvider.AndroidViewModelFactory.getInstance(app))
            list.forEach { bean ->
                val vm: BaseRequestViewModel? = when (bean.displaytype) {
                    0 -> provider.get(FixedFestivalViewModel::class.java)
                    1 -> provider.get(FixedReminderViewModel::class.java)
                    2 -> provider.get(SubWeatherViewModel::class.java)
                    3 -> provider.get(SubAstroViewModel::class.java)
                    4, 8 -> provider.get(SubLunarSuitableTabooViewModel::class.java)
                    5 -> SubArticleViewModel()
                    6 -> provider.get(SubClockViewModel::class.java)
                    7 -> provider.get(SubTrafficLimitViewModel::class.java)
                    9 -> SubLotteryViewModel()
                    10 -> SubWebViewModel()
                    else -> null
                }
                if (vm != null) {
                    vm.subscribeBean = bean
                    // article, lottery and web rows are sized from the screen (card width = screen width less the margins)
                    app.resources.displayMetrics.let { vm.onPageLoaded(it.widthPixels, it.heightPixels) }
                    vm.onSubscribeBeanLoaded(bean, false)
                    if (bean.displaytype == 5 || bean.displaytype == 9 || bean.displaytype == 10) {
                        beans.add(VMBean(vm, bean.subscribedetailid))
                    }
                }
            }
            vmBeans = beans
            subscribeList.set(list)
            // The reminder feeds among them are the drawer's subscribed calendars (type 2), shown unless their config says not.
            val loggedIn = UiUtils.isNotEmpty(LoginManager.instance.accessToken)
            provider.get(MainActivityViewModel::class.java).calendarEventList.set(DrawerReminderBeanList(list.filter { it.template == "reminder" }.map {
                val config = if (loggedIn) it.userconfig else SubScribeHelper.loadLocalConfig(it.subscribedetailid)
                DrawerReminderBean(it.name, GsonUtil.fromJson<ReminderDisplay>(config, ReminderDisplay::class.java)?.isSelected ?: true, it)
            }, DrawerReminderBeanType.SUBSCRIBE_REMINDER))
        }
    }

    private suspend fun loadUserSubscribes(): List<SubScribeBean>? {
        val rs = HttpHelper.getWithRetry(CloudConfig.getApi("getusersubscribe").toWithTokenRequestUrl(), null, null, true)
        if (!UiUtils.isNotEmpty(rs)) return null
        return try {
            GsonUtil.getGson().fromJson<JsonResult<List<SubScribeBean>>>(rs, SubscribeListTypeToken().type)?.content
        } catch (e: Exception) {
            LogUtils.error(TAG, e.toString())
            null
        }
    }

    /** Tells the badges bound to the unread count to redraw from its current value. */
    fun refreshUnreadCount() {
        unreadCount.notifyChange()
    }

    companion object {
        private val TAG = FMHomeViewModel::class.java.simpleName

        /** The view mode the month views draw with, kept across launches. */
        @JvmStatic
        var calendarType by Preference("calendarType", CalendarType.MONTH)

        /**
         * Reloads the marks of the months on screen (see loadMonth) from every drawer source: a saved
         * reminder, an Outlook sync and a loaded subscribed feed all pass 2 here.
         */
        fun loadDrawerReminders(type: Int = -1, clearAll: Boolean = true) {
            val app = MainApplication.ref ?: return
            ViewModelProvider(app, ViewModelProvider.AndroidViewModelFactory.getInstance(app))
                .get(FMHomeViewModel::class.java)
                .loadMonth(-1, if (clearAll) 1 else 0)
        }
    }
}
