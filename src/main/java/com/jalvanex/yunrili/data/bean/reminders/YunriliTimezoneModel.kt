/*
 * Holds a reminder timezone entry and, when constructed, turns its offset string into a fixed Joda
 * DateTimeZone.
 */
package com.jalvanex.yunrili.data.bean.reminders

import org.joda.time.DateTimeZone

data class YunriliTimezoneModel(val id : Int, val timezone : String, val title : String?, val dts: Boolean = false){

    // 使用joda库表示时区
    var jodaTimeZone : DateTimeZone

    init {
        // The zone is built in init from the offset string alone; dts is not used, so the zone is
        // a fixed offset with no daylight rules.
        jodaTimeZone = DateTimeZone.forOffsetMillis(getOffsetMillis(timezone))
    }

    companion object {
        // 解析 "+08:00" 形式的偏移量，冒号前为小时，冒号后为分钟
        private fun getOffsetMillis(timezoneStr: String): Int {
            var hours = 0
            var minutes = 0
            var isMinute = false
            var plusMinus = 1
            for (nextChar in timezoneStr) {
                when (nextChar) {
                    '+' -> {
                        plusMinus = +1
                    }
                    '-' -> {
                        plusMinus = -1
                    }
                    ':' -> {
                        isMinute = true
                    }
                    else -> if (!isMinute) {
                        hours = (hours * 10) + (nextChar - '0')
                    } else {
                        minutes = ((minutes * 10) + (nextChar - '0'))
                    }
                }
            }
            // For "+05:30", hours is 5 and minutes is 30, giving 5*3,600,000 + 30*60,000 =
            // 19,800,000 ms; a '-' anywhere in the string flips the sign of the whole sum.
            return plusMinus * (hours * 3600 * 1000 + minutes * 60 * 1000)
        }
    }

}
