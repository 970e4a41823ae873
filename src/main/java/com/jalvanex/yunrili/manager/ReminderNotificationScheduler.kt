/*
 * Rebuilds the device's queue of local push notifications for reminders due within the next month.
 * A caller runs restartJob, which waits for any earlier run to stop and then runs scheduleAll.
 * scheduleAll clears every pending notification, checks the push permission and setting, and
 * gathers four lists from the reminder managers. Ids are handed down in one chain so the four
 * lists never share an id. Each list is turned into platform notifications only if the run was not
 * cancelled meanwhile.
 */
package com.jalvanex.yunrili.manager

import androidx.lifecycle.ViewModelProvider
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem
import com.jalvanex.yunrili.data.bean.reminders.ReminderType
import com.jalvanex.yunrili.helper.UrlLauncherHelper
import com.jalvanex.yunrili.helper.push.PushNotificationHelper
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.ReminderHelper
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.SettingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

object ReminderNotificationScheduler {
    /**
     * Holds the latest scheduling run, so the next restartJob can cancel it and wait for it.
     */
    private var job: Job? = null

    /**
     * fireDate is epoch milliseconds, and url is the deep link opened when the notification is
     * tapped.
     */
    data class QueuedNotification(
        val id: Int,
        val title: String,
        val message: String,
        val fireDate: Long,
        val url: String
    )

    fun resetNotifications() {
        PushNotificationHelper.getInstance().cancelAll()
    }

    /**
     * Runs can overlap if called in quick succession. The new coroutine joins the cancelled one
     * before scheduling, so two runs never clear and fill the queue at the same time.
     */
    fun restartJob() {
        val previous = job
        previous?.cancel()
        job = null
        job = MainScope().launch(Dispatchers.Default) {
            previous?.join()
            try {
                scheduleAll()
            } finally {
                println()
            }
        }
    }

    private suspend fun scheduleAll() {
        withContext(Dispatchers.Default) {
            // If push permission is missing, it returns before cancelAll, so already queued
            // notifications stay as they are.
            if (!PushNotificationHelper.getInstance().checkPush()) {
                return@withContext
            }

            // Every pending notification is cancelled before any new one is queued. The rebuilt
            // set therefore replaces the old one rather than adding to it.
            resetNotifications()

            val application = MainApplication.getContext() as MainApplication?
            val settingViewModel = application?.let {
                ViewModelProvider(
                    it,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(it),
                ).get(SettingViewModel::class.java)
            }
            // A missing application, view model or setting value counts as push disabled.
            val pushEnabled = settingViewModel?.pushEnabled?.get() ?: false
            if (!pushEnabled) {
                return@withContext
            }

            // Each collector gets the id after the highest id of the one before it. If a collector
            // returns nothing, the id carries forward unchanged.
            var nextId = nextNotificationId()
            // Only schedule reminders that fire at least 30 seconds from now, up to one month ahead
            val currentDate = DateTime(System.currentTimeMillis() + 30000)
            // The window is exclusive at both ends in buildNotifications. Only reminders from 30
            // seconds after now up to one month later are kept.
            val nextMonthDate = currentDate.plusMonths(1)

            val reminderNotifications = collectLunarNotifications(nextId, currentDate, nextMonthDate)
            nextId = reminderNotifications.maxByOrNull { it.id }?.id?.plus(1) ?: nextId

            val urlNotifications = collectUrlNotifications(nextId, currentDate, nextMonthDate)
            nextId = urlNotifications.maxByOrNull { it.id }?.id?.plus(1) ?: nextId

            val vtimeUrlNotifications = collectRepeatNotifications(nextId, currentDate, nextMonthDate)
            nextId = vtimeUrlNotifications.maxByOrNull { it.id }?.id?.plus(1) ?: nextId

            val outlookNotifications = collectOutlookNotifications(nextId, currentDate, nextMonthDate)

            // A run that was cancelled while collecting stops here, so it schedules nothing over
            // the newer run's work.
            if (isActive) {
                scheduleNotifications(reminderNotifications)
                scheduleNotifications(urlNotifications)
                scheduleNotifications(vtimeUrlNotifications)
                scheduleNotifications(outlookNotifications)
            }
        }
    }

