/*
 * Binds reminder entries to list rows and decides where a tap on each row leads. For each row,
 * convert decrypts the reminder first and hides the row if that fails; it then fills the title,
 * group label, sender, icon tint, type, time and countdown text from the decrypted copy. Row taps
 * branch on the reminder's origin: Outlook events and plain reminders open ReminderDetailActivity
 * with ids as extras, device calendar events open the system viewer, and reminders with a url go
 * to UrlLauncherHelper. To-do rows get a checkbox that calls ReminderManager.clearCache in a
 * coroutine when the group allows writing, and restores the controls if that returns false.
 */
package com.jalvanex.yunrili.ui.adapter

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.provider.CalendarContract
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupAuthority
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem
import com.jalvanex.yunrili.data.bean.reminders.ReminderType
import com.jalvanex.yunrili.helper.OutLookHelper
import com.jalvanex.yunrili.helper.UrlLauncherHelper
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.ui.ReminderDetailActivity
import com.jalvanex.yunrili.utils.ReminderHelper
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.views.TintableImageView

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The constructor list is handed to the base adapter and also kept here, so getItemCount and the
 * bound rows read the same list.
 */
class ReminderListAdapter(
        private val reminders: MutableList<ReminderInfoItem>
) : BaseQuickAdapter<ReminderInfoItem, BaseViewHolder>(R.layout.item_reminder_listitem, reminders) {

    /**
     * Runs for every bind, including rebinds of recycled views, so each visual property below is
     * set on every path rather than only when it differs from the default.
     */
    override fun convert(helper: BaseViewHolder?, item: ReminderInfoItem?) {
        helper?.getView<View>(R.id.layout_root)?.let { root ->
            root.isEnabled = true
            // The listener is installed before the row is decrypted below, so it reads the item's
            // own reminder, not the decrypted copy.
            root.setOnClickListener {
                UiUtils.disableClickFor(root, 500)
                item?.apply {
                    reminder?.apply {
                        // Origin decides the target in this order: an Outlook event wins over a
                        // device calendar event, and the url or detail screen is used only when
                        // neither is present.
                        if (item.reminder?.outLookExpandEvent != null) {
                            helper.itemView.context.apply {
                                val intent = Intent(this, ReminderDetailActivity::class.java)
                                // Starting an activity from a non-Activity context requires
                                // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                                if (this !is Activity) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                item.reminder?.outLookExpandEvent?.apply {
                                    // Outlook rows are identified to the detail screen by the
                                    // event id and its series master id, not by the "id"/"localId"
                                    // extras used for plain reminders.
                                    intent.putExtra("outlook_id", id)
                                    intent.putExtra("outlook_master_id", seriesMasterId)
                                }
                                this.startActivity(intent)
                            }
                        } else if (item.reminder?.systemCalendarEvent != null) {
                            // Any exception while building or starting the calendar view intent is
                            // swallowed, for example when no app handles ACTION_VIEW for the event
                            // URI, so the tap simply does nothing.
                            try {
                                val calendarEvent = item.reminder?.systemCalendarEvent
                                calendarEvent?.let { calendarEventNonNull ->
                                    val uri = ContentUris.withAppendedId(
                                            CalendarContract.Events.CONTENT_URI, calendarEventNonNull.id)
                                    // The URI is the Events content URI with the event id
                                    // appended, which the system calendar resolves to that single
                                    // event.
                                    val intent = Intent(Intent.ACTION_VIEW).setData(uri)
                                    helper.itemView.context.startActivity(intent)
                                }
                            } catch (e: Exception) {
                            }
                        } else {
                            if (UiUtils.isNotEmpty(url)) {
                                UrlLauncherHelper.handleUrl(root.context, url!!)
                            } else {
                                helper.itemView.context.apply {
                                    val intent = Intent(this, ReminderDetailActivity::class.java)
                                    if (this !is Activity) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    }
                                    // Both the server id and the local id are passed; "groupId" is
                                    // added only when the item has a group.
                                    intent.putExtra("id", item.reminder.id)
                                    intent.putExtra("localId", item.reminder.localId)
                                    item.reminderGroup?.apply {
                                        intent.putExtra("groupId", reminderGroupId)
                                    }
                                    this.startActivity(intent)
                                }
                            }
                        }
                    }
                }
            }
        }
        item?.apply {
            // Shadows the item's reminder with a local that is replaced by the decrypted copy
            // below; later reads of item.reminder still see the undecrypted object.
            var reminder = reminder
            val curReminderGroup = reminderGroup
            val curExpandedReminder = expandedReminder

            val decryptReminder = ReminderHelper.decryptReminder(reminder)

            // setGone with false hides the root; a row whose reminder can't be decrypted takes no
            // space, and the true branch makes recycled rows visible again.
            if (decryptReminder == null) {
                helper?.setGone(R.id.layout_root, false)
                return
            } else {
                helper?.setGone(R.id.layout_root, true)
            }

            reminder = decryptReminder

            helper?.getView<TextView>(R.id.tv_reminder_title)?.apply {
                this.text = reminder?.title
            }

            helper?.getView<TextView>(R.id.tv_reminder_group_name)?.apply {
                if (curReminderGroup != null &&
                        UiUtils.isNotEmpty(curReminderGroup.name)) {
                    if ((curReminderGroup.authority ?: ReminderGroupAuthority.READ_WRITE) == ReminderGroupAuthority.READ_ONLY) {
                        this.text = "${curReminderGroup.name}  "
                    } else {
                        this.text = "${curReminderGroup.name}  "
                    }
                } else {
                    // With no named group, a device calendar event still gets a fixed label, and
                    // every other row gets an empty one so recycled text does not linger.
                    if (item.reminder?.systemCalendarEvent != null) {
                        this.text = "系统日历  "
                    } else {
                        this.text = ""
                    }
                }
            }

            val defaultReminderTypeName =
                    ReminderHelper.getDefaultTypeLabel(reminder)

            // Both ids fall back to 0, so a missing reminder user id with no logged-in user counts
            // as the same user and shows no sender.
            if ((reminder?.userId ?: 0) != LoginManager.currentUserIdInt ?: 0 &&
                    !TextUtils.isEmpty(reminder?.userNick)) {
                helper?.getView<TextView>(R.id.tv_reminder_group_create_user_name)?.apply {
                    // The text is the default type label followed by the sender nickname, built
                    // from the decrypted reminder.
                    this.text = "${defaultReminderTypeName}来自${reminder?.userNick ?: ""}"
                }
            } else {
                helper?.getView<TextView>(R.id.tv_reminder_group_create_user_name)?.apply {
                    this.text = ""
                }
            }

            helper?.getView<TintableImageView>(R.id.img_reminder_icon)?.let {
                // Outlook events always use one icon tinted with the color of their source
                // calendar; only other reminders choose the icon by type and use the group
                // palette.
                if (reminder?.outLookExpandEvent != null) {
                    it.setImageResource(R.drawable.remind5)
                    it.setColorFilter(OutLookHelper.sharedInstance
                            .getCalendarColor(reminder?.outLookExpandEvent?.calendarBelongId))
                } else {
                    // Types TODO to COUNTDOWN each have their own icon. Any other value, including a
                    // negative one, gets the book icon.
                    when (reminder?.reminderType ?: ReminderType.TODO) {
                        ReminderType.TODO -> {
                            it.setImageResource(R.drawable.remind0)
                        }
                        ReminderType.SCHEDULE -> {
                            it.setImageResource(R.drawable.remind1)
                        }
                        ReminderType.BIRTHDAY -> {
                            it.setImageResource(R.drawable.remind2)
                        }
                        ReminderType.ANNIVERSARY -> {
                            it.setImageResource(R.drawable.remind3)
                        }
                        ReminderType.COUNTDOWN -> {
                            it.setImageResource(R.drawable.remind4)
                        }
                        else -> {
                            it.setImageResource(R.drawable.remindbook)
                        }
                    }

                    var calendarColor = 0
                    if (curReminderGroup != null) {
                        // Only a positive index within the palette picks its own color: with a
                        // palette of 10, color 3 uses entry 3, while 0, a negative value or 12 all
                        // use entry 0.
                        if (curReminderGroup.color > 0) {
                            if (curReminderGroup.color < ReminderUtils.colorPalette.size) {
                                calendarColor = ReminderUtils.colorPalette[curReminderGroup.color].color
                            } else {
                                calendarColor = ReminderUtils.colorPalette[0].color
                            }
                        } else {
                            calendarColor = ReminderUtils.colorPalette[0].color
                        }
                    } else {
                        calendarColor = ReminderUtils.colorPalette[0].color
                    }

                    it.setColorFilter(calendarColor)
                }
            }

            helper?.getView<TextView>(R.id.tv_reminder_type)?.apply {
                this.text = "$defaultReminderTypeName  |  "
            }

            helper?.getView<TextView>(R.id.tv_reminder_time)?.apply {
                // The text is set only when the formatted time is non-empty, so an empty result
                // leaves whatever text the view already held.
                ReminderUtils.formatReminderTime(reminder, curExpandedReminder).let {
                    if (UiUtils.isNotEmpty(it)) {
                        this.text = it
                    }
                }
            }

            // The extra label is shown only for items with a specialExpandedReminder and is hidden
            // and cleared otherwise, keeping recycled rows clean.
            if (item.specialExpandedReminder != null) {
                item.specialExpandedReminder?.apply {
                    helper?.getView<TextView>(R.id.tv_special_text)?.apply {
                        visibility = View.VISIBLE
                        this.text = daysFromStartStr
                    }
                }
            } else {
                helper?.getView<TextView>(R.id.tv_special_text)?.apply {
                    visibility = View.GONE
                    this.text = ""
                }
            }

            // Resets the checkbox, spinner and row enablement for every row; only the to-do branch
            // below turns the checkbox back on.
            helper?.getView<View>(R.id.cb_todo)?.apply {
                visibility = View.GONE
                isEnabled = false
                helper.setGone(R.id.pb_todo_loading, false)
                helper.setEnabled(R.id.layout_root, true)
            }

            helper?.getView<TextView>(R.id.tv_reminder_time)?.apply {
                // The default time color is set again here so a row that was once shown as expired
                // does not keep that color after rebinding.
                setTextColor(context.resources.getColor(R.color.textColor3))
            }

            if (item.reminder.reminderType == ReminderType.TODO) {
                // A to-do whose start time is already past, e.g. a start 1000 ms before now, gets
                // the expired color on its time text.
                if (item.reminder.startTime.millis < System.currentTimeMillis()) {
                    helper?.getView<TextView>(R.id.tv_reminder_time)?.apply {
                        setTextColor(context.resources.getColor(R.color.todo_title_expired_color))
                    }
                }

                helper?.getView<CheckBox>(R.id.cb_todo)?.apply {
                    visibility = View.VISIBLE
                    isEnabled = true
                    // The checked state at bind time is captured so a refused click can put the
                    // box back as it was.
                    val curChecked = isChecked
                    setOnClickListener {
                        UiUtils.disableClickFor(this, 500)
                        // Only READ_WRITE authority may complete a to-do; a read-only group or a
                        // missing group shows the toast instead.
                        if (item.reminderGroup?.authority == ReminderGroupAuthority.READ_WRITE) {
                            helper.setEnabled(R.id.layout_root, false)
                            // The isEnabled check skips the request when the checkbox was already
                            // disabled, so one to-do starts one clearCache call at a time.
                            if (this.isEnabled) {
                                this.isEnabled = false
                                helper.setGone(R.id.pb_todo_loading, true)
                                MainScope().launch {
                                    // clearCache is called with both ids of the item's original
                                    // reminder, and its Boolean result decides whether the
                                    // controls are restored.
                                    val success = ReminderManager.clearCache(item.reminder.id, item.reminder.localId)
                                    // restore the checkbox when the request failed
                                    if (!success) {
                                        // Restores the checkbox, hides the spinner, re-enables the
                                        // row and unchecks the box, undoing the pending state set
                                        // before the call.
                                        this@apply.apply {
                                            visibility = View.VISIBLE
                                            isEnabled = true
                                            helper.setGone(R.id.pb_todo_loading, false)
                                            helper.setEnabled(R.id.layout_root, true)
                                            isChecked = false
                                        }
                                    }
                                }
                            }
                        } else {
                            // The toast explains why nothing happened, and resetting isChecked
                            // undoes the toggle the click already applied.
                            UiUtils.showToast(context.resources
                                    .getString(R.string.reminder_no_authority_toast), Toast.LENGTH_SHORT)
                            isChecked = curChecked
                        }
                    }
                }
            }
        }

    }

    /**
     * Counts only the entries of the constructor list, so no rows beyond the data are included.
     */
    override fun getItemCount(): Int {
        return reminders.size
    }
}
