/*
 * Room converters storing a Reminder.Repeat as JSON via GsonUtil. Empty or unparsable text reads
 * as a default Repeat whose frequency is RepeatFrequence.NEVER, with zeros and empty arrays.
 * Writing null stores null.
 */
package com.jalvanex.yunrili.data.converters

import android.text.TextUtils
import androidx.room.TypeConverter
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.RepeatFrequence
import com.jalvanex.yunrili.utils.GsonUtil
import java.lang.reflect.Type

/**
 * 数据库 | 数据类型转换器：实体类型是 Repeat 且以 json 字符串存储于数据库中的类型
 */
object RepeatConverter {
    @JvmStatic
    @TypeConverter
    fun toRepeat(str: String?): Reminder.Repeat? {
        if (TextUtils.isEmpty(str)) {
            // One empty array instance is shared by three constructor arguments.
            val empty = IntArray(0)
            return Reminder.Repeat(RepeatFrequence.NEVER,0,empty,empty,0,empty,0,null)
        }
        return try {
            // Repeat is not generic, so its Class serves as the Gson type without a TypeToken.
            val type: Type = Reminder.Repeat::class.java
            GsonUtil.gson.fromJson<Reminder.Repeat>(str!!, type)
        } catch(e:Exception){
            val empty = IntArray(0)
            Reminder.Repeat(RepeatFrequence.NEVER,0,empty,empty,0,empty,0,null)
        }
    }

    @JvmStatic
    @TypeConverter
    fun fromRepeat(repeat: Reminder.Repeat?): String? {
        return if (repeat == null) null
        else {
            try {
                GsonUtil.toJson(repeat)
            } catch (e: Exception) {
                null
            }
        }
    }
}
