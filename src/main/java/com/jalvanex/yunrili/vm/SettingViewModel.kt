/*
 * Holds the settings screen's switches and first-day choice as data-binding observables, seeded
 * from persisted preferences in the companion object. Each observable gets a listener in init that
 * writes the new value back to its preference and runs side effects such as reloading reminders
 * and drawer calendars, refreshing widgets, updating the push tag, or clearing expanded reminders.
 * The companion also lets code outside a view model read the current values by resolving this view
 * model through the application's ViewModelProvider.
 */
package com.jalvanex.yunrili.vm

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.helper.AppHelper
import com.jalvanex.yunrili.helper.UmengPushHelper
import com.jalvanex.yunrili.helper.push.PushNotificationHelper
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.ui.fragment.HomeFragment
import com.jalvanex.yunrili.utils.CalendarAccounts
import com.jalvanex.yunrili.utils.ObservableUtils
import com.jalvanex.yunrili.utils.Preference
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SettingViewModel : ViewModel() {

    /**
     * Holds the reload started by the system-calendar switch. It is cancelled before each new
     * launch, so an older reload cannot finish after a newer one when the switch is toggled
     * quickly.
     */
    private var calendarJob: Job? = null

    // ---- Observable state ----
    @JvmField val systemCalendarEnabled = ObservableBoolean(false)
    @JvmField val terms24Enabled = ObservableBoolean(false)
    @JvmField val festivalEnabled = ObservableBoolean(false)
    @JvmField val restEnabled = ObservableBoolean(false)
    @JvmField val hapticEnabled = ObservableBoolean(false)
    @JvmField val pushEnabled = ObservableBoolean(false)
    @JvmField val cacheSizeText = ObservableField<String>()
    /**
     * Nullable field. 0 means Sunday; any other value is shown as Monday.
     */
    val firstDay = ObservableField<Int>()
    @JvmField val firstDayText = ObservableField<String>()

    /**
     * Values are set before the listeners are registered, so seeding them from preferences does
     * not write them back or trigger side effects.
     */
    init {
        // Load saved values
        systemCalendarEnabled.set(systemCalendarSwitchLocal)
        terms24Enabled.set(terms24SwitchLocal)
        festivalEnabled.set(festivalSwitchLocal)
        restEnabled.set(restSwitchLocal)
        hapticEnabled.set(hapticSwitchLocal)
        pushEnabled.set(pushSwitchLocal)
        firstDay.set(firstDayLocal)
        // For example, the stored default 1 shows 周一 and 0 shows 周日.
        firstDayText.set(if (firstDayLocal == 0) "周日" else "周一")

        // Auto-save and side effects for each switch
        ObservableUtils.observeProperty(systemCalendarEnabled) { ob ->
            systemCalendarSwitchLocal = ob.get()
            val checked = ob.get()
            calendarJob?.cancel()
            calendarJob = null
            calendarJob = viewModelScope.launch {
                if (checked) {
                    // When switched on, reminders reload only if calendar permission is granted.
                    // When switched off, they reload unconditionally. In both cases the drawer
                    // accounts are reloaded afterwards.
                    if (CalendarAccounts.checkCalendarPermission()) {
                        ReminderManager.loadAllReminders()
                    }
                } else {
                    ReminderManager.loadAllReminders()
                }
                // The drawer's system calendars follow the switch (empty while it is off).
                MainApplication.ref?.let { ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))[MainActivityViewModel::class.java].loadCalendarAccounts() }
            }
        }

        ObservableUtils.observeProperty(terms24Enabled) { ob ->
            terms24SwitchLocal = ob.get()
            // The term, festival and rest listeners all persist the value and refresh widgets, so
            // widget text follows the switch.
            HomeFragment.WidgetRefresher.updateWidgets()
        }

        ObservableUtils.observeProperty(festivalEnabled) { ob ->
            festivalSwitchLocal = ob.get()
            HomeFragment.WidgetRefresher.updateWidgets()
        }

        ObservableUtils.observeProperty(restEnabled) { ob ->
            restSwitchLocal = ob.get()
            HomeFragment.WidgetRefresher.updateWidgets()
        }

        // Haptic is only persisted. Callers read it through hapticFromVM.
        ObservableUtils.observeProperty(hapticEnabled) { ob ->
            hapticSwitchLocal = ob.get()
        }

        ObservableUtils.observeProperty(pushEnabled) { ob ->
            val checked = ob.get()
            pushSwitchLocal = checked
            if (checked) {
                // The helper is enabled only if it is not already available, then the "push" tag
                // is added. Both callbacks ignore the result, so the preference stays saved even
                // if tagging fails.
                if (!PushNotificationHelper.getInstance().isAvailable) {
                    PushNotificationHelper.getInstance().enable()
                }
                UmengPushHelper.addTag("push", object : UmengPushHelper.PushResultCallback {
                    override fun onSuccess() {}
                    override fun onFailure() {}
                })
            } else {
                // Turning push off only removes the tag. It leaves the helper enabled.
                UmengPushHelper.deleteTag("push", object : UmengPushHelper.PushResultCallback {
                    override fun onSuccess() {}
                    override fun onFailure() {}
                })
            }
        }

        ObservableUtils.observeProperty(firstDay) { ob ->
            val value = ob.get()
            // A null value is ignored, so the preference and text keep their previous value.
            if (value != null) {
                firstDayLocal = value
                firstDayText.set(if (firstDayLocal == 0) "周日" else "周一")
                viewModelScope.launch {
                    // Receives the new first day of week, for example 0 for Sunday.
                    ReminderManager.clearExpandedReminders(value)
                }
            }
        }
    }


    /**
     * Refresh cache size text
     */
    fun refreshCacheSize() {
        // The total is the internal cache directory plus the "cache" folder under the external
        // files directory, formatted as one string.
        val internalSize = AppHelper.getFolderSize(MainApplication.context.cacheDir)
        val cachePath = (MainApplication.context.getExternalFilesDir(null).toString() + File.separator + "cache")
        val externalSize = AppHelper.getFolderSize(File(cachePath))
        val totalSize = internalSize + externalSize
        cacheSizeText.set(AppHelper.formatSize(totalSize))
    }

    /**
     * Data class for SettingsAccessor.getCalendarTextVisibility()
     */
    data class CalendarTextVisibility(
        val isTermVisible: Boolean,
        val isFestivalVisible: Boolean,
        val isRestVisible: Boolean
    )

    /**
     * Stored settings, plus access to the current SettingViewModel from non-ViewModel code.
     */
    companion object SettingsAccessor {
        /**
         * Each delegate reads and writes a preference under the given key. All switches default to
         * true, and firstDayLocal defaults to 1 (Monday), when nothing is stored.
         */
        var systemCalendarSwitchLocal: Boolean by Preference("systemCalendarSwitchLocal", true)
        var terms24SwitchLocal: Boolean by Preference("terms24SwitchLocal", true)
        var festivalSwitchLocal: Boolean by Preference("festivalSwitchLocal", true)
        var restSwitchLocal: Boolean by Preference("restSwitchLocal", true)
        var hapticSwitchLocal: Boolean by Preference("hapticSwitchLocal", true)
        var pushSwitchLocal: Boolean by Preference("pushSwitchLocal", true)
        var firstDayLocal: Int by Preference("firstDayLocal", 1)

        /**
         * Get calendar text visibility from the SettingViewModel instance.
         * Falls back to defaults if the ViewModel is not available.
         */
        fun getCalendarTextVisibility(): CalendarTextVisibility {
            val vm = findModel()
            return if (vm != null) {
                CalendarTextVisibility(
                    isTermVisible = vm.terms24Enabled.get(),
                    isFestivalVisible = vm.festivalEnabled.get(),
                    isRestVisible = vm.restEnabled.get()
                )
            } else {
                // The fallback hides terms and festivals and shows rest days. This differs from
                // the stored defaults, which are all true.
                CalendarTextVisibility(false, false, true)
            }
        }

        /**
         * Get first day of week from ViewModel.
         */
        val firstDayFromVM: Int
            get() {
                val vm = findModel()
                // Falls back to 0 (Sunday) when there is no model or the field is null, even
                // though the stored default is 1.
                return vm?.firstDay?.get() ?: 0
            }

        /**
         * Get haptic switch from ViewModel.
         */
        val hapticFromVM: Boolean
            get() {
                val vm = findModel()
                return vm?.hapticEnabled?.get() ?: false
            }

        private fun findModel(): SettingViewModel? {
            // Returns null only when the context is null. Otherwise the model is scoped to the
            // application's store, so every caller shares one instance, and the first call creates
            // it and runs init.
            val ctx = MainApplication.context as MainApplication? ?: return null
            return ViewModelProvider(
                ctx,
                ViewModelProvider.AndroidViewModelFactory.getInstance(ctx)
            ).get(SettingViewModel::class.java)
        }
    }
}
