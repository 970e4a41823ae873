/*
 * Shows the settings screen: it binds SettingViewModel to the layout and wires each row to flip a
 * view-model flag, clear caches, open the web page or pick the first day of the week. initData
 * must run before initView, because it assigns the lateinit view model and sets the content view
 * that every findViewById in initView needs. The cache row clears the app cache through AppHelper
 * and also clears the graph calendar data. Push status is re-read on every resume.
 */
package com.jalvanex.yunrili.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.google.android.material.switchmaterial.SwitchMaterial
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.ActivitySettingBinding
import com.jalvanex.yunrili.helper.AppHelper
import com.jalvanex.yunrili.helper.GraphCalendarHelper
import com.jalvanex.yunrili.helper.PickerDialogs
import com.jalvanex.yunrili.helper.push.PushPermissionHelper
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.ClickUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.SettingViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import jalvanex.jssdk.DWebView

class SettingActivity : BaseActivity() {

    /**
     * Assigned in initData from the app-level provider; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSettingViewModel: SettingViewModel

    override fun initView() {
        supportActionBar?.title = "设置"
        // Recomputes the cache size held by the view model so the cache row shows the current
        // value when the view is built.
        mSettingViewModel.refreshCacheSize()

        ClearCacheClickListener<Any>(this).let { clearCacheClickListener ->
            ClickUtils.bindClicks(clearCacheClickListener, findViewById(R.id.rl_clear_cache))
        }
        // Each switch click inverts the matching view-model flag from its current value; the other
        // five switch handlers below follow the same pattern.
        ClickUtils.bindClicks(object : ClickUtils.ClickAction<Any> {
            override fun onClick(ignore: Any?) {
                mSettingViewModel.systemCalendarEnabled.set(!mSettingViewModel.systemCalendarEnabled.get())
            }
        }, findViewById<SwitchMaterial>(R.id.sw_system_calendar))
        ClickUtils.bindClicks(object : ClickUtils.ClickAction<Any> {
            override fun onClick(ignore: Any?) {
                mSettingViewModel.festivalEnabled.set(!mSettingViewModel.festivalEnabled.get())
            }
        }, findViewById<SwitchMaterial>(R.id.sw_festival))
        ClickUtils.bindClicks(object : ClickUtils.ClickAction<Any> {
            override fun onClick(ignore: Any?) {
                mSettingViewModel.terms24Enabled.set(!mSettingViewModel.terms24Enabled.get())
            }
        }, findViewById<SwitchMaterial>(R.id.sw_24_terms))
        ClickUtils.bindClicks(object : ClickUtils.ClickAction<Any> {
            override fun onClick(ignore: Any?) {
                mSettingViewModel.restEnabled.set(!mSettingViewModel.restEnabled.get())
            }
        }, findViewById<SwitchMaterial>(R.id.sw_rest))
        ClickUtils.bindClicks(object : ClickUtils.ClickAction<Any> {
            override fun onClick(ignore: Any?) {
                mSettingViewModel.hapticEnabled.set(!mSettingViewModel.hapticEnabled.get())
            }
        }, findViewById<SwitchMaterial>(R.id.sw_haptic))
        ClickUtils.bindClicks(object : ClickUtils.ClickAction<Any> {
            override fun onClick(ignore: Any?) {
                mSettingViewModel.pushEnabled.set(!mSettingViewModel.pushEnabled.get())
            }
        }, findViewById<SwitchMaterial>(R.id.sw_push))
        ClickUtils.bindClicks(object : ClickUtils.ClickAction<Any> {
            override fun onClick(ignore: Any?) {
                Intent(this@SettingActivity, WebBrowserActivity::class.java).let { intent ->
                    if (this@SettingActivity !is Activity)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }
        }, findViewById(R.id.rl_jssdk))

        // The JS SDK entry is only shown in debuggable builds
        if ((applicationContext.applicationInfo?.flags?.and(ApplicationInfo.FLAG_DEBUGGABLE)
                ?: 0) != 0
        ) {
            // The !! assumes activity_setting contains rl_jssdk; without that view this line
            // throws.
            findViewById<RelativeLayout>(R.id.rl_jssdk)!!.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        mSettingViewModel =
            getAppViewModelProvider().get(SettingViewModel::class.java)
        // The content view comes from data binding, so the bound views read their state from
        // mSettingViewModel and their actions from the handler set below.
        val binding = DataBindingUtil.setContentView<ActivitySettingBinding>(
            this,
            R.layout.activity_setting
        )
        binding.setViewModel(mSettingViewModel)
        binding.setHandler(SettingEventHandler())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only at creation, so the push state is
        // always re-read.
        PushPermissionHelper.refreshPushStatus()
    }

    /**
     * Handles the clear-cache row; it keeps the activity so it can reach the activity's private
     * view model after clearing.
     */
    class ClearCacheClickListener<T>(private val activity: SettingActivity) :
        ClickUtils.ClickAction<T> {

        override fun onClick(ignore: T?) {
            // The toast, the cache-size refresh and the web view cleanup all wait for AppHelper's
            // onFinished callback; a throwaway DWebView is created only to clear its cache and is
            // destroyed at once.
            AppHelper.clearCache(activity, object : AppHelper.ClearCallback {
                override fun onFinished() {
                    UiUtils.showToast("清理成功", Toast.LENGTH_SHORT)
                    activity.mSettingViewModel.refreshCacheSize()
                    object : DWebView(activity) {}.let { webView ->
                        webView.clearCache(true)
                        webView.destroy()
                    }
                }

            })
            // Starts right after clearCache is requested and does not wait for its callback; links
            // are cleared before refresh times within this coroutine.
            MainScope().launch {
                GraphCalendarHelper.clearLinks()
                GraphCalendarHelper.clearRefreshTimes()
            }
        }
    }

    inner class SettingEventHandler : BaseViewModel() {
        /**
         * Bound to the first-day row; option index 0 is Sunday and 1 is Monday, the same integer
         * kept in firstDay.
         */
        val firstDayPickerAction = object : ClickUtils.ClickAction<Any?> {
            override fun onClick(ignore: Any?) {
                MainScope().launch {
                    val options = listOf("周日", "周一")
                    // firstDay must be non-null here or the !! throws; its value preselects the
                    // picker, for example 1 highlights 周一.
                    val firstDay = mSettingViewModel.firstDay.get()!!.toInt()
                    val result =
                        PickerDialogs.showOptionPicker(
                            this@SettingActivity,
                            options,
                            "一周起始日",
                            firstDay
                        )
                    // Only a non-negative index is stored, so a negative result leaves the setting
                    // unchanged; picking 周一 stores 1.
                    if (result.index >= 0) mSettingViewModel.firstDay.set(result.index)
                }
            }
        }
    }
}
