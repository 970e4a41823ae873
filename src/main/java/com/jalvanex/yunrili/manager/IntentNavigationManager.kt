/*
 * Reads navigation extras from an incoming Intent, keeps the first one found as a single pending
 * action, and carries it out on the main coroutine scope. handleIntent checks extras in a fixed
 * order (URL, subscription id, date) and dispatches at once. dispatchPendingAction empties the
 * slot before acting, but it puts a subscription action back while the home swipe layout is not
 * attached, so that restorePendingNavigation can retry it later. onResume dispatches only on its
 * first call, because navigationHandled is never reset.
 */
package com.jalvanex.yunrili.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.helper.ConditionPoller
import com.jalvanex.yunrili.helper.SubScribeHelper
import com.jalvanex.yunrili.helper.UrlLauncherHelper
import com.jalvanex.yunrili.ui.ClockSettingActivity
import com.jalvanex.yunrili.ui.fragment.HomeFragment
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.FMHomeViewModel
import com.jalvanex.yunrili.vm.SharedViewModel
import com.jalvanex.yunrili.vm.SubClockViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.joda.time.DateTime

/**
 * 意图导航路由器 (Router)
 * 解析外部传入 Intent 中的导航参数，暂存为挂起动作，并在合适时机分发。
 */
object IntentNavigationManager : CoroutineScope by MainScope() {

    val TAG: String = IntentNavigationManager::class.java.simpleName

    /**
     * Set by the first onResume and never cleared here, so later resumes skip dispatch even when
     * an action is pending.
     */
    private var navigationHandled = false

    /**
     * actionType picks the branch in dispatchPendingAction, and the casts there rely on each
     * subclass passing its own code.
     */
    open class PendingAction(val actionType: Int)
    class OpenUrlAction(val url: String) : PendingAction(0)
    class OpenSubscribeAction(val subscribeId: Int, val openType: String) : PendingAction(1)
    class JumpToDateAction(val date: DateTime) : PendingAction(2)

    /**
     * Holds at most one action. handleIntent fills it only when it is empty, so an undispatched
     * subscription action blocks the extras of newer intents.
     */
    private var pendingAction: PendingAction? = null

    /**
     * 从应用级 ViewModelStore 获取 ViewModel，应用实例不存在时返回 null
     */
    private inline fun <reified T : ViewModel> getAppViewModel(): T? {
        // Callers use ?. on the result, so a missing application instance makes them skip their
        // work instead of throwing.
        val application = MainApplication.getInstance() ?: return null
        return ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(T::class.java)
    }

    /**
     * 解析 Intent 中的导航参数并暂存为挂起动作
     */
    @Synchronized
    fun handleIntent(context: Context, intent: Intent) {
        // Runs for every intent, even one without navigation extras, and a missing "bottomIndex"
        // stores -1.
        getAppViewModel<SharedViewModel>()?.lastMode = intent.getIntExtra("bottomIndex", -1)

        if (pendingAction == null) {
            val urlAction = intent.getStringExtra("navigateTo")
            if (UiUtils.isNotEmpty(urlAction)) pendingAction = OpenUrlAction(urlAction!!)
        }
        if (pendingAction == null) {
            val id = intent.getIntExtra("subscribeId", -1)
            if (id >= 0) {
                // If reading the extra throws, opentype becomes "" and takes the URL form below.
                val opentype = try {
                    intent.getStringExtra("opentype")
                } catch (e: Exception) {
                    ""
                }
                // With no opentype, the id is wrapped in a subscribe URI and later handled through
                // UrlLauncherHelper.handleUrl, like a "navigateTo" value.
                pendingAction = if (TextUtils.isEmpty(opentype)) {
                    OpenUrlAction(UrlLauncherHelper.UriAction("", UrlLauncherHelper.UriAction.URI_TYPE_SUBSCRIBE, id, 1).toString())
                } else {
                    OpenSubscribeAction(id, opentype!!)
                }
            }
        }
        if (pendingAction == null) {
            // Long.MIN_VALUE marks an absent extra. Any other value, including 0 or a negative
            // one, is read as epoch milliseconds.
            val timeGoTo = intent.getLongExtra("date", Long.MIN_VALUE)
            if (timeGoTo > Long.MIN_VALUE) {
                pendingAction = JumpToDateAction(DateTime(timeGoTo))
            }
        }

        // Dispatches right away, so onResume only sees actions that are still pending at that
        // point.
        if (pendingAction != null) {
            dispatchPendingAction(context)
        }
    }

    /**
     * 仅在首次调用时分发已暂存的动作，之后的调用不再处理。
     */
    @Synchronized
    fun onResume(context: Context) {
        if (!navigationHandled) {
            navigationHandled = true
            if (pendingAction != null) {
                dispatchPendingAction(context)
            }
        }
    }

    /**
     * 重新分发暂存的动作（首页就绪后恢复之前挂起的跳转）
     */
    fun restorePendingNavigation() {
        if (pendingAction != null) {
            // Uses the application context, so in the subscribe branch ClockSettingActivity gets
            // FLAG_ACTIVITY_NEW_TASK.
            dispatchPendingAction(MainApplication.context)
        }
    }

    @Synchronized
    private fun dispatchPendingAction(context: Context) {
        val action = pendingAction
        // Clearing the slot first means each action runs at most once, unless branch 1 puts it
        // back.
        pendingAction = null
        if (action == null) return

        when (action.actionType) {
            0 -> {
                val urlAction = action as OpenUrlAction
                launch {
                    // The URL is opened 200 ms after dispatch returns.
                    delay(200L)
                    UrlLauncherHelper.handleUrl(context, urlAction.url)
                }
            }
            1 -> {
                val subscribeAction = action as OpenSubscribeAction
                if (!HomeFragment.WidgetRefresher.isSwipeLayoutAttached) {
                    pendingAction = subscribeAction // 首页尚未就绪则重新挂起
                    return
                }
                launch {
                    val result = SubScribeHelper.subscribeAndRefresh(subscribeAction.subscribeId)
                    if (result) {
                        if (subscribeAction.subscribeId == 9) {
                            // For id 9, after a successful subscribe, this polls until
                            // SubClockViewModel.timezoneData holds a value and then opens
                            // ClockSettingActivity.
                            ConditionPoller.startPolling(ConditionPoller(), {
                                context.startActivity(Intent(context, ClockSettingActivity::class.java).apply {
                                    if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                })
                            }) {
                                getAppViewModel<SubClockViewModel>()?.timezoneData?.get() != null
                            }
                        } else if (subscribeAction.subscribeId == 4) {
                            // A new View built from the context is passed.
                            BaseViewModel.onTrafficLimitCityClick(View(context))
                        }
                    }
                }
            }
            2 -> {
                val jumpToDateAction = action as JumpToDateAction
                // The slot is already cleared, so the date is dropped when SharedViewModel is
                // unavailable.
                val sharedViewModel = getAppViewModel<SharedViewModel>() ?: return
                // A missing FMHomeViewModel also counts as empty.
                val isSubscribeEmpty = getAppViewModel<FMHomeViewModel>()?.subscribeList?.get() == null
                if (isSubscribeEmpty) {
                    // This overrides the lastMode that handleIntent took from "bottomIndex".
                    sharedViewModel.lastMode = 0
                    sharedViewModel.displayDate = jumpToDateAction.date
                } else {
                    sharedViewModel.setSelectedDate(jumpToDateAction.date)
                }
            }
        }
    }
}
