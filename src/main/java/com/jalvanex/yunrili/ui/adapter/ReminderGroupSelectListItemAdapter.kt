/*
 * Binds a list of reminder groups into picker rows, each showing a colour swatch, the group name
 * and a divider. Tapping a row writes the group's id into a ReminderGroupManagerViewModel obtained
 * through the application object, then finishes the hosting activity so the caller can read the
 * choice. Tapping the detail button first waits for a login result and only then opens the group's
 * info screen with its name, colour and id as extras. Private helpers turn ownership and id into
 * visibility values for share, delete and exit controls.
 */
package com.jalvanex.yunrili.ui.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupModel
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.ReminderGroupInfoActivity
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.utils.disableClickFor
import com.jalvanex.yunrili.vm.ReminderGroupManagerViewModel
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ReminderGroupSelectListItemAdapter(val reminderGroups: List<ReminderGroupModel>)
    : BaseQuickAdapter<ReminderGroupModel, BaseViewHolder>(R.layout.item_select_reminder_group_manager, reminderGroups) {
    override fun convert(helper: BaseViewHolder, item: ReminderGroupModel?) {
        // Rows with a null item are left unbound.
        item ?: return
        // Selecting a group publishes its id to the shared view model and closes the picker
        helper.getView<View>(R.id.layout_root)?.setOnClickListener {
            it.disableClickFor(500L)
            (MainApplication.getContext() as MainApplication?)
                    ?.let { ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(ReminderGroupManagerViewModel::class.java) }
                    ?.selectedGroupId?.apply {
                        set(item.id.toString())
                        // Called after set so observers hear the choice even when the same id was
                        // already stored.
                        notifyChange()
                    }
            (it.context as FragmentActivity).finish()
        }

        helper.getView<CircleImageView>(R.id.iv_group_color)?.let {
            // The model's colour is an index into the palette, so a value outside the palette's
            // range throws here.
            it.setImageDrawable(ColorDrawable(ReminderUtils.colorPalette[item.color].colorValue))
        }
        helper.getView<TextView>(R.id.tv_item_title)?.text = item.name
        helper.getView<View>(R.id.tv_open_detail)?.apply {
            setOnClickListener {
                it.disableClickFor(500L)
                // Group details are only opened after a successful login
                MainScope().launch {
                    // Suspends on the main thread until the login flow reports back; any result
                    // other than RESULT_OK leaves the screen as it is.
                    val loginResult = LoginManager.requestLogin(it.context as BaseActivity).await()
                    if (loginResult.resultCode == Activity.RESULT_OK) {
                        it.context.run {
                            Intent(this, ReminderGroupInfoActivity::class.java).apply {
                                // Starting an activity from a context that is not an Activity
                                // needs FLAG_ACTIVITY_NEW_TASK.
                                it.context.takeIf { it !is Activity }?.let {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                putExtra("name", item.name)
                                putExtra("color", item.color)
                                putExtra("id", item.id)
                                startActivity(this)
                            }
                        }
                    }
                }
            }
        }
        // Uses equality, not position, so only the row matching the list's last element hides its
        // divider.
        if (reminderGroups.lastOrNull() == item) {
            helper.getView<View>(R.id.line)?.visibility = View.GONE
        } else {
            helper.getView<View>(R.id.line)?.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return reminderGroups.size
    }


    private fun getShareVisibility(item: ReminderGroupModel?): Int {
        return if (item?.owned == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun getDeleteVisibility(item: ReminderGroupModel?): Int {
        // Group id 0 never gets a delete control, even when owned.
        return if (item?.owned == true && item.id != 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun getExitVisibility(item: ReminderGroupModel?): Int {
        // Exit shows only for groups the user does not own; owned or null items hide it.
        return when {
            item == null -> View.GONE
            item.owned -> View.GONE
            else -> View.VISIBLE
        }
    }
}
