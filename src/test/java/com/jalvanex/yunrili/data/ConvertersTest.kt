/*
 * Round-trips the database's JSON columns through their Room converters, and checks that GsonUtil
 * reads a server timestamp as the same instant in the device's zone.
 */
package com.jalvanex.yunrili.data

import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminderItem
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupUserInfo
import com.jalvanex.yunrili.data.converters.ExpandedReminderItemsConverter
import com.jalvanex.yunrili.data.converters.ReminderGroupUserInfosConverter
import com.jalvanex.yunrili.utils.GsonUtil
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The JSON columns of the database round-trip through their converters, dates as ISO-8601 text.
 */
@RunWith(RobolectricTestRunner::class)
class ConvertersTest {

    @Test
    fun jsonColumnsRoundTrip() {
        val start = DateTime(2024, 5, 1, 9, 0)
        val items = arrayOf(ExpandedReminderItem(start, start.minusMinutes(15), "title"))
        val column = ExpandedReminderItemsConverter.fromExpandedReminderItems(items)
        // A Joda DateTime's toString is ISO-8601 text, so the reminder time must appear in the
        // column as that quoted string.
        assertTrue(column!!.contains("\"${start.minusMinutes(15)}\""))
        assertEquals(items.toList(), ExpandedReminderItemsConverter.toExpandedReminderItems(column)!!.toList())
        // A group's member column never reads back as null, even when it is unreadable.
        assertEquals(0, ReminderGroupUserInfosConverter.toReminderGroupUserInfos("not json").size)
        val users = arrayOf(ReminderGroupUserInfo("nick", 11, 1, 3, -1))
        val usersColumn = ReminderGroupUserInfosConverter.fromReminderGroupUserInfos(users)
        assertEquals(users.toList(), ReminderGroupUserInfosConverter.toReminderGroupUserInfos(usersColumn).toList())
    }

    @Test
    fun serverTimesAreReadIntoTheDeviceZone() {
        // 09:00 at +08:00 is 01:00 UTC. The parsed value must keep that instant but carry the
        // default zone, whatever offset the text had.
        val read = GsonUtil.fromJson<DateTime>("\"2024-05-01T09:00:00+08:00\"", DateTime::class.java)!!
        assertEquals(DateTime.parse("2024-05-01T01:00:00Z").millis, read.millis)
        assertEquals(DateTime().zone, read.zone)
    }
}
