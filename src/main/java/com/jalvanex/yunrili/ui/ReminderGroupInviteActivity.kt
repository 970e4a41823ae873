/*
 * Shows an invite screen for the reminder group whose id comes from the intent extra "id", where
 * the user picks an edit link (mode 0, read-write) or a view link (mode 1, read-only) and can
 * share it. initView reads the id, shows the group name and selects mode 0. initData inflates the
 * data-bound layout and attaches TabClickListener. Links come from
 * ReminderManager.fetchGroupInviteUrl and are cached in editLink and viewLink, which are shared by
 * the copy, generate and share paths.
 */
package com.jalvanex.yunrili.ui

import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.ShareBean
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupAuthority
import com.jalvanex.yunrili.databinding.ActivityReminderGroupInviteBinding
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.views.ShareDialog
import com.jalvanex.yunrili.vm.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReminderGroupInviteActivity : BaseActivity() {

    /**
     * The selected mode: 0 means edit and any other value means view. Only switchViewMode sets it,
     * and shareInviteLink reads it when the share button is clicked.
     */
    var viewMode: Int = 0
    private var groupId: Int = 0

    /**
     * An empty string means the link has not been fetched yet. A null fetch result leaves it
     * empty, so the next call tries again.
     */
    private var editLink = ""
    private var viewLink = ""

    override fun initView() {
        groupId = intent.getIntExtra("id", 0)
        MainScope().launch {
            // first throws NoSuchElementException when no group has this id, including the default
            // 0 used when the extra is absent.
            val group = ReminderManager.getReminderGroups().toList().first { it.reminderGroupId == groupId }
            findViewById<AppCompatTextView>(R.id.tv_group_name).text = group.name
        }
        switchViewMode(0)
    }

    /**
     * Fetches or reuses both links in order, edit link first and then view link, whatever viewMode
     * is. Only the link that matches viewMode is copied and toasted, and only when isShowToast is
     * true. For example, switchViewMode(1) passes false, so both links get cached but nothing is
     * copied.
     */
    fun copyInviteLink(isShowToast: Boolean, viewMode: Int) {
        MainScope().launch {
            if (editLink.isEmpty()) {
                val link = ReminderManager.fetchGroupInviteUrl(groupId, ReminderGroupAuthority.READ_WRITE)
                if (link != null) {
                    editLink = link
                    if (isShowToast && viewMode == 0) {
                        UiUtils.copyToClipboard(this@ReminderGroupInviteActivity, editLink)
                        UiUtils.showToast("复制成功", Toast.LENGTH_SHORT)
                    }
                }
            } else {
                if (isShowToast && viewMode == 0) {
                    UiUtils.copyToClipboard(this@ReminderGroupInviteActivity, editLink)
                    UiUtils.showToast("复制成功", Toast.LENGTH_SHORT)
                }
            }

            // The view link is still fetched when the edit fetch returned null.
            if (viewLink.isEmpty()) {
                val link = ReminderManager.fetchGroupInviteUrl(groupId, ReminderGroupAuthority.READ_ONLY)
                if (link != null) {
                    viewLink = link
                    if (isShowToast && viewMode == 1) {
                        UiUtils.copyToClipboard(this@ReminderGroupInviteActivity, viewLink)
                        UiUtils.showToast("复制成功", Toast.LENGTH_SHORT)
                    }
                }
            } else {
                if (isShowToast && viewMode == 1) {
                    UiUtils.copyToClipboard(this@ReminderGroupInviteActivity, viewLink)
                    UiUtils.showToast("复制成功", Toast.LENGTH_SHORT)
                }
            }
        }
    }

    override fun initData() {
        val bd: ActivityReminderGroupInviteBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_reminder_group_invite)
        bd.clickProxy = TabClickListener()
    }

    // Returns the link of the chosen viewMode (0 edit, 1 view), or "" if it can't be obtained.
    private suspend fun generateInviteLink(isShowToast: Boolean, viewMode: Int): String {
        if (viewMode == 0 && editLink.isNotEmpty()) {
            if (isShowToast && viewMode == 0) {
                UiUtils.copyToClipboard(this, editLink)
                UiUtils.showToast("复制成功", Toast.LENGTH_SHORT)
            }
            return editLink
        }
        // When viewMode is 0, a null fetch returns "" right away. This means editUrl is null only
        // when viewMode is not 0, and every nonzero mode takes the else branch. For example,
        // viewMode 1 skips the READ_WRITE fetch and returns the cached viewLink or a fresh
        // READ_ONLY one.
        val editUrl = if (viewMode == 0) ReminderManager.fetchGroupInviteUrl(groupId, ReminderGroupAuthority.READ_WRITE) ?: return "" else null
        if (editUrl != null) {
            editLink = editUrl
            if (isShowToast && viewMode == 0) {
                UiUtils.copyToClipboard(this, editLink)
                UiUtils.showToast("复制成功", Toast.LENGTH_SHORT)
            }
            return editLink
        } else {
            if (viewLink.isNotEmpty()) {
                if (isShowToast && viewMode == 1) {
                    UiUtils.copyToClipboard(this, viewLink)
                    UiUtils.showToast("复制成功", Toast.LENGTH_SHORT)
                }
                return viewLink
            }
            val viewUrl = ReminderManager.fetchGroupInviteUrl(groupId, ReminderGroupAuthority.READ_ONLY)
            if (viewUrl != null) {
                viewLink = viewUrl
                if (isShowToast && viewMode == 1) {
                    UiUtils.copyToClipboard(this, viewLink)
                    UiUtils.showToast("复制成功", Toast.LENGTH_SHORT)
                }
                return viewLink
            } else {
                return ""
            }
        }
    }

    fun switchViewMode(viewMode: Int) {
        this.viewMode = viewMode
        // Any nonzero viewMode highlights the view icon, which matches how the link methods treat
        // nonzero modes.
        if (viewMode == 0) {
            findViewById<AppCompatImageView>(R.id.iv_edit).setImageResource(R.drawable.btn_selected)
            findViewById<AppCompatImageView>(R.id.iv_edit).setColorFilter(resources.getColor(R.color.colorPrimary))
            findViewById<AppCompatImageView>(R.id.iv_view).setImageResource(R.drawable.btn_unselected)
            findViewById<AppCompatImageView>(R.id.iv_view).clearColorFilter()
        } else {
            findViewById<AppCompatImageView>(R.id.iv_view).setImageResource(R.drawable.btn_selected)
            findViewById<AppCompatImageView>(R.id.iv_view).setColorFilter(resources.getColor(R.color.colorPrimary))
            findViewById<AppCompatImageView>(R.id.iv_edit).setImageResource(R.drawable.btn_unselected)
            findViewById<AppCompatImageView>(R.id.iv_edit).clearColorFilter()
        }
        // Passes false so that switching tabs only caches the links and never copies or toasts.
        copyInviteLink(false, viewMode)
    }

    /**
     * Set as the binding's clickProxy in initData. Both of its methods act on the enclosing
     * activity's state.
     */
    inner class TabClickListener : BaseViewModel() {
        val activity get() = this@ReminderGroupInviteActivity

        fun onTabClick(view: View, viewMode: Int) {
            UiUtils.disableClickFor(view, 500L)
            this@ReminderGroupInviteActivity.switchViewMode(viewMode)
        }

        fun shareInviteLink(view: View) {
            GlobalScope.launch(Dispatchers.Main) {
                // Runs on Dispatchers.IO with isShowToast false, so no clipboard write or toast
                // happens here. It uses the activity's viewMode at the moment of the click. If the
                // link could not be fetched, the dialog gets an empty shareUrl.
                val url =
                    withContext(Dispatchers.IO) { generateInviteLink(false, viewMode)
                }
                // The ShareDialog is built and shown back on Dispatchers.Main after withContext
                // returns.
                val shareBean = ShareBean().apply {
                    shareUrl = url
                    shareContent = "邀请您加入我在云日历创建的共享日历组"
                    shareTitle = "邀请您加入我在「云日历」App 创建的共享日历组"
                }
                ShareDialog(view.context, shareBean).show()
            }
        }
    }

}
