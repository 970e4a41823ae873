/*
 * Room converters that store an array of ExpandedReminderItem as one JSON string via GsonUtil.
 * Null, empty or unparsable text reads as a null array, and a failed write stores null.
 */
package com.jalvanex.yunrili.data.converters

import android.text.TextUtils
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminderItem
import com.jalvanex.yunrili.utils.GsonUtil
import java.lang.reflect.Type

/**
 * 数据库 | 数据类型转换器：实体类型是 ExpandedReminderItem[] 且以 json 字符串存储于数据库中的类型
 */
object ExpandedReminderItemsConverter {
    @JvmStatic
    @TypeConverter
    fun toExpandedReminderItems(json:String?):Array<ExpandedReminderItem>?{
        if (TextUtils.isEmpty(json)) return null
        return try {
            // The TypeToken hands Gson the full array type ExpandedReminderItem[] to build.
            val type: Type = object : TypeToken<Array<ExpandedReminderItem>>() {}.type
            // Unlike the user-info converters, a failure here yields null, not an empty array.
            GsonUtil.gson.fromJson<Array<ExpandedReminderItem>>(json!!, type)
        } catch(e:Exception){ null }
    }

    @JvmStatic
    @TypeConverter
    fun fromExpandedReminderItems(expandedReminderItems: Array<ExpandedReminderItem>?):String?{
        return if (expandedReminderItems == null) null
        else {
            try {
                GsonUtil.toJson(expandedReminderItems)
            } catch (e:Exception) {
                null
            }
        }
    }
}
