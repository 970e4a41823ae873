package com.jalvanex.yunrili.helper.push

import android.app.AlarmManager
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

    // The alarm-to-notification path is J14's (SyncGroupJobsTest); these are the branches no job takes.
    @Test
    fun aPastTimeIsNotScheduledAndCancelAllCancelsTheAlarms() {
        // The helper keeps the first context it is given: this test's app is a new one.
        PushNotificationHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val helper = PushNotificationHelper.getInstance(context)
        val fireAt = System.currentTimeMillis() + 3_600_000L
        helper.scheduleNotification("7", "开会", "日程 | 10:00", fireAt.toDouble(), "")
        helper.scheduleNotification("8", "过去", "", (System.currentTimeMillis() - 1000L).toDouble(), "")
        assertEquals(listOf("7"), helper.allNotificationIds)

        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        assertEquals(1, alarms.scheduledAlarms.size)
        helper.cancelAll()
        assertTrue(helper.allNotificationIds.isEmpty())
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
