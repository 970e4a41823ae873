/*
 * Gson-mapped reminder entry whose JSON keys subtitle, starttime and endtime map to camel-case
 * fields. Because remind is an IntArray, a data class's generated equality would compare it by
 * reference, so equals and hashCode are overridden to compare its contents.
 */
package com.jalvanex.yunrili.data.bean.subs

import com.google.gson.annotations.SerializedName

import java.util.Arrays

import org.joda.time.DateTime

/**
 * 提醒
 */
data class SubscribeReminderItemBean(
        val title: String?,
        @SerializedName("subtitle")
        val subTitle: String?,
        @SerializedName("starttime")
        val startTime: DateTime?,
        @SerializedName("endtime")
        val endTime: DateTime?,
        val remind: IntArray?,
        val url: String?
) {

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as SubscribeReminderItemBean

                if (title != other.title) return false
                if (subTitle != other.subTitle) return false
                if (startTime != other.startTime) return false
                if (endTime != other.endTime) return false
                // Two null remind arrays count as equal, while a null and a non-null one never do.
                if (remind != null) {
                        if (other.remind == null) return false
                        if (!Arrays.equals(remind, other.remind)) return false
                } else if (other.remind != null) return false
                if (url != other.url) return false

                return true
        }

        override fun hashCode(): Int {
                var result = title?.hashCode() ?: 0
                result = 31 * result + (subTitle?.hashCode() ?: 0)
                result = 31 * result + (startTime?.hashCode() ?: 0)
                result = 31 * result + (endTime?.hashCode() ?: 0)
                // Arrays.hashCode keeps the hash consistent with equals: equal array contents give
                // equal hashes, and a null array contributes 0.
                result = 31 * result + (remind?.let { Arrays.hashCode(it) } ?: 0)
                result = 31 * result + (url?.hashCode() ?: 0)
                return result
        }

}
