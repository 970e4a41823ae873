/*
 * Holds the main drawer's four filter lists: reminder groups, system calendar accounts, calendar
 * events and Outlook calendars. Each list has a matching list of selected entries and a flag that
 * says whether the list has any entries. Observers registered in init recompute the selected list
 * and the flag whenever a list is set, and most of them write the ids of deselected entries to
 * shared preferences. The keys are built from the list type and the current user id. Loaders
 * restore the stored selection before publishing a list, so the observer writes back the restored
 * state.
 */
package com.jalvanex.yunrili.vm

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.DrawerReminderBean
import com.jalvanex.yunrili.data.bean.DrawerReminderBeanList
import com.jalvanex.yunrili.data.bean.DrawerReminderBeanType
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.utils.CalendarAccounts
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.ObservableUtils
import com.jalvanex.yunrili.utils.PermissionHelper
import com.jalvanex.yunrili.utils.SpUtils
import kotlinx.coroutines.launch

class MainActivityViewModel : ViewModel() {

    @JvmField val reminderGroupList = ObservableField<DrawerReminderBeanList>()
    @JvmField val calendarAccountList = ObservableField<DrawerReminderBeanList>()
    @JvmField val calendarEventList = ObservableField<DrawerReminderBeanList>()
    @JvmField val outlookCalendarList = ObservableField<DrawerReminderBeanList>()

    internal val selectedReminderGroups = ObservableField<List<DrawerReminderBean>>()
    internal val selectedCalendarAccounts = ObservableField<List<DrawerReminderBean>>()
    internal val selectedCalendarEvents = ObservableField<List<DrawerReminderBean>>()
    internal val selectedOutlookCalendars = ObservableField<List<DrawerReminderBean>>()

    @JvmField val hasReminderGroups: ObservableField<Boolean> = ObservableField(true)
    @JvmField val hasCalendarAccounts: ObservableField<Boolean> = ObservableField(true)
    @JvmField val hasCalendarEvents: ObservableField<Boolean> = ObservableField(true)
    @JvmField val hasOutlookCalendars: ObservableField<Boolean> = ObservableField(true)

    init {
        // Each observer runs the matching handler. The four notifyChange calls below make the
        // handlers run once while the fields are still null, so the flags drop to false and the
        // selections stay empty until data arrives.
        ObservableUtils.observeProperty(reminderGroupList) { onReminderGroupsChanged() }
        ObservableUtils.observeProperty(calendarAccountList) { onCalendarAccountsChanged() }
        ObservableUtils.observeProperty(calendarEventList) { onCalendarEventsChanged() }
        ObservableUtils.observeProperty(outlookCalendarList) { onOutlookCalendarsChanged() }
        reminderGroupList.notifyChange()
        calendarAccountList.notifyChange()
        calendarEventList.notifyChange()
        outlookCalendarList.notifyChange()
        // Runs in viewModelScope, so it is cancelled when the view model is cleared. Calendar
        // accounts are only loaded after the reminder groups have been published.
        viewModelScope.launch {
            val list: List<DrawerReminderBean> =
                ReminderManager.getReminderGroups().map {
                    DrawerReminderBean(
                        it.name,
                        true,
                        reminderGroup = it
                    )
                }
            val drawerReminderBeanList = DrawerReminderBeanList(
                list.ifEmpty {
                    val defaultGroup = ReminderManager.getDefaultReminderGroup()
                    listOf(
                        DrawerReminderBean(
                            defaultGroup.name,
                            true,
                            reminderGroup = defaultGroup
                        )
                    )
                },
                DrawerReminderBeanType.REMINDER_GROUP
            )
            // This must come before set(). set() triggers onReminderGroupsChanged, which saves the
            // disabled ids. If it ran on the all-selected list, it would overwrite the stored
            // filter with an empty array.
            persistReminderGroupFilter(drawerReminderBeanList)
            reminderGroupList.set(drawerReminderBeanList)
            loadCalendarAccounts()
        }
    }


