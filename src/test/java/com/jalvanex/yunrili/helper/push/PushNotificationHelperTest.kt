package com.jalvanex.yunrili.helper.push

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationHelperTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun scheduledReminderFiresItsNotification() {
        // The helper keeps the first context it is given: this test's app is a new one.
        PushNotificationHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val helper = PushNotificationHelper.getInstance(context)
        val fireAt = System.currentTimeMillis() + 3_600_000L
        helper.scheduleNotification("7", "开会", "日程 | 10:00", fireAt.toDouble(), "yunrili://reminder?rid=3")
        helper.scheduleNotification("8", "过去", "", (System.currentTimeMillis() - 1000L).toDouble(), "")
        assertEquals(listOf("7"), helper.allNotificationIds)

        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(fireAt, alarm.triggerAtTime)
        PushNotificationHelper.AlarmReceiver().onReceive(context, shadowOf(alarm.operation).savedIntent)

        val notification = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotification(7)
        assertEquals("开会", shadowOf(notification).contentTitle)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals("com.jalvanex.yunrili.ui.ReminderReceivedActivity", tap.component!!.className)
        assertEquals("yunrili://reminder?rid=3", tap.getBundleExtra("notification")!!.getString("url"))
        assertTrue(helper.allNotificationIds.isEmpty())

        helper.scheduleNotification("9", "t", "m", fireAt.toDouble(), "")
        helper.cancelAll()
        assertTrue(helper.allNotificationIds.isEmpty())
        // Only the alarm that already fired is left in the shadow's list; "9" is cancelled.
        assertTrue(alarms.scheduledAlarms.none { shadowOf(it.operation).savedIntent.getStringExtra("id") == "9" })
    }
}
