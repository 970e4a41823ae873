/*
 * Room converters storing an int array as JSON text such as [1,2,3] via utilcode GsonUtils; null
 * and failures give null.
 */
package com.jalvanex.yunrili.data.converters

import androidx.room.TypeConverter
import com.blankj.utilcode.util.GsonUtils

/**
 * 数据库 | 数据类型转换器：int[]
 */
object IntArrayConverter {
    @JvmStatic
    @TypeConverter
    fun toIntArray(str:String?):IntArray?{
        // Only null is checked, so an empty string still goes to the parser.
        return if (str == null) null
        else try {
            GsonUtils.fromJson(str, IntArray::class.java)
        } catch (e:Exception){ null }
    }

    @JvmStatic
    @TypeConverter
    fun fromIntArray(arr: IntArray?): String? {
        return if (arr == null) null
        else {
            try {
                GsonUtils.toJson(arr)
            } catch (e:Exception) {
                null
            }
        }
    }
}
