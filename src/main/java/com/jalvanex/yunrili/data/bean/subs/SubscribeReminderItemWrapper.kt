/*
 * Gson-mapped page of reminder items with a hasmore flag; equals and hashCode compare the items
 * array by content instead of by reference.
 */
package com.jalvanex.yunrili.data.bean.subs

import com.google.gson.annotations.SerializedName

import java.util.Arrays

/**
 * 提醒
 */
data class SubscribeReminderItemWrapper(
        val items: Array<SubscribeReminderItemBean>?,
        @SerializedName("hasmore")
        val hasMore: Boolean
) {

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as SubscribeReminderItemWrapper

                // Arrays.equals compares element by element using each bean's equals, and treats
                // two null arrays as equal.
                if (!Arrays.equals(items, other.items)) return false
                if (hasMore != other.hasMore) return false

                return true
        }

        override fun hashCode(): Int {
                var result = Arrays.hashCode(items)
                result = 31 * result + hasMore.hashCode()
                return result
        }

}
