/*
 * Handles a click on a reminder-group invite control. After throttling clicks, it requests login
 * in a MainScope coroutine. Only when that succeeds does it open the invite screen, using the
 * context of the converter's RecyclerView.
 */
package com.jalvanex.yunrili.ui.base

import android.app.Activity
import android.content.Intent
import android.view.View
import com.jalvanex.yunrili.data.bean.DrawerReminderBean
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.ReminderGroupInviteActivity
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ReminderInviteClickListener(private val converter: DrawerReminderConverter, private val bean: DrawerReminderBean) : View.OnClickListener
{
    private val enabled = true
    override fun onClick(v: View)
    {
        UiUtils.disableClickFor(v, 500L)
        MainScope().launch{
            // Waits for the login request; the invite screen opens only when the result code is
            // RESULT_OK.
            LoginManager.requestLogin(converter.recyclerView.context as BaseActivity).await()
                .apply {
                    if (resultCode == Activity.RESULT_OK)
                    {
                        val context = converter.recyclerView.context
                        val intent = Intent(context, ReminderGroupInviteActivity::class.java)
                        if (context !is Activity)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // reminderGroup must be non-null here, and its id travels under the "id"
                        // extra.
                        intent.putExtra("id", bean.reminderGroup!!.reminderGroupId)
                        context.startActivity(intent)
                    }
                }
        }

    }
}