    /**
     * Only derives the flag and the selection; unlike the other handlers it saves nothing.
     */
    fun onCalendarEventsChanged() {
        val current = calendarEventList.get()
        val currentList = current?.list
        if (currentList.isNullOrEmpty()) {
            hasCalendarEvents.set(false)
        } else {
            hasCalendarEvents.set(true)
        }
        var calendarEventFilterList: List<DrawerReminderBean> = emptyList()
        if (currentList != null) {
            calendarEventFilterList = currentList.filter { it.isSelected }
        }
        selectedCalendarEvents.set(calendarEventFilterList)
    }

    fun onCalendarAccountsChanged() {
        val current = calendarAccountList.get()
        if (current?.list.isNullOrEmpty()) {
            hasCalendarAccounts.set(false)
        } else {
            hasCalendarAccounts.set(true)
        }
        val enabledAccount = mutableListOf<DrawerReminderBean>()
        val disabledIds = mutableListOf<Int>()
        // Entries without an account id are skipped, so they are neither selected nor saved as
        // disabled.
        current?.list?.forEach {
            val id = it.calendarEventAccount?.id
            if (id != null) {
                if (it.isSelected) {
                    enabledAccount.add(it)
                } else {
                    disabledIds.add(id)
                }
            }
        }
        val application = MainApplication.getInstance()
        // Gets the SettingViewModel scoped to the application instance. If there is no instance,
        // sysEnabled falls back to false.
        val settingViewModel = application?.let {
            ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                .get(SettingViewModel::class.java)
        }
        val sysEnabled = settingViewModel?.systemCalendarEnabled?.get() ?: false
        // The disabled account ids are saved only while the system calendar setting is on;
        // otherwise the stored filter is left as it was.
        if (sysEnabled && current != null) {
            // This uses the same key pattern as reminder groups, but the SYSTEM_CALENDAR_EVENT
            // type gives it a separate key.
            persistReminderGroupIds(current.type, disabledIds.toIntArray())
        }
        selectedCalendarAccounts.set(enabledAccount)
    }


    fun onOutlookCalendarsChanged() {
        val current = outlookCalendarList.get()
        if (current?.list.isNullOrEmpty()) {
            hasOutlookCalendars.set(false)
        } else {
            hasOutlookCalendars.set(true)
        }
        val enabledAccount = mutableListOf<DrawerReminderBean>()
        val disabledIds = mutableListOf<String>()
        // Every unselected entry that has an Outlook calendar adds that calendar's id to the
        // disabled list.
        current?.list?.forEach {
            if (it.isSelected) {
                enabledAccount.add(it)
            } else {
                it.outLookCalendar?.let {
                    disabledIds.add(it.id!!)
                }
            }
        }
        // A null list saves nothing. An empty but non-null list saves an empty array, which clears
        // the stored filter.
        if (current != null) {
            persistOutlookCalendarIds(current.type, disabledIds.toTypedArray())
        }
        selectedOutlookCalendars.set(enabledAccount)
    }

    suspend fun loadOutlookCalendars() {
        val data = ReminderManager.getAllCalendars()
        val drawerReminderBeanList = DrawerReminderBeanList(
            data!!.map {
                DrawerReminderBean(
                    it.name + "\n" + it.accountName,
                    true,
                    outLookCalendar = it
                )
            },
            DrawerReminderBeanType.OUTLOOK_REMINDER
        )
        persistOutlookFilter(drawerReminderBeanList)
        outlookCalendarList.set(drawerReminderBeanList)
    }

    // Only reads the system calendars once READ_CALENDAR is granted, so loading never prompts.
    suspend fun loadCalendarAccounts() {
        if (!PermissionHelper.checkCalendarPermission()) return
        val drawerReminderBeanList = DrawerReminderBeanList(
            CalendarAccounts.getCalendarAccounts().map { DrawerReminderBean(it.displayName, true, calendarEventAccount = it) },
            DrawerReminderBeanType.SYSTEM_CALENDAR_EVENT
        )
        // The shared filter function handles this list through its SYSTEM_CALENDAR_EVENT branch,
        // which matches account ids.
        persistReminderGroupFilter(drawerReminderBeanList)
        calendarAccountList.set(drawerReminderBeanList)
    }

