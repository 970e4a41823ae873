/*
 * Shows one reminder and lets the user delete or edit it, with the choice of source driven by
 * intent extras. A non-empty outlook_id marks an Outlook event, which is looked up through
 * ReminderManager.findExpandEvent and bound to the view model. Without one, the reminder is loaded
 * by its id and localId through ReminderFromIdLoader. In both cases the activity closes when
 * nothing is found. The inner handler is bound as the click proxy and reads the same fields that
 * handleIntent fills, so delete and edit act on whatever the latest intent selected.
 */
package com.jalvanex.yunrili.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.lxj.xpopup.XPopup
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.ActivityReminderDetailBinding
import com.jalvanex.yunrili.helper.OutLookHelper
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.FMHomeViewModel
import com.jalvanex.yunrili.vm.ReminderDetailActivityViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel

class ReminderDetailActivity : BaseActivity() {

    /**
     * Taken from the "id" and "localId" extras, defaulting to 0, and used for loading and deleting
     * non-Outlook reminders.
     */
    var reminderId = 0
    var localId = 0
    /**
     * Filled from the boolean "wait" extra and passed unchanged to updateReminderFlag.
     */
    var isDeleted = false
    /**
     * An empty string means the reminder is not an Outlook event, and that choice decides both the
     * load path and the delete path.
     */
    var outlookId = ""
    /**
     * A non-null value makes deletion offer a choice between one occurrence and the series, and it
     * is passed to every event lookup.
     */
    private var outlookMasterId: String? = null
    private var groupId = 0
    /**
     * Cancelled in onDestroy, so the loads and edit lookups launched on it stop with the activity.
     */
    private val scope = MainScope()
    lateinit var mReminderDetailActivityViewModel: ReminderDetailActivityViewModel

    /**
     * Being inner, the handler reads the activity's fields at click time rather than when it was
     * created.
     */
    inner class ReminderDetailHandler : BaseViewModel(){
        val activity get() = this@ReminderDetailActivity
        fun deleteReminder(view: View){
            MainScope().launch{
                // There are three branches: an Outlook event in a series shows a menu, a single
                // Outlook event is deleted directly, and anything else goes through
                // ReminderManager.
                if(UiUtils.isNotEmpty(outlookId)){
                    if(UiUtils.isNotEmpty(outlookMasterId)) {
                        XPopup.Builder(this@ReminderDetailActivity)
                            .a(view)
                            .a(arrayOf("删除本条事件", "删除本系列事件")) { index ->
                                MainScope().launch{
                                    // Index 0, the first menu entry, deletes only this occurrence
                                    // by outlookId, and any other index deletes the series by the
                                    // master id, which the enclosing check guarantees is non-null.
                                    val id = if(index == 0) outlookId else outlookMasterId!!
                                    val result = OutLookHelper.sharedInstance.deleteEvent(id)
                                    UiUtils.showToast("删除" + if (result) "成功" else "失败", Toast.LENGTH_SHORT)
                                    if(result){
                                        // Reloads the drawer list before closing so that the
                                        // deleted event no longer appears there.
                                        FMHomeViewModel.loadDrawerReminders()
                                        finish()
                                    }
                                }
                            }
                            .f()
                    }else {
                        val result = OutLookHelper.sharedInstance.deleteEvent(outlookId)
                        UiUtils.showToast("删除" + if (result) "成功" else "失败", Toast.LENGTH_SHORT)
                        if(result){
                            FMHomeViewModel.loadDrawerReminders()
                            finish()
                        }
                    }
                }else{
                    // If the user is logged out but a token is stored, a login is started and this
                    // delete is abandoned with a toast. With no token at all, execution falls
                    // through to updateReminderFlag.
                    if(!LoginManager.instance.isLoggedIn){
                        if(UiUtils.isNotEmpty(LoginManager.instance.accessToken)){
                            LoginManager.instance.login("", "")
                            UiUtils.showToast("联网状态下才能删除", Toast.LENGTH_SHORT)
                            return@launch
                        }
                    }
                    // When the update fails, no message is shown and the screen stays open.
                    val result = ReminderManager.updateReminderFlag(reminderId,localId,isDeleted)
                    if(result){
                        UiUtils.showToast("删除成功", Toast.LENGTH_SHORT)
                        finish()
                    }
                }
            }
        }

        fun editReminder(){
            scope.launch {
                // Looks the event up again before editing, so an event that has since disappeared
                // closes this screen instead of opening the editor.
                val findEvent = ReminderManager.findExpandEvent(outlookId,outlookMasterId)
                if(findEvent == null){
                    finish()
                }else{
                    val context: Context = this@ReminderDetailActivity
                    Intent(context, ModifyReminderActivity::class.java).apply {
                        if (context !is Activity) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        // The editor receives the same two ids that the lookup used.
                        putExtra("outlook_id",outlookId)
                        putExtra("outlook_master_id",outlookMasterId)
                        context.startActivity(this)
                    }
                }
            }

        }
    }

    override fun initView() {
        handleIntent(intent)
    }

    override fun initData() {
        mReminderDetailActivityViewModel =
            getAppViewModelProvider().get(ReminderDetailActivityViewModel::class.java)
        val mBinding =
            DataBindingUtil.setContentView<ActivityReminderDetailBinding>(
                this,
                R.layout.activity_reminder_detail
            )
        mBinding.setViewModel(mReminderDetailActivityViewModel)
        mBinding.setClickProxy(ReminderDetailHandler())

    }

    /**
     * Rereads every extra, so a missing int becomes 0, a missing "wait" becomes false and a
     * missing master id becomes null.
     */
    private fun handleIntent(intent: Intent?) {
        intent?.let {
            reminderId = it.getIntExtra("id", 0)
        }
        intent?.let {
            localId = it.getIntExtra("localId", 0)
        }
        intent?.let {
            groupId = it.getIntExtra("groupId", 0)
        }
        intent?.let {
            isDeleted = it.getBooleanExtra("wait", false)
        }
        intent?.let {
            val str = it.getStringExtra("outlook_id")
            // A missing extra clears the previous value, including when the activity is
            // reused through onNewIntent.
            outlookId = str ?: ""
        }
        intent?.let {
            outlookMasterId = it.getStringExtra("outlook_master_id")
        }
        // Loading runs asynchronously on scope, and the activity finishes if the chosen source
        // finds nothing.
        scope.launch{
            if (TextUtils.isEmpty(outlookId)) {
                val found = com.jalvanex.yunrili.vm.ReminderFromIdLoader(mReminderDetailActivityViewModel, reminderId, localId).load()
                if (!found) {
                    finish()
                }
            }else{
                val findEvent = ReminderManager.findExpandEvent(outlookId,outlookMasterId)
                if(findEvent == null){
                    finish()
                }else{
                    mReminderDetailActivityViewModel.bindExpandEvent(findEvent)
                }
            }
        }

    }

    /**
     * When the activity is reused, the new extras replace the old ones and the reminder is
     * reloaded.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onDestroy() {
        // Cancels the pending coroutines before the base class tears the activity down.
        scope.cancel()
        super.onDestroy()
    }
}
