/*
 * Builds the home screen: a month calendar, a list of subscribed items under a pull-to-refresh
 * layout, a title bar and a "today" button with a press animation. The companion object keeps weak
 * references to the calendar views, the swipe layout and its refresh listener, so static calls
 * from elsewhere can reach the live views without keeping them alive. onViewInit binds the view
 * model and, for a guest user, watches for login. onLazyLoad later fills the weak references,
 * wires the listeners, starts the first refresh and sizes the calendar cells. Until onLazyLoad has
 * run, the companion calls do nothing and computeCalendarHeight returns 0.
 */
package com.jalvanex.yunrili.ui.fragment

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.FragmentHomeBinding
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.ui.MainActivity
import com.jalvanex.yunrili.ui.adapter.MultipleItemQuickAdapter
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.views.AdvanceSwipeRefreshLayout
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.FMHomeViewModel
import com.jalvanex.yunrili.vm.LoginActivityViewModel
import com.jalvanex.yunrili.vm.SettingViewModel
import com.jalvanex.yunrili.vm.SharedViewModel
import com.jalvanex.yunrili.widget.CalendarWidget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import java.lang.ref.WeakReference
import java.util.Timer
import kotlin.math.abs

@Suppress("MemberVisibilityCanBePrivate")
class HomeFragment : BaseFragment() {

    /**
     * Assigned in onViewInit from the app-scoped provider, so every HomeFragment instance shares
     * one FMHomeViewModel.
     */
    lateinit var mFMHomeViewModel: FMHomeViewModel
    var scrollOffset: Int = 0
    /**
     * Cancelled and cleared in onPause so no timer task outlives the visible fragment.
     */
    private var timer: Timer? = null

    /**
     * Last display size seen by updateCalendarItemHeight; the starting 0 makes the first call with
     * a real display size recompute the cell height.
     */
    internal var screenWidth = 0
    private var screenHeight = 0
    private var lastClickTime = -1L

    /**
     * Float.MIN_VALUE means no press is recorded; ACTION_UP treats that state as a plain tap.
     */
    private var touchDownX = Float.MIN_VALUE
    private var touchDownY = Float.MIN_VALUE

    /**
     * Each reference here may be null, or may resolve to null after the fragment's views are
     * collected; every member checks through get() and does nothing when the reference is gone.
     */
    companion object WidgetRefresher {
        private val TAG = HomeFragment::class.java.simpleName

        private var calendarViewRef: WeakReference<CalendarView>? = null
        private var calendarLayoutRef: WeakReference<CalendarLayout>? = null
        private var swipeLayoutRef: WeakReference<AdvanceSwipeRefreshLayout>? = null
        private var refreshListenerRef: WeakReference<SwipeRefreshLayout.OnRefreshListener>? = null

        @Suppress("unused")
        var adapterRef: WeakReference<MultipleItemQuickAdapter>? = null

        @Suppress("unused")
        var needRefresh = false

        /**
         * Calls d() on the calendar view if it is still alive, then broadcasts the custom update
         * action to CalendarWidget. If the application context lookup throws, the error is logged
         * and no broadcast is sent.
         */
        fun updateWidgets() {
            calendarViewRef?.get()?.let {
                it.d()
            }
            val appContext: Context
            try {
                appContext = MainApplication.context
            } catch (e: Exception) {
                LogUtils.error(TAG, e.toString())
                return
            }
            try {
                // Explicit intent aimed at the CalendarWidget class and carrying the ids of all of
                // its placed instances; the array is empty when none are placed.
                val intent = Intent(appContext, CalendarWidget::class.java).apply {
                    action = "com.jalvanex.yunrili.CUSTOM_APPWIDGET_UPDATE"
                    val ids = AppWidgetManager.getInstance(appContext).getAppWidgetIds(ComponentName(appContext, CalendarWidget::class.java))
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                }
                appContext.sendBroadcast(intent)
            } catch (e: Exception) {
            }
        }

        /**
         * Posted to the view's queue so it runs on the UI thread after the current work. The
         * spinner flag and onRefresh are both set by hand, because setting isRefreshing from code
         * does not fire SwipeRefreshLayout's listener.
         */
        fun refreshSwipeLayout() {
            swipeLayoutRef?.get()?.let {
                it.post {
                    it.isRefreshing = true
                    refreshListenerRef?.get()?.onRefresh()
                }
            }
        }

        /**
         * True only while the weak reference still resolves; it does not check that the view is
         * attached to a window.
         */
        @Suppress("unused")
        val isSwipeLayoutAttached: Boolean
            get() = swipeLayoutRef?.get() != null
    }

