/*
 * Room converters that store one ExpandedReminderItem as a JSON string through GsonUtil and read
 * it back. A failure in either direction becomes a null column or a null item rather than an
 * exception.
 */
package com.jalvanex.yunrili.data.converters

import android.text.TextUtils
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminderItem
import com.jalvanex.yunrili.utils.GsonUtil
import java.lang.reflect.Type

/**
 * 数据库 | 数据类型转换器：实体类型是 ExpandedReminderItem 且以 json 字符串存储于数据库中的类型
 */
object ExpandedReminderItemConverter {
    @JvmStatic
    @TypeConverter
    fun toExpandedReminderItem(json:String?):ExpandedReminderItem?{
        if (TextUtils.isEmpty(json)) return null
        return try {
            val type: Type = object : TypeToken<ExpandedReminderItem>() {}.type
            // Malformed JSON is swallowed, so a corrupt row reads as a missing item.
            GsonUtil.gson.fromJson<ExpandedReminderItem>(json!!, type)
        } catch (e:Exception){ null }
    }

    @JvmStatic
    @TypeConverter
    fun fromExpandedReminderItem(expandedReminderItem: ExpandedReminderItem?):String?{
        return if (expandedReminderItem == null) null
        else {
            try {
                // A null column written here reads back as null too.
                GsonUtil.toJson(expandedReminderItem)
            } catch (e:Exception) {
                null
            }
        }
    }
}
