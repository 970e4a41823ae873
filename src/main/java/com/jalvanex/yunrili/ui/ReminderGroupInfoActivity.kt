/*
 * Shows and edits one reminder group: the launch extras give its name, color and id, which seed a
 * ReminderGroupInfoViewModel bound to the layout with an ActionHandler as click proxy. The launch
 * values are kept in fields and compared with the view model's name and color on leaving, so
 * updateGroup runs only after a change. ActionHandler's methods each start a GlobalScope coroutine
 * on the main dispatcher that calls the view model, then either finish the activity when that call
 * returns true or open the invite screen after a login.
 */
package com.jalvanex.yunrili.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.databinding.DataBindingUtil
import com.afollestad.materialdialogs.MaterialDialog
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.ActivityReminderGroupInfoBinding
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.ReminderGroupInfoViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReminderGroupInfoActivity : BaseActivity() {

    lateinit var reminderGroupInfoViewModel: ReminderGroupInfoViewModel

    /**
     * These hold the launch-time name, color and id. groupName keeps its empty default when the
     * name extra is missing, and groupId defaults to 0.
     */
    private var groupName = ""

    private var groupColor = 0

    private var groupId = 0

    override fun initData() {
        reminderGroupInfoViewModel =
            getAppViewModelProvider().get(ReminderGroupInfoViewModel::class.java)
        intent.getStringExtra("name")?.also { groupName = it }
        groupColor = intent.getIntExtra("color", 0)
        groupId = intent.getIntExtra("id", 0)
        val name: String? = intent.getStringExtra("name")
        val color = intent.getIntExtra("color",0)
        // A missing name extra sets up an empty editor with id -1 in place of the extra id.
        if (name != null) {
            reminderGroupInfoViewModel.setEditorData(name, color, groupId)
        } else {
            reminderGroupInfoViewModel.setEditorData("", 0, -1)
        }
        // Binding happens after setEditorData, so the layout is given a view model that already
        // holds the launch values.
        DataBindingUtil.setContentView<ActivityReminderGroupInfoBinding>(this, R.layout.activity_reminder_group_info).apply {
            setViewModel(reminderGroupInfoViewModel)
            setClickProxy(ActionHandler())
        }
        reminderGroupInfoViewModel.loadGroupUsers()
    }

    override fun initView() {

    }

    override fun onBackPressed() {
        // The coroutine runs on the default dispatcher, and super.onBackPressed does not wait for
        // it, so the activity may close before updateGroup finishes.
        GlobalScope.launch {
            // Throws if hasName holds null.
            if (reminderGroupInfoViewModel.hasName.get()!!) {
                // save only when the name or the color was changed
                if (groupName != reminderGroupInfoViewModel.name.get() ||
                    groupColor != reminderGroupInfoViewModel.color.get()
                ) {
                    reminderGroupInfoViewModel.updateGroup(groupId)
                }
            }
        }
        super.onBackPressed()
    }

    inner class ActionHandler : BaseViewModel() {

        fun finishAfterSave() {
            GlobalScope.launch(Dispatchers.Main) {
                // The screen finishes at once when hasName is false or nothing changed. After a
                // change, it stays open if updateGroup returns false.
                if (reminderGroupInfoViewModel.hasName.get()!!) {
                    if (groupName != reminderGroupInfoViewModel.name.get() ||
                        groupColor != reminderGroupInfoViewModel.color.get()
                    ) {
                        if (reminderGroupInfoViewModel.updateGroup(groupId)) finish()
                    } else finish()
                } else finish()
            }
        }

        fun saveAction() {
            GlobalScope.launch(Dispatchers.Main) {
                // When hasName holds true, the button asks for confirmation and deletes the group
                // by groupId. Otherwise it creates the group through saveGroup.
                if (reminderGroupInfoViewModel.hasName.get()!!) {
                    MaterialDialog(this@ReminderGroupInfoActivity).show {
                        title(R.string.group_title)
                        message(R.string.group_del_desc)
                        positiveButton(R.string.group_del_ok) {
                            GlobalScope.launch {
                                if (reminderGroupInfoViewModel.deleteGroup(groupId)) this@ReminderGroupInfoActivity.finish()
                            }
                        }
                        negativeButton(R.string.cancel) { }
                    }
                } else {
                    if (reminderGroupInfoViewModel.saveGroup()) this@ReminderGroupInfoActivity.finish()
                }
            }
        }

        fun inviteLaunch() {
            GlobalScope.launch(Dispatchers.Main) {
                // This suspends until the login request returns. The invite screen opens only on
                // RESULT_OK, carrying groupId as the id extra.
                val result = LoginManager.requestLogin(this@ReminderGroupInfoActivity).await()
                if (result.resultCode == Activity.RESULT_OK) {
                    val context: Context = this@ReminderGroupInfoActivity
                    val intent = Intent(context, ReminderGroupInviteActivity::class.java)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    intent.putExtra("id", groupId)
                    context.startActivity(intent)
                }
            }
        }

    }


}
