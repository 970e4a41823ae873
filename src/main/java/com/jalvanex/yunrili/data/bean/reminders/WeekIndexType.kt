/*
 * Five week positions, first through last, each holding a string equal to its constant's name,
 * returned by value().
 */
package com.jalvanex.yunrili.data.bean.reminders

/**
 * 用于表示重复方式为每月时，是按第几周的周几
 */
enum class WeekIndexType private constructor(val value: String) {
    first("first"),

    second("second"),

    third("third"),

    fourth("fourth"),

    last("last");

    fun value(): String {
        return value
    }

}
