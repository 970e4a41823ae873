package com.jalvanex.yunrili.utils

import android.util.Base64
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup
import com.jalvanex.yunrili.manager.LoginManager

/**
 * Reminder texts (title, place, remarks) travel AES-encrypted, Base64, under their user's key
 * ([ReminderUtils.getUserKey]); local reminders keep plain text. These read them back.
 */
object ReminderHelper {
    const val TITLE = 1
    const val PLACE = 2
    const val REMARKS = 4
    private const val ALL_FIELDS = TITLE or PLACE or REMARKS

    /** Whether [text] has the form of cipher text: Base64 of whole AES blocks. */
    private fun looksEncrypted(text: String?): Boolean {
        if (text.isNullOrEmpty() || text.length % 4 != 0 || !text.matches(BASE64)) return false
        val size = try {
            Base64.decode(text, Base64.NO_WRAP).size
        } catch (e: IllegalArgumentException) {
            return false
        }
        return size > 0 && size % 16 == 0
    }

    private val BASE64 = Regex("[A-Za-z0-9+/]+={0,2}")

    /** Whether the reminder's title is still cipher text. */
    @JvmStatic
    fun isEncrypted(reminder: Reminder?): Boolean = looksEncrypted(reminder?.title)

    /**
     * A copy of [reminder] with the [fields] (bits [TITLE], [PLACE], [REMARKS]) that are cipher
     * text opened with the key of [userId] (null or 0: the signed-in user). A text that does not
     * open makes the result null when [dropUnreadable], else stays as it was.
     */
    @JvmStatic
    @JvmOverloads
    fun decryptReminder(reminder: Reminder, dropUnreadable: Boolean = true, userId: Int? = null, fields: Int = ALL_FIELDS): Reminder? {
        val key = ReminderUtils.getUserKey(userId?.takeIf { it != 0 })
        var unreadable = false
        fun open(text: String?, field: Int): String? {
            if (fields and field == 0 || !looksEncrypted(text)) return text
            val plain = AesCrypto.decryptFromBase64(key, text)
            if (plain.isEmpty()) unreadable = true
            return if (plain.isEmpty()) text else plain
        }
        val result = reminder.copy(
            title = open(reminder.title, TITLE) ?: "",
            place = open(reminder.place, PLACE),
            remarks = open(reminder.remarks, REMARKS)
        )
        if (unreadable && dropUnreadable) return null
        result.systemCalendarEvent = reminder.systemCalendarEvent
        result.subscribeBean = reminder.subscribeBean
        result.outLookExpandEvent = reminder.outLookExpandEvent
        result.url = reminder.url
        return result
    }

    /** [decryptReminder] with the key of the reminder's creator. */
    @JvmStatic
    @JvmOverloads
    fun decryptReminderForUser(reminder: Reminder?, dropUnreadable: Boolean = true, userId: Int? = null, fields: Int = ALL_FIELDS): Reminder? =
        reminder?.let { decryptReminder(it, dropUnreadable, userId ?: it.userId, fields) }

    /** The name of the reminder's type (待办, 日程, 生日, 纪念日, 倒数日). */
    @JvmStatic
    fun getDefaultTypeLabel(reminder: Reminder?): String = reminder?.let { ReminderUtils.getTypeName(it.reminderType) } ?: ""

    /** The reminder's type name, or [default] where its type has none. */
    @JvmStatic
    fun getReminderTypeLabel(reminder: Reminder?, default: String): String =
        getDefaultTypeLabel(reminder).ifEmpty { default }

    @JvmStatic
    fun getFirstDayOfWeek(reminder: Reminder): Int = ReminderUtils.getFirstDayOfWeek(reminder)

    /** Whether the signed-in user created [group]. */
    @JvmStatic
    fun isCreatedByCurrentUser(group: ReminderGroup?): Boolean {
        val userId = LoginManager.getCurrentUserIdInt() ?: return false
        return group != null && group.createUserId == userId
    }
}
