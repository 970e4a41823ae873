/*
 * Room converters storing a ReminderGroupUserInfo array as a JSON string via GsonUtil. Reading
 * never returns null: missing, empty, unparsable or JSON null text all become an empty array, so a
 * null column written by the second method reads back empty.
 */
package com.jalvanex.yunrili.data.converters

import android.text.TextUtils
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupUserInfo
import com.jalvanex.yunrili.utils.GsonUtil
import java.lang.reflect.Type

/**
 * 数据库 | 数据类型转换器：实体类型是 ReminderGroupUserInfo[] 且以 json 字符串存储于数据库中的类型
 */
object ReminderGroupUserInfosConverter {
    @JvmStatic
    @TypeConverter
    fun toReminderGroupUserInfos(json:String?):Array<ReminderGroupUserInfo>{
        if (TextUtils.isEmpty(json)) return arrayOf()
        return try {
            val type: Type = object : TypeToken<Array<ReminderGroupUserInfo>>() {}.type
            // Gson returns null for the text "null", which the elvis turns into an empty array.
            GsonUtil.gson.fromJson<Array<ReminderGroupUserInfo>>(json!!, type) ?: arrayOf<ReminderGroupUserInfo>()
        } catch(e:Exception){ arrayOf() }
    }

    @JvmStatic
    @TypeConverter
    fun fromReminderGroupUserInfos(reminderGroupUserInfos: Array<ReminderGroupUserInfo>?):String?{
        return if (reminderGroupUserInfos == null) null
        else {
            try {
                GsonUtil.toJson(reminderGroupUserInfos)
            } catch (e:Exception) {
                null
            }
        }
    }
}
