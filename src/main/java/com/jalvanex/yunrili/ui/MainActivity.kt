/*
 * Hosts the app's main screen. onCreate moves a legacy stored user record into LocalSessionStore,
 * resets the shared night-mode state, creates a splash fragment, shows the privacy dialog, records
 * startup timing, logs in and starts an upgrade check. initData binds the main layout and defers
 * overlay inflation and tab selection until after layout. initView sizes the right-hand drawer and
 * fills its calendar-view selector from FMHomeViewModel.calendarType. sharedViewModel.lastMode
 * carries the tab to open; selectPendingTab reads it and resets it, both after initData's layout
 * and on each new intent.
 */
package com.jalvanex.yunrili.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.google.gson.Gson
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.CalendarType
import com.jalvanex.yunrili.data.bean.CommonCallback
import com.jalvanex.yunrili.data.bean.DrawerViewBean
import com.jalvanex.yunrili.data.bean.OldUserInfo
import com.jalvanex.yunrili.data.bean.Upgrade
import com.jalvanex.yunrili.databinding.ActivityMainBinding
import com.jalvanex.yunrili.databinding.ViewStubBinding
import com.jalvanex.yunrili.helper.LocalSessionStore
import com.jalvanex.yunrili.helper.PrivacyPolicyDialog
import com.jalvanex.yunrili.helper.UpgradeHelper
import com.jalvanex.yunrili.helper.push.PushPermissionHelper
import com.jalvanex.yunrili.manager.IntentNavigationManager
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.adapter.MyFragmentAdapter
import com.jalvanex.yunrili.ui.adapter.QuickTAdapter
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.ui.fragment.SplashFragment
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.NightModeHelper
import com.jalvanex.yunrili.utils.TimeRecorder
import com.jalvanex.yunrili.utils.TimeZoneIdMapper
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.utils.DesUtils
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.FMHomeViewModel
import com.jalvanex.yunrili.vm.LoginActivityViewModel
import com.jalvanex.yunrili.vm.MainActivityViewModel
import com.jalvanex.yunrili.vm.MainActivityViewSubViewModel
import com.jalvanex.yunrili.vm.SharedViewModel
import com.jalvanex.yunrili.views.UpdateDialog
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import jalvanex.jssdk.DeviceUtils

class MainActivity : BaseActivity() {
    
    /**
     * Set in initData and bound to the layout there, so nothing may read it before initData runs.
     */
    private lateinit var mainViewModel: MainActivityViewModel
    /**
     * Created in onCreate before super.onCreate, placed into fl_splash by initData, and removed by
     * a task that onCreate posts.
     */
    private var splashFragment: SplashFragment? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        TimeZoneIdMapper.windowsToIana("China Standard Time")
        TimeZoneIdMapper.ianaToWindows("Asia/Shanghai")
        
        NightModeHelper.forceLightMode()
        
        //临时数据迁移
        val jsonUserInfoOld = SpUtils.getValue( "rnUserInfo","") as String
        // Stays null when the legacy entry is empty, and then the whole migration block is
        // skipped.
        var oldUserInfo:OldUserInfo?=null

