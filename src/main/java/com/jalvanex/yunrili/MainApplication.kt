package com.jalvanex.yunrili

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.Utils
import com.jalvanex.yunrili.helper.ActivityTracker
import com.jalvanex.yunrili.helper.HolidayManager
import com.jalvanex.yunrili.helper.UmengPushHelper
import com.jalvanex.yunrili.helper.YearSyncCallable
import com.jalvanex.yunrili.services.WidgetService
import com.jalvanex.yunrili.services.WidgetTickService
import com.jalvanex.yunrili.utils.AsyncExecutor
import com.jalvanex.yunrili.utils.HttpUtils
import com.jalvanex.yunrili.utils.TimeRecorder
import com.squareup.leakcanary.RefWatcher

/**
 * The program's start: the Application, and the app-wide ViewModelStoreOwner whose view models the
 * screens share (BaseActivity/BaseFragment.getAppViewModelProvider).
 */
class MainApplication : Application(), ViewModelStoreOwner {
    private val appViewModelStore = ViewModelStore()

    override val viewModelStore: ViewModelStore
        get() = appViewModelStore

    override fun onCreate() {
        super.onCreate()
        app = this
        // MainActivity measures the cold start from here.
        TimeRecorder.mark("cold_start")
        // OkGo's shared client: 30 s timeouts, cookies kept in preferences.
        HttpUtils.init(this)
        // utilcode's helpers (PermissionUtils, SmsLoginHelper.init(Utils.getApp(), …)) read the app from here.
        Utils.init(this)
        // The shared pool starts here; it fetches last, this and next year's holidays for the calendar.
        AsyncExecutor()
        AsyncExecutor.submit(YearSyncCallable(HolidayManager.getInstance()))
        // The current activity (LoginManager.requestLogin starts sign-in from it).
        registerActivityLifecycleCallbacks(ActivityTracker)
        // Push: channels, registration, the "push" tag and the message handler.
        UmengPushHelper.initPush(this)
        // The widgets' clock and refresh services start with the app (they only start from here or on a widget update).
        WidgetService.ensureStarted(this, null)
        WidgetTickService.startTickService(this)
    }

    companion object {
        private var app: MainApplication? = null

        @get:JvmName("context")
        val context: Context
            get() = app!!

        @get:JvmName("instanceProperty")
        val instance: MainApplication
            get() = app!!

        /** Leak watching is off in this build: the watcher ignores what it is given. */
        val refWatcher: RefWatcher? = RefWatcher.DISABLED

        /** The running application, or null before it is created. */
        val ref: MainApplication?
            get() = app

        fun getContext(): Context = app!!

        fun getAppContext(): Context = app!!

        fun getInstance(): MainApplication = app!!

        fun instance(): MainApplication = app!!

        fun getApplication(): Application = app!!

        fun getAppViewModelProvider(activity: Activity): ViewModelProvider {
            val application = activity.applicationContext as MainApplication
            return ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
        }
    }
}
