/*
 * Holds the state of the reminder group picker: the owned, joined and editable group lists, the
 * linked account calendars, and the selected group. Setting selectedGroupId drives selection. An
 * observer registered in init matches the id against getReminderGroups, updates the name,
 * selectedGroup and the persisted localSelectedId, and forwards the id to AddActivityViewModel.
 * setRefreshing loads the groups in a coroutine and hands them to applyGroups, which sorts them
 * into the lists. The instance comes from a ViewModelProvider scoped to the application, so
 * deleteGroup and hasPendingInput reach this same instance.
 */
package com.jalvanex.yunrili.vm

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.reminders.OutLookAccountCacheItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupAuthority
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupModel
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.ui.base.LoadableViewModel
import com.jalvanex.yunrili.utils.ObservableUtils
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.ReminderHelper
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.launch

class ReminderGroupManagerViewModel : LoadableViewModel() {

    companion object {
        private var nthWeekdayEnabled = false

        /**
         * Whether the nth-weekday repeat rules (e.g. "second Monday") are offered and kept; off
         * unless turned on.
         */
        fun isEnabled(): Boolean = nthWeekdayEnabled

        fun hasPendingInput(): Boolean {
            // Uses the application-scoped provider, so it reads the picker's live pendingInput. A
            // null context gives false.
            val model = (MainApplication.context as MainApplication?)?.let {
                ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(ReminderGroupManagerViewModel::class.java)
            }
            val input = model?.pendingInput?.get()
            // Returns true only when there is non-empty pending input.
            return input != null && UiUtils.isNotEmpty(input)
        }
    }

    /**
     * Read and written through Preference under the key localSelectedId. The value 0 goes with the
     * default calendar name 我的日历.
     */
    private var localSelectedId by Preference("localSelectedId", 0)
    private val loading = ObservableField<Boolean>(false)
    @JvmField val ownedGroups = ObservableField<List<ReminderGroupModel>>(emptyList<ReminderGroupModel>())
    @JvmField val joinedGroups = ObservableField<List<ReminderGroupModel>>(emptyList<ReminderGroupModel>())
    @JvmField val editableGroups = ObservableField<List<ReminderGroupModel>>(emptyList<ReminderGroupModel>())
    @JvmField val accountCalendars = ObservableField<List<Pair<OutLookAccountCacheItem, List<OutLookCalendarCacheItem>>>>()
    /**
     * The id is kept as a string. "0" selects the default calendar, and any other value takes
     * effect only if it matches a reminderGroupId.
     */
    val selectedGroupId = ObservableField<String>("0")
    @JvmField val refreshing = ObservableField<Boolean>(false)

    @JvmField val selectedGroupName = ObservableField("我的日历")
    /**
     * Taken from the same application-scoped provider, so the add screen's model receives each
     * selected id through applyGroupId.
     */
    val addActivityViewModel: AddActivityViewModel? = (MainApplication.context as MainApplication?)?.let { ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(AddActivityViewModel::class.java) }
    val selectedGroup = ObservableField<ReminderGroup>()
    val pendingInput = ObservableField<String?>()
    /** The picking mode is the screen's `refreshing` flag; setting it loads the lists. */
    fun setSelectedMode(selected: Boolean) = setRefreshing(selected)
    init {
        // Each change clears pendingInput and then matches the id in a coroutine. For "0" the name
        // resets even when no group has id 0. For any other id that matches no group, the name,
        // the stored id and selectedGroup are all left unchanged.
        ObservableUtils.observeProperty(selectedGroupId) { field ->
            viewModelScope.launch {
                pendingInput.set(null)
                val groups = ReminderManager.getReminderGroups().toList()
                if (field.get() == "0") {
                    selectedGroupName.set("我的日历")
                    localSelectedId = 0
                    addActivityViewModel?.applyGroupId(localSelectedId)
                    groups.firstOrNull { it.reminderGroupId.toString() == field.get() }?.let {
                        selectedGroup.set(it)
                    }
                } else {
                    groups.firstOrNull { it.reminderGroupId.toString() == field.get() }?.let {
                        selectedGroupName.set(it.name)
                        localSelectedId = it.reminderGroupId
                        addActivityViewModel?.applyGroupId(localSelectedId)
                        selectedGroup.set(it)
                    }
                }
            }
        }
        // The observer is registered first so that this set can reach it. ObservableField notifies
        // only on a different value, so a stored id of 0 leaves "0" in place and triggers nothing.
        selectedGroup.set(null)
        selectedGroupId.set(localSelectedId.toString())
    }

    fun setRefreshing(refresh: Boolean = false) {
        refreshing.set(refresh)
        // The second applyGroups call, with getAllReminderGroups, overwrites the lists set by the
        // first call, so the lists the screen ends up with come from the full set.
        viewModelScope.launch {
            applyGroups(ReminderManager.getReminderGroups().toList())
            applyGroups(ReminderManager.getAllReminderGroups().toList())
        }
    }

    suspend fun applyGroups(reminderGroups: List<ReminderGroup>) {
        isLoading.set(true)
        val ownedGroups = ArrayList<ReminderGroupModel>()
        val joinedGroups = ArrayList<ReminderGroupModel>()
        val editableGroups = ArrayList<ReminderGroupModel>()
        val usableReminderGroups = reminderGroups.toMutableList()
        // Without any groups, fall back to the default group
        if (reminderGroups.isEmpty()) {
            usableReminderGroups.add(ReminderManager.getDefaultReminderGroup())
        }
        // For example, A owned, B joined with READ_WRITE and C joined with another authority give
        // owned [A], joined [B, C] and editable [A, B].
        usableReminderGroups.forEach { group ->
            ReminderGroupModel(
                group.reminderGroupId,
                group.name,
                ReminderHelper.isCreatedByCurrentUser(group),
                group.color,
                group.authority,
                group.users?.map {
                    ReminderGroupModel.ReminderGroupUserModel(
                        it.userId,
                        it.userNick.orEmpty(),
                        "",
                        it.authority
                    )
                } ?: emptyList()
            ).apply {
                // Owned groups are always editable. Joined groups are editable only when their
                // authority is READ_WRITE.
                if (owned) {
                    ownedGroups.add(this)
                    editableGroups.add(this)
                } else {
                    joinedGroups.add(this)
                    if (authority == ReminderGroupAuthority.READ_WRITE) {
                        editableGroups.add(this)
                    }
                }
            }
        }

        this@ReminderGroupManagerViewModel.ownedGroups.set(ownedGroups)
        this@ReminderGroupManagerViewModel.joinedGroups.set(joinedGroups)
        this@ReminderGroupManagerViewModel.editableGroups.set(editableGroups)
        // isLoading is cleared only after the account calendars have loaded as well, so the lists
        // and the calendars are both in place when loading ends.
        val calendars = ReminderManager.loadAccountCalendars()
        this@ReminderGroupManagerViewModel.accountCalendars.set(calendars)
        isLoading.set(false)
    }

    suspend fun resetSelected() {
        val groups = ReminderManager.getReminderGroups().toList()
        // A stored id that is no longer among the groups falls back to 0, the default calendar.
        if (groups.firstOrNull { it.reminderGroupId == localSelectedId } == null) {
            selectedGroupName.set("我的日历")
            localSelectedId = 0
        }
        // Setting the id runs the init observer only when the value changes. pendingInput is
        // cleared here as well, because an unchanged id triggers no observer.
        selectedGroupId.set(localSelectedId.toString())
        pendingInput.set(null)
    }
}