    fun onReminderGroupsChanged() {
        val current = reminderGroupList.get()
        if (current?.list.isNullOrEmpty()) {
            hasReminderGroups.set(false)
        } else {
            hasReminderGroups.set(true)
        }
        val enabledReminderGroups = mutableListOf<DrawerReminderBean>()
        val disabledReminderGroupIds = mutableListOf<Int>()
        // For example, with groups 1, 2 and 3 where only 2 is unselected, the selection becomes
        // groups 1 and 3 and the stored array becomes [2].
        current?.list?.forEach {
            if (it.isSelected) {
                enabledReminderGroups.add(it)
            } else {
                it.reminderGroup?.let {
                    disabledReminderGroupIds.add(it.reminderGroupId)
                }
            }
        }
        if (current != null) {
            persistReminderGroupIds(current.type, disabledReminderGroupIds.toIntArray())
        }
        selectedReminderGroups.set(enabledReminderGroups)
    }
    companion object {
        // Restores the selection state from the stored ids of disabled entries
        internal fun persistReminderGroupFilter(drawerReminderBeanList: DrawerReminderBeanList) {
            val key =
                "local_enabled_filter_list_${drawerReminderBeanList.type}_${LoginManager.getCurrentUserIdInt() ?: 0}"
            val value = SpUtils.getValue(key, "") as String
            // A missing key yields an empty string. A null parse result is treated as no stored
            // ids.
            val ids =
                GsonUtil.fromJson<IntArray>(
                    value,
                    object : TypeToken<IntArray>() {}.type
                ) ?: IntArray(0)
            // Only disabled ids are stored. With nothing stored, entries keep the selection they
            // were built with, and entries that are new since the last save stay selected.
            if (ids.isNotEmpty()) {
                val idSet = ids.distinct().toHashSet()
                drawerReminderBeanList.list!!.forEach {
                    // An entry without a group or account gets null before the == true check, so
                    // it ends up unselected. List types not named here are all selected.
                    it.isSelected = when (drawerReminderBeanList.type) {
                        DrawerReminderBeanType.REMINDER_GROUP ->
                            it.reminderGroup?.reminderGroupId?.let { id ->
                                !idSet.contains(
                                    id
                                )
                            } == true

                        DrawerReminderBeanType.SYSTEM_CALENDAR_EVENT ->
                            it.calendarEventAccount?.let { account ->
                                !idSet.contains(
                                    account.id
                                )
                            } == true

                        else -> true
                    }
                }
            }
        }

        // Restores the selection state from the stored ids of disabled Outlook calendars
        private fun persistOutlookFilter(drawerReminderBeanList: DrawerReminderBeanList) {
            val key =
                "local_outlook_enabled_filter_list_${drawerReminderBeanList.type}_${LoginManager.getCurrentUserIdInt() ?: 0}"
            val value = SpUtils.getValue(key, "") as String
            val ids =
                GsonUtil.fromJson<Array<String>>(
                    value,
                    object : TypeToken<Array<String>>() {}.type
                )
            // When nothing is stored or the array is empty, the entries keep their original
            // selection.
            if (!ids.isNullOrEmpty()) {
                val idSet = ids.distinct().toHashSet()
                drawerReminderBeanList.list!!.forEach {
                    it.isSelected = when (drawerReminderBeanList.type) {
                        // For example, if "a" is stored, calendar "a" becomes unselected and
                        // calendar "b" stays selected. An entry with no calendar or id becomes
                        // unselected.
                        DrawerReminderBeanType.OUTLOOK_REMINDER ->
                            it.outLookCalendar?.id?.let { id ->
                                !idSet.contains(
                                    id
                                )
                            } == true

                        else -> true
                    }
                }
            }
        }

        private fun persistReminderGroupIds(type: Int, ids: IntArray) {
            val key =
                "local_enabled_filter_list_${type}_${LoginManager.getCurrentUserIdInt() ?: 0}"
            // Replaces the whole stored array for this type and user rather than merging with it.
            SpUtils.putValue(key, GsonUtil.toJson(ids))
        }

        private fun persistOutlookCalendarIds(type: Int, ids: Array<String>) {
            val key =
                "local_outlook_enabled_filter_list_${type}_${LoginManager.getCurrentUserIdInt() ?: 0}"
            // Stores the disabled Outlook calendar ids as a JSON string array under the Outlook
            // key.
            SpUtils.putValue(key, GsonUtil.toJson(ids))
        }
    }
}