        if(UiUtils.isNotEmpty(jsonUserInfoOld)) {
            oldUserInfo = Gson().fromJson(jsonUserInfoOld, OldUserInfo::class.java)
        }
        if(oldUserInfo!=null){
            if (UiUtils.isNotEmpty(oldUserInfo.useraccesstoken)) {
                // Copied only when non-empty; an existing token is otherwise left untouched.
                LocalSessionStore.accessTokenPref.set(oldUserInfo.useraccesstoken!!)
            }
            if (UiUtils.isNotEmpty(oldUserInfo.userhash)) {
                LocalSessionStore.userHashPref.set(oldUserInfo.userhash!!)
                //重新生成userHashBase64迁移兼容
                var username = ""
                var alias = ""
                val hash: String = LocalSessionStore.userHashPref.get()

                // The stored hash is decrypted from hex with DesUtils.desDecryptHex and a fixed
                // key, decoded as UTF-8 and split on character code 12. A readable hash yields
                // exactly two parts, username then alias.
                var list= DesUtils.desDecryptHex(hash, "<HASH_USER_KEY>").toString(Charsets.UTF_8).split(12.toChar())
                var fields: Array<String>?=null
                // Any other part count leaves fields null, so userHashBase64 is not rebuilt,
                // although the raw hash was already stored above.
                if(list.size==2){
                    fields=arrayOf(list[0].replace("\u0000",""),list[1].replace("\u0000",""))
                }

                if (fields != null) {
                    username = fields[0]
                    alias = fields[1]

                    val userHashBase64 = LoginManager.buildUserHashBase64(
                        username,
                        alias
                    )
                    // Only a non-empty rebuilt value is written, so an empty result keeps any
                    // earlier userHashBase64.
                    if (UiUtils.isNotEmpty(userHashBase64)) {
                        LocalSessionStore.userHashBase64Pref.set(userHashBase64)
                    }
                }
            }
            // The legacy entry is cleared once it has been parsed, whether or not it held a hash.
            SpUtils.putValue( "rnUserInfo","")
        }


        sharedViewModel = getAppViewModelProvider()
            .get(SharedViewModel::class.java)
        sharedViewModel.nightMode = 0
        // Publishes 0 so observers receive the same night-mode value that was just stored, in line
        // with forceLightMode above.
        sharedViewModel.nightModeEvent.setValue(sharedViewModel.nightMode)
        splashFragment = SplashFragment()
        // splashFragment and sharedViewModel are both set before this call, so anything it
        // triggers can already read them.
        super.onCreate(savedInstanceState)
        
        // 显示隐私政策弹窗
        PrivacyPolicyDialog.show(this, object : PrivacyPolicyDialog.PrivacyChoiceListener {
            override fun onAgree() {
                // 延迟后弹出推送权限提示
                baseHandler.postDelayed({
                    // Runs 300 ms after the user agrees, so the push prompt opens only once the
                    // privacy dialog has been handled.
                    PushPermissionHelper.showPushPromptIfNeeded(this@MainActivity)
                }, 300)
            }
            
            // Choosing to browse schedules nothing, so the push prompt is not shown on that path.
            override fun onBrowse() {
            }
        })
        
        // Runs as a posted task after onCreate returns. commitAllowingStateLoss lets the removal
        // go through even if the activity state was already saved.
        window.decorView.post {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            splashFragment?.let { fragmentTransaction.remove(it) }
            fragmentTransaction.commitAllowingStateLoss()
        }
        
        // ===================== 启动耗时统计 =====================
        val coldElapsed = TimeRecorder.elapsedSince("cold_start")
        // A non-positive elapsed value is stored as 0, which onWindowFocusChanged treats as having
        // no cold-start part.
        TimeRecorder.coldStartInitMs = if (coldElapsed <= 0L) 0L else coldElapsed

        // 记录 APP 进入前台时间
        TimeRecorder.mark("hot_start")
        MobclickAgent.setSessionContinueMillis(1000L)

        val loginViewModel = getAppViewModelProvider().get(LoginActivityViewModel::class.java)
        // Called with two empty strings and true; nothing here reads a result.
        loginViewModel.login("", "", true)

        // 启动应用更新检查
        UpgradeHelper.getInstance
        // The result arrives in UpgradeCallback, which stores the version and may show
        // UpdateDialog.
        UpgradeHelper.checkUpgrade(
            false,
            UpgradeCallback()
        )

        MainScope().launch {
        }

