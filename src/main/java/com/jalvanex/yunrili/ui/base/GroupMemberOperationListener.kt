/*
 * Handles a tap on a group member row. It opens a three-option picker titled "权限" with the
 * member's current authority preselected. The third option deletes the member, and the first two
 * set the authority to the chosen index. After a successful change it reloads the member list
 * through the application-scoped ReminderGroupInfoViewModel.
 */
package com.jalvanex.yunrili.ui.base

import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupUserInfo
import com.jalvanex.yunrili.helper.PickerDialogs
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.ReminderGroupInfoViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class GroupMemberOperationListener(private val holder: BaseViewHolder, private val info: ReminderGroupUserInfo, private val option1: String, private val option2: String, private val option3: String) : View.OnClickListener {
    override fun onClick(v: View) {
        // Each click launches on its own MainScope, so the picker and manager calls start on the
        // main thread.
        MainScope().launch {
            changeMemberAuthority()
        }
    }

    private suspend fun changeMemberAuthority() {
        // Members whose authority is -1 get no picker at all.
        if (info.authority == -1) {
            return
        }
        val result = PickerDialogs.showOptionPicker(holder.itemView.context,
                listOf(option1, option2, option3), "权限", info.authority)
        // A result index of -1 ends the flow with nothing changed.
        if (result.index == -1) return
        val rid = info.id
        // The third option removes the member instead of changing the authority
        if (result.index == 2) {
            val deleteResult = ReminderManager.deleteUserReminderGroup(rid)
            if (deleteResult) {
                // A successful delete refreshes the list without a toast, unlike an authority
                // change.
                refreshGroupInfo()
            } else {
                UiUtils.showToast( "删除失败", Toast.LENGTH_SHORT)
            }
        } else {
            // The chosen index 0 or 1 is sent as the new authority value, so the option order must
            // match the authority codes.
            val updated = ReminderManager.updateUserGroupAuthority(rid, result.index)
            if (updated) {
                UiUtils.showToast( "修改成功", Toast.LENGTH_SHORT)
                refreshGroupInfo()
            } else {
                UiUtils.showToast( "修改失败", Toast.LENGTH_SHORT)
            }
        }
    }

    // Reloads the members through the application-scoped view model
    private fun refreshGroupInfo() {
        val application = MainApplication.instance
        // If the application instance is null, no reload happens and the list keeps its old data.
        val viewModel = if (application != null) {
            // The application is used as the ViewModelStoreOwner, so every caller that does this
            // gets the same view model instance.
            ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                    .get(ReminderGroupInfoViewModel::class.java)
        } else null
        viewModel?.loadGroupUsers()
    }

}
