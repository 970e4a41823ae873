/*
 * Hosts the reminder group manager screen, which binds a view model plus an inner handler that
 * drives Outlook sign-in and sync feedback. initData reads the selection flag, fetches the view
 * model, inflates the layout and only then passes the flag on. The handler's listener shows a
 * progress dialog on success and then hands ConditionPoller a refresh action, a check over the
 * synced calendars, and a fallback that removes the account. Failure and cancel just dismiss the
 * dialog and show a toast.
 */
package com.jalvanex.yunrili.ui

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.microsoft.identity.client.IAccount
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.ActivityReminderGroupManagerBinding
import com.jalvanex.yunrili.helper.ConditionPoller
import com.jalvanex.yunrili.helper.OutLookHelper
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.ReminderGroupManagerViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReminderGroupManagerActivity : BaseActivity() {
    private var isSelectedMode: Boolean = false
    lateinit var mReminderGroupManagerViewModel: ReminderGroupManagerViewModel
    override fun initData() {
        // A launch without this extra defaults to false, which is the non-selecting mode.
        isSelectedMode = intent.getBooleanExtra("isSelectedMode", false)
        mReminderGroupManagerViewModel =
            getAppViewModelProvider().get(ReminderGroupManagerViewModel::class.java)
        DataBindingUtil.setContentView<ActivityReminderGroupManagerBinding>(
            this,
            R.layout.activity_reminder_group_manager
        )
            .apply {
                setViewModel(mReminderGroupManagerViewModel)
                setHandler(SyncDialogViewModel())
            }
        // The flag is set on the same instance that the layout was just bound to.
        mReminderGroupManagerViewModel.setSelectedMode(isSelectedMode) //设置是否是选择模式
    }

    override fun initView() {

    }

    /**
     * Bound as the layout's handler. Its progressDialog field is the single dialog that every
     * SyncCallbacks method shows or dismisses.
     */
    inner class SyncDialogViewModel : BaseViewModel() {
        var progressDialog: ProgressDialog? = null
        val activity get() = this@ReminderGroupManagerActivity

        /** Without an MSAL client yet: create it (through the token check), then sign in. */
        fun createClientAndSignIn(activity: Activity, listener: OutLookHelper.AuthListener) {
            MainScope().launch {
                val helper = OutLookHelper.sharedInstance
                // The token check runs first. If msalApp is still null afterwards, the safe call
                // skips acquireToken, so the listener receives no callback at all.
                helper.ensureTokensFresh(activity)
                helper.msalApp?.acquireToken(activity, helper.scopes, helper.buildAuthCallback(listener))
            }
        }


        fun oauthOutlook(view: View) {
            GlobalScope.launch {
                // The cast requires the clicked view to belong to a BaseActivity. The coroutine
                // suspends on await until login returns, and the group info screen opens only for
                // RESULT_OK; any other result does nothing.
                LoginManager.requestLogin(view.context as BaseActivity).await().apply {
                    if (this.resultCode == Activity.RESULT_OK) {
                        val context: Context = this@ReminderGroupManagerActivity
                        val infoIntent = Intent(context, ReminderGroupInfoActivity::class.java)
                        if (context !is Activity) {
                            infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(infoIntent)
                    }
                }
            }
        }


        inner class SyncCallbacks : OutLookHelper.AuthListener {
            override fun onFailure() {
                progressDialog?.dismiss()
                UiUtils.showToast("出现错误请重试", Toast.LENGTH_SHORT)
            }

            override fun onAccountReady(account: IAccount?) {
                MainScope().launch {
                    delay(100L)
                    // After a 100 ms delay, ConditionPoller receives four things. The first is a
                    // block that refreshes, toasts and closes the dialog. The second is a check
                    // whether any calendar synced for the current user (id 0 when there is none)
                    // has the account's id, or "0" for a null account. The third is the count 16,
                    // and the fourth is a failure block.
                    ConditionPoller().schedule({
                        mReminderGroupManagerViewModel.setRefreshing()
                        UiUtils.showToast("账户添加完成，正在同步日程，请稍候", Toast.LENGTH_LONG)
                        progressDialog?.dismiss()
                    }, {
                        // 已同步的日历中是否已有该账户的日历
                        ReminderManager.getCalendarsByUserId(
                            (LoginManager.getCurrentUserIdInt() ?: 0).toString()
                        ).any { it.accountId == account?.id ?: "0" }
                    }, 16, {
                        // MainScope dispatches to the main thread, so the removal, the toast and
                        // the dialog dismissal run there whichever thread invokes this block.
                        MainScope().launch {
                            account?.let {
                                OutLookHelper.sharedInstance.removeAccount(it, false)
                            }
                            UiUtils.showToast("同步日程失败，请尝试更换网络重新添加", Toast.LENGTH_LONG)
                            progressDialog?.dismiss()

                        }
                    })
                }
            }

            override fun onCancel() {
                progressDialog?.dismiss()
                UiUtils.showToast("用户取消", Toast.LENGTH_SHORT)
            }

            override fun onSuccess() {
                // The dialog is created on the first success and reused afterwards. Until then,
                // the other callbacks' safe calls do nothing.
                if (progressDialog == null)
                    progressDialog = UiUtils.createProgressDialog(this@ReminderGroupManagerActivity)
                progressDialog?.setMessage("同步中")
                progressDialog?.setCanceledOnTouchOutside(false)
                progressDialog?.show()
            }

        }
    }
}
