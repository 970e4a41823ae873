/*
 * Holds a reminder group's editor state (name, color, members, ownership) in observable fields for
 * data binding, and sends create, update and delete requests through ReminderManager.
 * setEditorData or resetEditor seeds the fields first, and loadGroupUsers then uses groupId to
 * fetch members off the main thread. Each save, update or delete call launches its work in
 * viewModelScope, completes a CompletableDeferred with the outcome, shows a toast, and on success
 * asks the shared ReminderGroupManagerViewModel to refresh.
 */
package com.jalvanex.yunrili.vm

import android.text.TextUtils
import android.widget.Toast
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.RemindGroupBean
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupUserInfo
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.ui.base.LoadableViewModel
import com.jalvanex.yunrili.utils.ObservableUtils
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReminderGroupInfoViewModel : LoadableViewModel() {

    @JvmField val canSave = ObservableField<Boolean>(false)
    @JvmField val users = ObservableField<List<ReminderGroupUserInfo>>()
    @JvmField val color = ObservableField<Int>(0)
    @JvmField val name = ObservableField<String>("")
    @JvmField val hasName = ObservableField<Boolean>(false)
    @JvmField val isRemindEnabled = ObservableField<Boolean>(true)
    @JvmField val groupId = ObservableField<Int>(-1)
    @JvmField val isOwner = ObservableField<Boolean>(false)

    init {
        // Keeps canSave equal to "name is non-empty". An empty name sets false. A non-empty name
        // sets true only when canSave is currently false, and otherwise returns early so no
        // redundant change is fired.
        ObservableUtils.observePropertyChanges(name) { observableStr ->
            canSave.set(when {
                observableStr == null -> false
                observableStr.get().isNullOrEmpty() -> false
                canSave.get()?.not() == true -> true
                else -> return@observePropertyChanges
            })
        }
    }

    /**
     * An empty title puts the editor in new-group mode: it clears hasName, enables reminders and
     * marks the user as owner. For a non-empty title, groupId 0 disables reminders, so ("Work", 3,
     * 0) gives hasName true and isRemindEnabled false.
     */
    fun setEditorData(title: String, color: Int, groupId: Int) {
        this.color.set(color)
        name.set(title)
        if (title.isNotEmpty()) {
            hasName.set(true)
            if (groupId == 0) {
                isRemindEnabled.set(false)
            } else {
                isRemindEnabled.set(true)
            }
        } else {
            hasName.set(false)
            isRemindEnabled.set(true)
            isOwner.set(true)
        }
        // groupId is written last, after the other fields; loadGroupUsers reads it.
        this.groupId.set(groupId)
    }

    fun loadGroupUsers() {
        // -1 is both the initial value and the value resetEditor sets, meaning there is no
        // existing group, so nothing is loaded.
        if (groupId.get() != -1) {
            viewModelScope.launch {
                val list = withContext(Dispatchers.IO) { UserListLoader(this@ReminderGroupInfoViewModel).load() }
                users.set(list)
            }
        }
    }

    private class UserListLoader(val model: ReminderGroupInfoViewModel) {

        suspend fun load(): List<ReminderGroupUserInfo>? {
            // The group must be in the cached list, because first throws when nothing matches.
            val group = ReminderManager.getReminderGroups().toList().first { it.reminderGroupId == model.groupId.get()!! }
            var masterName = group.createUserNick
            if (TextUtils.isEmpty(group.createUserNick)) {
                // If the group has no creator nickname, the logged-in user's nickname is used.
                masterName = LoginManager.getInstance().userInfo!!.nickname
            }
            // The creator entry is always built and is placed at index 0 of any returned list.
            val masterInfo = ReminderGroupUserInfo(masterName!!, 0, group.createUserId, 0, -1)
            // Non-owners see only the creator. Owners get the fetched members with the creator
            // prepended, or just the creator when the fetch returns null.
            if (masterInfo.userId != LoginManager.getCurrentUserIdInt()) {
                model.isOwner.set(false)
                return listOf(masterInfo)
            } else {
                model.isOwner.set(true)
                return ReminderManager.fetchGroupUsers(model.groupId.get()!!)?.toMutableList()
                    ?.also { it.add(0, masterInfo) }
                    ?: listOf(masterInfo)
            }
        }

    }

    suspend fun updateGroup(groupId: Int): Boolean {
        // The deferred carries the launched coroutine's result back to the suspended caller, which
        // waits at await.
        val mDeferred = CompletableDeferred<Boolean>()
        mDeferred.start()
        viewModelScope.launch {
            val name = name.get()
            val color = color.get()
            if (name != null && color != null) {
                val group = ReminderManager.getReminderGroups().toList().first { it.reminderGroupId == groupId }

                // Only the creator may rename the group. Other members change just their own
                // color, keyed by the group's id field rather than reminderGroupId.
                val isDone = if (group.createUserId == LoginManager.getCurrentUserIdInt()) {
                    ReminderManager.updateReminderGroup(RemindGroupBean(name, color, groupId))
                } else {
                    ReminderManager.updateUserGroupColor(group.id, color)
                }

                if (isDone) {
                    mDeferred.complete(true)
                    UiUtils.showToast("修改成功", Toast.LENGTH_SHORT)
                    refreshGroupManager()
                } else {
                    mDeferred.complete(false)
                    UiUtils.showToast("修改失败", Toast.LENGTH_SHORT)
                }
            }
        }
        return mDeferred.await()
    }

    /**
     * Creates a new group from the current name and color. The caller gets true only when the
     * creation call reports success.
     */
    suspend fun saveGroup(): Boolean {
        val mDeferred = CompletableDeferred<Boolean>()
        mDeferred.start()
        viewModelScope.launch {
            val name = name.get()
            val color = color.get()
            if (name != null && color != null) {
                val isDone = ReminderManager.createReminderGroup(name, color)
                if (isDone) {
                    mDeferred.complete(true)
                    UiUtils.showToast("添加成功", Toast.LENGTH_SHORT)
                    refreshGroupManager()
                } else {
                    mDeferred.complete(false)
                    UiUtils.showToast("添加失败", Toast.LENGTH_SHORT)
                }
            }
        }
        return mDeferred.await()
    }

    suspend fun deleteGroup(id: Int): Boolean {
        val mDeferred = CompletableDeferred<Boolean>()
        mDeferred.start()
        viewModelScope.launch {
            val group = ReminderManager.getReminderGroups().toList().first { it.reminderGroupId == id }
            // The creator deletes the whole group. Anyone else removes only their own membership
            // row and its reminders, keyed by group.id.
            val isDone = if (group.createUserId == LoginManager.getCurrentUserIdInt()) {
                ReminderManager.deleteReminderGroup2(id)
            } else {
                ReminderManager.deleteUserGroupWithReminders(group.id)
            }
            if (isDone) {
                mDeferred.complete(true)
                UiUtils.showToast("删除成功", Toast.LENGTH_SHORT)
                refreshGroupManager()
            } else {
                mDeferred.complete(false)
                UiUtils.showToast("删除失败", Toast.LENGTH_SHORT)
            }
        }
        return mDeferred.await()
    }

    private fun refreshGroupManager() {
        val mainApplication = MainApplication.getInstance()
        // Using the Application as the owner gives the app-wide shared manager instance, whose
        // group lists are reloaded.
        val viewModel = ViewModelProvider(mainApplication, ViewModelProvider.AndroidViewModelFactory.getInstance(mainApplication))
            .get(ReminderGroupManagerViewModel::class.java)
        // Called only after a successful create, update or delete, so that other screens pick up
        // the change.
        viewModel.setRefreshing()
    }

    companion object {
        @JvmStatic
        fun resetEditor(model: ReminderGroupInfoViewModel) {
            // Empty title and groupId -1 select new-group mode and stop loadGroupUsers from
            // fetching.
            model.setEditorData("", 0, -1)
        }
    }
}