    /**
     * Created anew in each onViewInit and bound to the layout as its click handler; as an inner
     * class it holds the fragment.
     */
    inner class DrawerClickHandler : BaseViewModel() {
        val fragment: HomeFragment
            get() = this@HomeFragment

        /** The title date opens a date picker; the calendar jumps to the date picked. */
        fun pickDate() {
            // A new MainScope is created for each tap and runs a DrawerDateSync built from this
            // fragment.
            MainScope().launch { DrawerDateSync(this@HomeFragment) }
        }

        /** The title-bar icon opens the card (subscription) settings. */
        fun goSpecialActivity(view: View) {
            OpenSubSettingClickListener(this@HomeFragment).onClick(view)
        }

        /**
         * Blocks repeat taps for 500 ms, then opens the drawer from the end edge. The cast throws
         * if the host is not MainActivity.
         */
        fun openDrawerOnClick(view: View) {
            UiUtils.disableClickFor(view, 500)
            (view.context as MainActivity).findViewById<DrawerLayout>(R.id.dl_main)?.openDrawer(Gravity.END)
        }

        /**
         * Uses the same 500 ms guard, so repeated taps do not stack toasts.
         */
        fun showDevelopingToast(view: View) {
            UiUtils.disableClickFor(view, 500)
            UiUtils.showToast("正在开发", Toast.LENGTH_SHORT)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        timer?.cancel()
        timer = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shared across touches; a tension of 6 makes the release overshoot past full size before it
     * settles.
     */
    private var decelerateInterpolator = DecelerateInterpolator()
    private var overshootInterpolator = OvershootInterpolator(6f)

    override fun onViewInit(view: View) {
        mFMHomeViewModel = appViewModelProvider.get(FMHomeViewModel::class.java)
        val binding = FragmentHomeBinding.bind(view)
        binding.setHomeViewModel(mFMHomeViewModel)
        binding.setClickHandler(DrawerClickHandler())

        // Pushes every change of the scheme map into the calendar; a null map is replaced by an
        // empty one.
        observableBinder.observe(mFMHomeViewModel.calendarSchemes) { field ->
            val calendarView = this@HomeFragment.view?.findViewById<CalendarView>(R.id.calendarView)
            calendarView?.setSchemeDate(field.get() ?: mapOf<String, Calendar>())
        }

        // A null or non-positive id counts as a guest, and only then is the login user observed
        // through OnLoginUser.
        val userId = LoginManager.getCurrentUserIdInt()
        if (userId == null || userId <= 0) {
            // Using the Application as the store owner gives one LoginActivityViewModel shared
            // across the whole app.
            val loginActivityViewModel = (MainApplication.context as MainApplication?)?.let {
                ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                    .get(LoginActivityViewModel::class.java)
            }
            loginActivityViewModel?.user?.let {
                observableBinder.observe(it, OnLoginUser(this))
            }
        }
    }

    override fun onLazyLoad() {
        val sharedViewModel = (MainApplication.context as MainApplication?)?.let {
            ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                .get(SharedViewModel::class.java)
        }
        sharedViewModel?.let {
            // Both observers come from the same app-scoped SharedViewModel that is read again at
            // the end of the calendar setup.
            observableBinder.observe(it.pendingDate, ObserveSelectedDate(this))
            observableBinder.observe(it.selectedDate, ObserveDisplayDate(this))
        }
        try {
            activity?.let {
                calendarViewRef = requireView().findViewById<CalendarView>(R.id.calendarView)?.let { c ->
                    WeakReference(c)
                }
                calendarLayoutRef = requireView().findViewById<CalendarLayout>(R.id.calendarLayout)?.let { c ->
                    WeakReference(c)
                }
                // 内层选择监听
                requireView().findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(CalendarSelectListener(this))
                // 年份改变监听
                val yearDefaultFunc = HolidayCalendarLoader(this)
                // The same loader serves later year changes and, on the next line, the current
                // year, so initial and later holiday loads share one path.
                requireView().findViewById<CalendarView>(R.id.calendarView).setOnYearChangeListener(CalendarPageListener(yearDefaultFunc))
                // 默认今年
                yearDefaultFunc.invoke(DateTime().year)

                val settingViewModel = (MainApplication.context as MainApplication?)?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                        .get(SettingViewModel::class.java)
                }
                settingViewModel?.let {
                    // Applies the stored first day right away, then observes later changes through
                    // the same switcher.
                    val onFirstDay = CalendarPageSwitcher(this)
                    it.firstDay.get()?.let { first -> onFirstDay.invoke(first) }
                    observableBinder.observe(it.firstDay, ObservableIntCallback(onFirstDay))
                }

                observableBinder.observe(mFMHomeViewModel.calendarType, OnCalendarTypeChange(this))

                with(requireView().findViewById<ConstraintLayout>(R.id.cl_title_bar)) {
                    // The listener gets the activity and this fragment and fires on every global
                    // layout pass of the title bar.
                    viewTreeObserver.addOnGlobalLayoutListener(CalendarHeightLayoutListener(it, this@HomeFragment))
                }
                (MainApplication.context as MainApplication?)?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                        .get(SharedViewModel::class.java)
                }?.also { sharedViewModel ->
                    val datePickerDate = sharedViewModel.displayDate
                    sharedViewModel.displayDate = null
                    sharedViewModel.setSelectedDate(datePickerDate ?: DateTime())
                }
            }
        } catch (e: Exception) {
            LogUtils.error(TAG, e.toString())
        }

        // Init recyclerView
        try {
            val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = true
            // Keeps up to 20 off-screen item views bound, so scrolling back to them does not
            // rebind them.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(20)
            mFMHomeViewModel.subscribeList.let {
                // The observer receives the RecyclerView itself so it can fill it when the
                // subscribe list changes.
                observableBinder.observe(it, OnSubscribeList(this, requireView().findViewById(R.id.recyclerView)))
            }
        } catch (e: Exception) {
            LogUtils.error(TAG, e.toString())
        }

        // Later static calls reach the layout and the listener only through these weak references.
        swipeLayoutRef = WeakReference(requireView().findViewById<AdvanceSwipeRefreshLayout>(R.id.my_SwipeRefreshLayout))
        val onRefreshListener = OnRefresh(this)
        refreshListenerRef = WeakReference(onRefreshListener)
        swipeLayoutRef?.get()?.setOnRefreshListener(onRefreshListener)
        swipeLayoutRef?.get()?.setOnPreInterceptTouchEventDelegate(OnPreInterceptTouch(this))

        // refreshSwipeLayout posts its work, so the first refresh runs after this setup returns.
        refreshSwipeLayout()
        updateCalendarItemHeight()
        // Runs on every layout change of the root, but updateCalendarItemHeight does real work
        // only when the display size changed, for example after rotation.
        requireView().findViewById<RelativeLayout>(R.id.rl_layout_root).addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateCalendarItemHeight()
        }

