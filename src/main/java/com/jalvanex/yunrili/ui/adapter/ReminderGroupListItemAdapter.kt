/*
 * Binds one reminder group row, showing its color swatch, its name, a divider, and share, delete
 * and exit icons whose visibility depends on ownership. Tapping the row or the share icon first
 * awaits a login request and, only on RESULT_OK, opens the group info or invite screen with the
 * group's id. The delete and exit icons open a confirmation dialog whose positive button calls the
 * local delGroup. delGroup deletes the bound group through an application-scoped view model. Every
 * click handler debounces its view for 500 ms.
 */
package com.jalvanex.yunrili.ui.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupModel
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.ReminderGroupInfoActivity
import com.jalvanex.yunrili.ui.ReminderGroupInviteActivity
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.ReminderGroupManagerViewModel
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The list is kept as reminderGroups, and both getItemCount and the divider check read this list
 * rather than the adapter's own data.
 */
class ReminderGroupListItemAdapter(val reminderGroups: List<ReminderGroupModel>): BaseQuickAdapter<ReminderGroupModel, BaseViewHolder>(R.layout.item_reminder_group_manager, reminderGroups) {
    override fun convert(
        helper: BaseViewHolder,
        itemData: ReminderGroupModel?
    ) {
        // A null item returns early, so the row keeps whatever a recycled holder last bound.
        val item = itemData ?: return
        val layoutRoot = helper.getView<View>(R.id.layout_root)
        layoutRoot?.setOnClickListener { v ->
            UiUtils.disableClickFor(layoutRoot, 500L)
            MainScope().launch {
                // Casts the row's context to BaseActivity and suspends until the login flow
                // returns; any result other than RESULT_OK stops the navigation.
                val result = LoginManager.requestLogin(v.context as BaseActivity).await()
                if (result.resultCode != Activity.RESULT_OK) {
                    return@launch
                }
                val context = v.context
                val intent = Intent(context, ReminderGroupInfoActivity::class.java)

                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                // Passes the group's name, color index and id as extras under these keys.
                intent.putExtra("name", item.name)
                intent.putExtra("color", item.color)
                intent.putExtra("id", item.id)

                context.startActivity(intent)

            }
        }

        helper.getView<CircleImageView>(R.id.iv_group_color)?.apply {
            // item.color is an index into ReminderUtils.colors(), so it must lie within that
            // list's range.
            val color = ReminderUtils.colors()[item.color].colorInt()
            setImageDrawable(ColorDrawable(color))
        }

        helper.getView<TextView>(R.id.tv_group_name)?.apply {
            text = item.name
        }

        helper.getView<View>(R.id.line)?.apply {
            // The divider is hidden on the row whose model equals the list's last element, so the
            // final row has no separator.
            visibility = if (reminderGroups.lastOrNull() == item) View.GONE else View.VISIBLE
        }

        val application = MainApplication.getInstance()
        // Scoping the view model to the application lets every row share one instance; it is null
        // when no application instance exists.
        val viewModel = application?.let {
            ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                .get(com.jalvanex.yunrili.vm.ReminderGroupInfoViewModel::class.java)
        }

        // The argument is not used; the group to delete is always the bound item.
        fun delGroup(groupId: Int) = MainScope().launch {
            item.let {
                // Without a view model, confirming does nothing.
                if (viewModel == null) {
                    return@launch
                }

                viewModel.deleteGroup(it.id)
            }
        }

        helper.getView<ImageView>(R.id.iv_group_share)?.apply {
            // Share is visible only for groups the user owns.
            visibility = getShareVisibility(item)

            setOnClickListener {
                UiUtils.disableClickFor(this, 500L)
                MainScope().launch {
                    val result = LoginManager.requestLogin(it.context as BaseActivity).await()
                    if (result.resultCode != Activity.RESULT_OK) {
                        return@launch
                    }
                    // Uses the item view's context, which is the same one the row launcher reads.
                    val context = helper.itemView.context
                    val intent = Intent(context, ReminderGroupInviteActivity::class.java)

                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    intent.putExtra("id", item.id)
                    context.startActivity(intent)
                }
            }
        }

        helper.getView<ImageView>(R.id.iv_group_delete)?.apply {
            // Delete needs an owned group with a nonzero id; an owned group with id 0 therefore
            // shows neither delete nor exit.
            visibility = getDeleteVisibility(item)

            setOnClickListener {
                UiUtils.disableClickFor(it, 500L)
                MaterialDialog(helper.itemView.context).show {
                    title(R.string.group_title)
                    message(R.string.group_del_desc)
                    positiveButton(R.string.group_del_ok) {
                        delGroup(item.id)
                    }
                    negativeButton(R.string.cancel) { }
                }
            }
        }

        helper.getView<ImageView>(R.id.iv_group_exit)?.apply {
            visibility = getExitVisibility(item)

            setOnClickListener {
                UiUtils.disableClickFor(it, 500L)
                MaterialDialog(helper.itemView.context).show {
                    title(R.string.group_title)
                    message(R.string.group_exit_desc)
                    positiveButton(R.string.group_exit_ok) {
                        // Confirming exit calls the same delGroup as delete, so it also calls
                        // deleteGroup with this item's id.
                        delGroup(item.id)
                    }
                    negativeButton(R.string.cancel) { }
                }
            }
        }
    }

    /**
     * The count comes from the constructor list.
     */
    override fun getItemCount(): Int {
        return reminderGroups.size
    }

    private fun getShareVisibility(item: ReminderGroupModel?) = if (item?.owned == true) {
        View.VISIBLE
    } else {
        View.GONE
    }

    private fun getDeleteVisibility(item: ReminderGroupModel?) = if (item?.owned == true && item.id != 0) {
        View.VISIBLE
    } else {
        View.GONE
    }

    /**
     * Exit is visible only for non-owned groups, the complement of share.
     */
    private fun getExitVisibility(item: ReminderGroupModel?) = if (item == null) {
        View.GONE
    } else if (item.owned) {
        View.GONE
    } else {
        View.VISIBLE
    }
}
