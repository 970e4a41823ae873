/*
 * Room converters storing a Joda DateTime as epoch milliseconds, with null kept as null.
 */
package com.jalvanex.yunrili.data.converters

import androidx.room.TypeConverter
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * 数据库 | 数据类型转换器：org.joda.time.DateTime
 */
object DateTimeConverter {

    @JvmStatic
    @TypeConverter
    fun toDateTime(timestamp: Long?): DateTime? {
        // Only the instant is stored, so the zone on reading follows the current default.
        return if (timestamp == null) null
        else DateTime(timestamp, DateTimeZone.getDefault())
    }

    @JvmStatic
    @TypeConverter
    fun fromDateTime(dateTime: DateTime?): Long? {
        return if (dateTime == null) null else dateTime.millis
    }
}
