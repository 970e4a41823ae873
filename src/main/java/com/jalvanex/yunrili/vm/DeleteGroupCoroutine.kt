/*
 * Deletes the reminder group with the given id and reports the result twice: it completes the
 * deferred with true or false before showing a toast, and on success it makes the
 * application-scoped ReminderGroupManagerViewModel reload its lists.
 */
package com.jalvanex.yunrili.vm

import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.CompletableDeferred

suspend fun deleteGroup(id: Int, task: CompletableDeferred<Boolean>){
    // first throws NoSuchElementException when no group from getReminderGroups has this id, and
    // the deferred is then never completed.
    val group =
        ReminderManager.getReminderGroups().toList().first { it.reminderGroupId == id }
    // The creator deletes the group itself by id. Any other user goes through
    // deleteUserGroupWithReminders, which is passed group.id rather than reminderGroupId.
    if (group.createUserId == LoginManager.getCurrentUserIdInt()) {
        if (ReminderManager.deleteReminderGroup2(id)) {
            task.complete(true)
            UiUtils.showToast("删除成功", Toast.LENGTH_SHORT)
            (MainApplication.context as MainApplication?)?.let {
                ViewModelProvider(
                    it,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(it)
                ).get(ReminderGroupManagerViewModel::class.java)
            }?.let { model ->
                model.refreshing.get()?.let { model.setRefreshing(it) }
            }
        } else {
            task.complete(false)
            UiUtils.showToast("删除失败", Toast.LENGTH_SHORT)
        }

    } else {
        if (ReminderManager.deleteUserGroupWithReminders(group.id)) {
            task.complete(true)
            UiUtils.showToast("删除成功", Toast.LENGTH_SHORT)
            (MainApplication.context as MainApplication?)?.let {
                ViewModelProvider(
                    it,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(it)
                ).get(ReminderGroupManagerViewModel::class.java)
            }?.let { model ->
                model.refreshing.get()?.let { model.setRefreshing(it) }
            }
        } else {
            task.complete(false)
            UiUtils.showToast("删除失败", Toast.LENGTH_SHORT)
        }
    }
}
