/*
 * Keeps weak references to every created activity, drops them as they are destroyed, and remembers
 * the last resumed activity as the current one. Resuming an activity that is already current runs
 * a refresh check: if a sync happened within five minutes, pending navigation is restored instead
 * of refreshing. finishAll closes every page except MainActivity and sets a flag so that, once the
 * list is empty, the process exits.
 */
package com.jalvanex.yunrili.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jalvanex.yunrili.manager.IntentNavigationManager
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.ui.MainActivity
import com.jalvanex.yunrili.ui.fragment.HomeFragment
import com.jalvanex.yunrili.utils.LogUtils
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import kotlin.system.exitProcess

object ActivityTracker : Application.ActivityLifecycleCallbacks {
    // Activity List
    private val activities = ArrayList<WeakReference<Activity>>()

    private var currentActivity: WeakReference<Activity>? = null

    private var finishOnEmpty: Boolean = false  // 监听到activities.size == 0自动停止应用进程

    val activity: Activity? get() = currentActivity?.get()

    fun getCurrentActivity(): Activity? = activity


    override fun onActivityDestroyed(activity: Activity) {
        // The filter also catches references whose activity has already been collected, so dead
        // entries are pruned on each destroy.
        val removeList = activities.filter { it.get().let { current -> current == null || current == activity } }
        if (removeList.any()) {
            activities.removeAll(removeList)
        }

        // Since finishAll leaves MainActivity open, the exit only happens once MainActivity itself
        // is destroyed.
        if (finishOnEmpty && activities.size==0) {
            exitProcess(0)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(WeakReference(activity))
    }

    override fun onActivityResumed(activity: Activity) {
        // A resume of a different activity only records it as current; the refresh logic runs on a
        // later resume of that same instance.
        if(this.activity == activity) {
            LogUtils.info(IntentNavigationManager.TAG, activity::class.java.name)
            if(HomeFragment.WidgetRefresher.isSwipeLayoutAttached) {
                val curTime = System.currentTimeMillis()
                // For example, a sync 240000 ms ago gives 240000/1000/60 = 4 minutes, which is
                // under 5, so navigation is restored and no refresh is done.
                if((curTime - ReminderManager.lastSyncTime)/1000/60 < 5) {
                    // 五分钟内同步过
                    IntentNavigationManager.launch {
                        IntentNavigationManager.restorePendingNavigation()
                    }
                    return
                }
                // 刷新信息
                ReminderManager.refresh()
            }
        } else {
            currentActivity = WeakReference(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

    }

    override fun onActivityStarted(activity: Activity?) {

    }

    override fun onActivityStopped(activity: Activity?) {

    }

    /**
     * 查找指定Activity
     */
    fun findActivity(clazz: Class<*>) = activities.toList().findLast { it.get()?.javaClass == clazz }

    /**
     * 关闭所有页面
     */
    fun finishAll() {
        finishOnEmpty = true
        // Iterates over a copy so that changes made to the list by destroy callbacks do not affect
        // the loop.
        activities.toList().forEach {
            // Errors are swallowed per activity, so one failing finish does not stop the others.
            try {
                it.get()?.run {
                    if (javaClass != MainActivity::class.java)    // 不关闭MainActivity
                        finish()
                }
            } catch (e: Exception) {
            }
        }
    }
}