        MainScope().launch {
        }
    }
    
    override fun initData() {

        mainViewModel = getAppViewModelProvider()
            .get(MainActivityViewModel::class.java)
        // Inflates activity_main as the content view; the stub listener and the posted tasks below
        // rely on this binding.
        val binding: ActivityMainBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.setViewModel(mainViewModel)
        binding.setHandler(NavigationHandler())
        // Registered before the posted inflate below, so the sub binding always receives its view
        // models when the overlay is inflated.
        binding.overlayStub.setOnInflateListener { stub, inflated ->
            val subBinding = DataBindingUtil.bind<ViewStubBinding>(inflated)
            subBinding?.setSubViewModel(
                ViewModelProviders.of(this).get(
                    MainActivityViewSubViewModel::class.java
                )
            )
            subBinding?.setPagerViewModel(BaseViewModel())
        }
        // Deferred until after layout, so selectPendingTab finds bottomNavigation with its item
        // views already created.
        window.decorView.post {
            binding.overlayStub?.viewStub?.inflate()

            selectPendingTab() //在主线程延迟选择tab
        }


        // Places the splash over fl_splash. It is skipped only if onCreate did not create the
        // fragment.
        if(splashFragment!=null){
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(
                R.id.fl_splash,
                splashFragment!!
            )
            fragmentTransaction.commitAllowingStateLoss()
        }

        MainScope().launch {
        }
    }
    
    /**
     * Only gaining focus is measured. For example, coldStartInitMs 800 and hotElapsed 400 give a
     * total of 1200 ms, logged as a cold start. Totals of 50000 ms or more are not logged. Without
     * a cold part, a hot start is logged only when 0 < hotElapsed < 30000.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus){
            // 统计 COLD / HOT 启动耗时
            val hotElapsed = TimeRecorder.elapsedSince("hot_start")
            // 冷启动时长 = 进程+前台初始化耗时时间戳
            if (TimeRecorder.coldStartInitMs > 0 && hotElapsed > 0) {
                val totalColdMs = TimeRecorder.coldStartInitMs + hotElapsed
                // 冷启动(从进程开始到窗口准备就绪)
                if (totalColdMs < 50_000) {
                    Log.d("yunrili_coldStartTime", totalColdMs.toString())
                    LoginManager.getInstance().getUserInfo()?.userid
                }
            } else if (hotElapsed > 0 && hotElapsed < 30_000) {
                // 热启动(窗口准备就绪)
                Log.d("yunrili_hotStartTime", hotElapsed.toString())
            }
        }
    }
    
    /**
     * The intent is routed first, so any lastMode it sets is applied by the selectPendingTab call
     * that follows.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            IntentNavigationManager.handleIntent(this@MainActivity, intent)
        }
        selectPendingTab()
    }
    
    override fun initView() {

        // 根据屏幕宽度自适应抽屉宽度
        adjustDrawerWidth()

        // The layout listener receives the activity, so it can reach the private helpers through
        // the companion methods.
        findViewById<LinearLayoutCompat>(R.id.drawer_filter_panel)
            .addOnLayoutChangeListener(DrawerLayoutChangeListener(this@MainActivity))

        findViewById<LinearLayoutCompat>(R.id.drawer_filter_panel)
            .setOnClickListener(DrawerFilterClickListener)

        findViewById<RelativeLayout>(R.id.rl_search)
            .setOnClickListener(SearchClickListener(this@MainActivity))

        //初始化视图勾选
        val application: MainApplication? = MainApplication.getContext() as MainApplication?

        val model = if (application != null) ViewModelProvider(
            application,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[FMHomeViewModel::class.java] else null
        // If the application context or its value is missing, the month view (MONTH) is treated
        // as selected. Only the bean whose id equals calendarType is checked.
        val calendarType = model?.calendarType?.get() ?: CalendarType.MONTH

        // Each entry is checked only when its type equals calendarType. For example, MONTHDETAIL
        // checks only the second entry.
        val lists = arrayListOf(
            DrawerViewBean(CalendarType.MONTH, "月视图", R.drawable.view_month, CalendarType.MONTH==calendarType),
            DrawerViewBean(CalendarType.MONTHDETAIL, "月视图(日程)", R.drawable.view_monthdetail, CalendarType.MONTHDETAIL==calendarType)
        )

        // With three columns and the default span size of 1, both entries fit in a single row.
        findViewById<RecyclerView>(R.id.rl_view_selected).layoutManager =
            GridLayoutManager(this@MainActivity, 3, RecyclerView.VERTICAL, false)
        // Kept in viewAdapter so refreshViewSelector can later replace the list.
        viewAdapter = QuickTAdapter(
            lists, R.layout.item_drawer_view,
            DrawerViewConvertEvent(this@MainActivity)
        )
        findViewById<RecyclerView>(R.id.rl_view_selected).adapter =
            viewAdapter

        // Handles the launch intent once; later intents reach onNewIntent instead.
        intent?.let {
            // 处理首次启动时的分享、通知栏等跳转
            IntentNavigationManager.handleIntent(this@MainActivity, it)
        }
    }
    
    /**
     * 重建前先移除 ViewPager 中的 Fragment
     */
    override fun recreate() {
        // Removes the pager's fragments before rebuilding. Any exception, including a
        // ClassCastException when the adapter is not a MyFragmentAdapter, is swallowed, so
        // super.recreate always runs.
        try {
            val viewPager = findViewById<ViewPager>(R.id.viewPager)
            if (viewPager != null) {
                val adapter = viewPager.adapter as MyFragmentAdapter?
                if (adapter != null) {
                    val fragmentTransaction = supportFragmentManager.beginTransaction()
                    for (i in adapter.fragmentsList) {
                        fragmentTransaction.remove(i)
                    }
                    fragmentTransaction.commitAllowingStateLoss()
                }
            }
        } catch (ignored: Exception) {
            System.out.println()
        }
        super.recreate()
    }
    
    /**
     * 自适应调整抽屉宽度
     * 根据当前屏幕宽度动态计算抽屉宽度，不超过最大宽度
     */
    private var drawerWidth = Int.MAX_VALUE
    /**
     * The drawer is 70% of the screen width, capped at 385 dp. For example, a 1080 px screen gives
     * 756 px, which is used whenever the converted cap exceeds 756 px.
     */
    private fun adjustDrawerWidth() {
        val widthPixels = resources.displayMetrics.widthPixels
        val drawerWidth = (widthPixels * 0.7).toInt()

        // Compares the uncapped width with the last one applied. The initial Int.MAX_VALUE makes
        // the first call always apply.
        if (this.drawerWidth != drawerWidth) {
            val drawerLayoutParams = DrawerLayout.LayoutParams(
                drawerWidth.coerceAtMost(DeviceUtils.dpToPx(this@MainActivity, 385f)),
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.END
            )
            // Records the uncapped value, so a later call with the same screen width changes
            // nothing.
            this.drawerWidth = drawerWidth
            // 如果抽屉打开了先关闭
            if (findViewById<DrawerLayout>(R.id.dl_main).isDrawerOpen(Gravity.END)) {
                findViewById<DrawerLayout>(R.id.dl_main).closeDrawer(Gravity.END)
            }
            findViewById<LinearLayoutCompat>(R.id.drawer_filter_panel)
                .layoutParams = drawerLayoutParams
        }
    }
    
    /**
     * The trade SDK is released after the superclass has finished its own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        //使用完淘宝sdk释放
        AlibcTradeSDK.destory()
    }
    
    /**
     * Starting at -1 makes the first back press always show the toast rather than exit.
     */
    private var lastBackPressTime: Long = -1
    
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.dl_main).isDrawerOpen(Gravity.END)) {
            findViewById<DrawerLayout>(R.id.dl_main).closeDrawer(Gravity.END)
            return
        }
        
        // An open drawer is closed first. Otherwise a press within 2500 ms of the toast finishes
        // the activity. For example, presses at 0 ms and 1800 ms exit, while presses at 0 ms and
        // 3000 ms show the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2500) {
            UiUtils.showToast("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u4e91\u65e5\u5386", Toast.LENGTH_SHORT)
            lastBackPressTime = System.currentTimeMillis()
            return
        }
        finish()
    }
    
    /**
     * ViewModel 声明
     */
    inner class NavigationHandler : BaseViewModel()
    
    /**
     * 切换底部导航选中的Tab 时机：
     * 1. initData：初始化后在主线程执行，确保布局完成
     * 2. onNewIntent：接收新 Intent 时
     */
    private fun selectPendingTab() {
        /**
         * lastMode is cleared before the checks, so a mode that cannot be applied now is not
         * retried on a later call.
         */
        val mode = sharedViewModel.lastMode
        // 清除 lastMode
        sharedViewModel.lastMode = -1

        if (findViewById<View>(R.id.bottomNavigation) != null && mode >= 0) {
            // Only modes from 0 up to the item count minus one are used. Mode 2 clicks the add
            // button instead of a navigation item.
            if (mode < (findViewById<BottomNavigationViewEx>(R.id.bottomNavigation)
                    .bottomNavigationItemViews.size)
            ) {
                if (mode == 2) {
                    // 如果要选中添加，则打开自定义的底部面板
                    findViewById<RelativeLayout>(R.id.rl_bottom_add_button).callOnClick()
                } else {
                    findViewById<BottomNavigationViewEx>(R.id.bottomNavigation)
                        .bottomNavigationItemViews[mode].callOnClick()
                }
            }
        }
    }

    companion object {
        private val TAG = MainActivity::class.java.simpleName

        /**
         * Gives outside callers access to the private selectPendingTab.
         */
        fun selectPendingTabOf(activity: MainActivity) {
            activity.selectPendingTab()
        }

        /**
         * Gives outside callers, such as the drawer layout listener, access to the private
         * adjustDrawerWidth.
         */
        fun adjustDrawerWidthOf(activity: MainActivity) {
            activity.adjustDrawerWidth()
        }

        /** 刷新右侧抽屉视图选择列表 */
        fun refreshViewSelector(activity: MainActivity) {
            // Rebuilds the same two entries as initView, with MONTH as the fallback when the model
            // or its value is missing.
            val application: MainApplication? = MainApplication.getContext() as MainApplication?
            val model = if (application != null) ViewModelProvider(
                application,
                ViewModelProvider.AndroidViewModelFactory.getInstance(application)
            )[FMHomeViewModel::class.java] else null
            val calendarType = model?.calendarType?.get() ?: CalendarType.MONTH

            val lists = arrayListOf(
                DrawerViewBean(CalendarType.MONTH, "月视图", R.drawable.view_month, CalendarType.MONTH == calendarType),
                DrawerViewBean(CalendarType.MONTHDETAIL, "月视图(日程)", R.drawable.view_monthdetail, CalendarType.MONTHDETAIL == calendarType)
            )

            // Does nothing while viewAdapter is still null, that is, before initView has run.
            activity.viewAdapter?.setNewData(lists)
            activity.viewAdapter?.notifyDataSetChanged()
        }
    }

    // 右侧抽屉视图选择适配器
    private var viewAdapter: QuickTAdapter<DrawerViewBean>? = null

    inner class UpgradeCallback : CommonCallback {
        /**
         * A non-null Upgrade stores its updatever and shows UpdateDialog after one second. A null
         * result stores an empty string instead.
         */
        override fun <T> onCallBack(bean: T) {
            val upgrade = bean as Upgrade?
            if (upgrade != null) {
                // 记录检测到的最新版本
                SpUtils.putValue("localLastCheckUpgradeVersionCode", upgrade.updatever.toString())

                MainScope().launch {
                    delay(1000)
                    // Skips the dialog if the activity began finishing during the one-second
                    // delay, so no dialog is attached to a closing window.
                    if (!isFinishing && !isDestroyed) {
                        UpdateDialog(this@MainActivity, upgrade).show()
                    }
                }
            } else {
                SpUtils.putValue("localLastCheckUpgradeVersionCode", "")
            }
        }
    }
}