    /**
     * Handles items from loadReminderItems that have one of five types; other types give no
     * notifications. Each tap opens the reminder detail for that reminder's remote and local id.
     */
    private suspend fun collectLunarNotifications(startId: Int, start: DateTime, end: DateTime): List<QueuedNotification> =
        withContext(Dispatchers.Default) {
            var nextId = startId
            ReminderManager.loadReminderItems(start, end).flatMap { item ->
                if (item.reminder.reminderType == ReminderType.ANNIVERSARY ||
                    item.reminder.reminderType == ReminderType.BIRTHDAY ||
                    item.reminder.reminderType == ReminderType.COUNTDOWN ||
                    item.reminder.reminderType == ReminderType.SCHEDULE ||
                    item.reminder.reminderType == ReminderType.TODO
                ) {
                    buildNotifications(
                        item,
                        start,
                        end,
                        nextId,
                        UrlLauncherHelper.UriAction("", UrlLauncherHelper.UriAction.URI_TYPE_REMINDER_DETAIL, reminderId = item.reminder.id, localReminderId = item.reminder.localId).toString()
                    ).also {
                        // Moves the shared counter past the ids this item used. If startId is 10
                        // and the item yields two reminders (10 and 11), the next item starts at
                        // 12.
                        nextId += it.size
                    }
                } else {
                    emptyList()
                }
            }
        }

    /**
     * Follows the same filter and id chaining as collectLunarNotifications, but the items come
     * from getExpandedInfoItems.
     */
    private suspend fun collectRepeatNotifications(startId: Int, start: DateTime, end: DateTime): List<QueuedNotification> =
        withContext(Dispatchers.Default) {
            var nextId = startId
            ReminderManager.getExpandedInfoItems(start, end).flatMap { item ->
                if (item.reminder.reminderType == ReminderType.ANNIVERSARY ||
                    item.reminder.reminderType == ReminderType.BIRTHDAY ||
                    item.reminder.reminderType == ReminderType.COUNTDOWN ||
                    item.reminder.reminderType == ReminderType.SCHEDULE ||
                    item.reminder.reminderType == ReminderType.TODO
                ) {
                    buildNotifications(
                        item,
                        start,
                        end,
                        nextId,
                        UrlLauncherHelper.UriAction("", UrlLauncherHelper.UriAction.URI_TYPE_REMINDER_DETAIL, reminderId = item.reminder.id, localReminderId = item.reminder.localId).toString()
                    ).also {
                        nextId += it.size
                    }
                } else {
                    emptyList()
                }
            }
        }

    /**
     * Subscribed reminders are kept only if they carry a URL, and that URL is the tap target as it
     * stands.
     */
    private suspend fun collectUrlNotifications(startId: Int, start: DateTime, end: DateTime): List<QueuedNotification> =
        withContext(Dispatchers.Default) {
            var nextId = startId
            SubscribeReminderManager.collectRemindersBetween(start, end).flatMap { item ->
                if (UiUtils.isNotEmpty(item.reminder.url)) {
                    buildNotifications(item, start, end, nextId, item.reminder.url!!).also {
                        nextId += it.size
                    }
                } else {
                    emptyList()
                }
            }
        }

    /**
     * Makes one notification per reminder pair. It fires at the reminder's start time, with no
     * 30-second lead, and the window filter in buildNotifications does not apply here.
     */
    private suspend fun collectOutlookNotifications(startId: Int, start: DateTime, end: DateTime): List<QueuedNotification> =
        withContext(Dispatchers.Default) {
            // Starts one below startId because the id is pre-incremented, so the first pair gets
            // startId itself.
            var nextId = startId - 1
            ReminderManager.findReminderPairs(start, end).mapNotNull { pair ->
                val reminder = pair.first
                val outlookReminder = pair.second
                // When the pair has no expanded event, the event id falls back to "0".
                val eventId = outlookReminder.outLookExpandEvent?.id ?: "0"
                val url = UrlLauncherHelper.UriAction("", UrlLauncherHelper.UriAction.URI_TYPE_REMINDER_DETAIL, outlookId = eventId).toString()
                if (UiUtils.isNotEmpty(url)) {
                    QueuedNotification(
                        id = ++nextId,
                        title = reminder.remindTitle.orEmpty(),
                        message = "Outlook日程 ${DateTime(reminder.startTime).toString("yyyy-MM-dd HH:mm")}",
                        fireDate = reminder.startTime!!.millis,
                        url = url
                    )
                } else {
                    null
                }
            }
        }

