/*
 * Room converters storing a ReminderUserInfo array as JSON through GsonUtil, built like the group
 * variant. Reads always yield a non-null array, while writes map a null array or a failed
 * serialization to a null column.
 */
package com.jalvanex.yunrili.data.converters

import android.text.TextUtils
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.reminders.ReminderUserInfo
import com.jalvanex.yunrili.utils.GsonUtil
import java.lang.reflect.Type

/**
 * 数据库 | 数据类型转换器：实体类型是 ReminderUserInfo[] 且以 json 字符串存储于数据库中的类型
 */
object ReminderUserInfosConverter {
    @JvmStatic
    @TypeConverter
    fun toReminderUserInfos(json:String?):Array<ReminderUserInfo>{
        if (TextUtils.isEmpty(json)) return arrayOf()
        return try {
            val type: Type = object : TypeToken<Array<ReminderUserInfo>>() {}.type
            // For example, "[]" and "null" both read as an empty array, but "[]" parses while
            // "null" hits the elvis.
            GsonUtil.gson.fromJson<Array<ReminderUserInfo>>(json!!, type) ?: arrayOf<ReminderUserInfo>()
        } catch(e:Exception){ arrayOf() }
    }

    @JvmStatic
    @TypeConverter
    fun fromReminderUserInfos(reminderUserInfos: Array<ReminderUserInfo>?):String?{
        return if (reminderUserInfos == null) null
        else {
            try {
                GsonUtil.toJson(reminderUserInfos)
            } catch (e:Exception) {
                null
            }
        }
    }
}