        // Pressing shrinks the button to 85% in 66 ms. A release within 50 px of the press counts
        // as a click; otherwise the button springs back. Returning true consumes every event, so a
        // click happens only through performClick below.
        requireView().findViewById<RelativeLayout>(R.id.btn_today).setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = event.x
                    touchDownY = event.y
                    view.animate()
                            .scaleX(0.85f)
                            .scaleY(0.85f)
                            .setInterpolator(decelerateInterpolator)
                            .setDuration(66)
                            .withLayer()
                            .start()
                }
                MotionEvent.ACTION_UP -> {
                    val touchX = touchDownX
                    val touchY = touchDownY
                    touchDownX = Float.MIN_VALUE
                    touchDownY = Float.MIN_VALUE
                    view.animate().cancel()
                    // Example: down at (100,100), up at (130,140) gives dx 30 and dy 40, both
                    // under 50, so it clicks. Up at (100,160) gives dy 60, so it only springs
                    // back. A release with no recorded press also clicks.
                    if (touchX == Float.MIN_VALUE || touchY == Float.MIN_VALUE
                            || (abs(event.x - touchX) < 50f && abs(event.y - touchY) < 50f)) {
                        // The shrink animation is cancelled, so the scale is reset at once before
                        // the click runs.
                        view.scaleX = 1f
                        view.scaleY = 1f
                        view.performClick()
                    } else {
                        view.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setInterpolator(overshootInterpolator)
                                .setDuration(150)
                                .withLayer()
                                .start()
                    }
                }
                // A cancelled gesture clears the press and springs back without a click.
                MotionEvent.ACTION_CANCEL -> {
                    touchDownX = Float.MIN_VALUE
                    touchDownY = Float.MIN_VALUE
                    view.animate().cancel()
                    view.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setInterpolator(overshootInterpolator)
                            .setDuration(150)
                            .withLayer()
                            .start()
                }
            }
            return@setOnTouchListener true
        }
    }

    /**
     * Returns early unless the display size differs from the cached one. The cell height comes
     * from the view model's calcDayPosition, given the width, the free calendar height and 1 dp in
     * pixels.
     */
    private fun updateCalendarItemHeight() {
        with(resources.displayMetrics) {
            if (screenWidth != widthPixels || screenHeight != heightPixels) {
                screenWidth = widthPixels
                screenHeight = heightPixels
                if (::mFMHomeViewModel.isInitialized) {
                    mFMHomeViewModel.setYearMonth(screenWidth, screenHeight)
                }
                requireView().findViewById<CalendarView>(R.id.calendarView).setCalendarItemHeight(
                    mFMHomeViewModel.calcDayPosition(screenWidth, computeCalendarHeight(), UiUtils.dpToPx(context!!, 1f))
                )
            }
        }
    }

    /**
     * Subtracts the title bar, the activity's bottom navigation and the week bar from the
     * calendar's available height. For example 1800 - 150 - 160 - 90 = 1400. Views not yet
     * measured count as 0, and the result is 0 while calendarViewRef is empty.
     */
    internal fun computeCalendarHeight(): Int {
        var calendarHeight = 0
        (activity as BaseActivity?).let { baseActivity ->
            calendarViewRef?.get()?.let { calendarView ->
                val availableHeight = UiUtils.getAvailableHeight(calendarView)
                val titleBarHeight = requireView().findViewById<ConstraintLayout>(R.id.cl_title_bar)?.measuredHeight
                        ?: 0
                val tabLayoutHeight = baseActivity?.findViewById<View>(R.id.bottomNavigation)?.measuredHeight ?: 0
                calendarHeight = availableHeight - titleBarHeight - tabLayoutHeight - requireView().findViewById<CalendarView>(R.id.calendarView).weekBarHeight
            }
        }
        return calendarHeight
    }

    /**
     * Builds a day with a single scheme of type 1 carrying the color and text; the values are
     * stored without checks.
     */
    fun createSchemeCalendar(year: Int, month: Int, day: Int, color: Int, text: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.addScheme(1, color, text)
        return calendar
    }

    /**
     * Kept as a singleton object so it can be passed as the dialog's click callback; its work runs
     * on the IO dispatcher in a new MainScope.
     */
    object MergeConfirmAction : (MaterialDialog) -> Unit {
        override fun invoke(materialDialog: MaterialDialog) {
            MainScope().launch(Dispatchers.IO) {
                ReminderManager.hasPendingSync()
            }
        }
    }

    /**
     * Same pattern as MergeConfirmAction, calling ignoreLocalReminders for the cancel button.
     */
    object MergeCancelAction : (MaterialDialog) -> Unit {
        override fun invoke(materialDialog: MaterialDialog) {
            MainScope().launch(Dispatchers.IO) {
                ReminderManager.ignoreLocalReminders()
            }
        }
    }

    /**
     * Switches to the main thread, which the dialog needs, so callers may suspend here from any
     * dispatcher. The dialog is shown only when hasLocalReminders returns true.
     */
    suspend fun showMergeLocalReminder(c: Context) {
        withContext(Dispatchers.Main) {
            if (ReminderManager.hasLocalReminders()) {
                MaterialDialog(c).show {
                    title(R.string.merge_local_reminder_dialog_title)
                    message(R.string.merge_local_reminder_dialog_content)
                    positiveButton(R.string.merge_local_reminder_dialog_confirm, click = MergeConfirmAction)
                    negativeButton(R.string.merge_local_reminder_dialog_cancel, click = MergeCancelAction)
                }
            }
        }
    }
}