    /**
     * Notification ids that do not parse as integers are ignored. With no numeric ids the result
     * is 1, otherwise the highest id plus one.
     */
    fun nextNotificationId(): Int {
        return (PushNotificationHelper.getInstance().allNotificationIds.mapNotNull { it.toIntOrNull() }.sorted().maxOrNull() ?: 0) + 1
    }

    /**
     * Each notification is handed over with its id as a string and its fire time as a Double of
     * milliseconds.
     */
    fun scheduleNotifications(notifications: List<QueuedNotification>) {
        notifications.forEach { notification ->
            PushNotificationHelper.getInstance().scheduleNotification(
                notification.id.toString(),
                notification.title,
                notification.message,
                notification.fireDate.toDouble(),
                notification.url
            )
        }
    }

    /**
     * Builds one notification for each remind time of the expanded reminder inside the window. All
     * of them share one title, message and URL, with consecutive ids from startId.
     */
    fun buildNotifications(
        item: ReminderInfoItem,
        start: DateTime,
        end: DateTime,
        startId: Int,
        url: String
    ): List<QueuedNotification> {
        // A reminder that fails to decrypt gives no notifications.
        val reminder = ReminderHelper.decryptReminderForUser(item.reminder) ?: return emptyList()

        // An empty title is replaced by a placeholder title.
        val title = reminder.title.takeIf { it.isNotEmpty() } ?: "（无标题）"
        // The type label and group name each get a " | " separator, or are left out when empty.
        val typeText = ReminderHelper.getReminderTypeLabel(item.reminder, "").takeIf { !it.isNullOrEmpty() }?.let { "$it | " }
        val group = item.reminderGroup ?: ReminderManager.getDefaultReminderGroup()
        val groupText = group.name.takeIf { it.isNotEmpty() }?.let { "$it | " }
        // Anniversaries show the number of years since the first date instead of a time. A
        // reminder starting in 2015 with an occurrence in 2024 shows 9; the first year, where the
        // count is 0, falls back to the formatted time.
        val timeText = if (reminder.reminderType == ReminderType.ANNIVERSARY) {
            if (reminder.lunarCalendar) {
                val reminderLunarDate = LunarDate(reminder.startTime.millis)
                val expandedStartTime = item.expandedReminder.startTime
                // Lunar anniversaries count lunar years. With no expanded start, the reminder's
                // own date is used, so the count is 0.
                val expandedLunarDate = LunarDate((expandedStartTime ?: DateTime(reminderLunarDate.toMillis())).millis)
                val anniversary = expandedLunarDate.year - reminderLunarDate.year
                if (anniversary != 0) {
                    "${anniversary}周年"
                } else {
                    ReminderUtils.formatReminderTime(reminder, item.expandedReminder)
                }
            } else {
                val expandedStartTime = item.expandedReminder.startTime
                val anniversary = (expandedStartTime ?: reminder.startTime).year - reminder.startTime.year
                if (anniversary != 0) {
                    "${anniversary}周年"
                } else {
                    ReminderUtils.formatReminderTime(reminder, item.expandedReminder)
                }
            }
        } else {
            ReminderUtils.formatReminderTime(reminder, item.expandedReminder)
        }
        val message = "${typeText.orEmpty()}${groupText.orEmpty()}$timeText"

        var nextId = startId
        // Only remind times strictly inside the window are kept. Each fires 30 seconds early, so a
        // remind at 12:00:00 fires at 11:59:30.
        return item.expandedReminder.reminds
            .filter { it.remindTime!!.millis > start.millis && it.remindTime!!.millis < end.millis }
            .map { remind ->
                QueuedNotification(
                    id = nextId++,
                    title = title,
                    message = message,
                    // Fire 30 seconds ahead of the remind time
                    fireDate = remind.remindTime!!.millis - 30000,
                    url = url
                )
            }
    }
}
