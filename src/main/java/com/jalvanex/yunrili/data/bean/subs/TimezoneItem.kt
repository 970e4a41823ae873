/*
 * Describes one city's time zone and turns its current local time into display text with Joda-Time
 * and java.util.TimeZone. Each getter reads the clock anew, so two calls can differ. baseTimeZome
 * is set after construction and is the reference zone for getDateDiffStr; while it is empty, the
 * device's default zone is used.
 */
package com.jalvanex.yunrili.data.bean.subs

import com.jalvanex.yunrili.utils.UiUtils
import java.util.TimeZone
import kotlin.math.absoluteValue
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

data class TimezoneItem (val locatecode : String = "",
                         val locatename : String = "",
                         val locatenameen : String = "" ,
                         val cityname : String,
                         val citynameen : String = "" ,
                         val latitude : String = "" ,
                         val longitude : String = "" ,
                         val timezoneid : String,
                         val zoneNum: Long? = null,
                         val utcName: String? = null,
                         val displayName: String? = null,
                         val latitudeStr: String? = null,
                         val longitudeStr: String? = null){
    var baseTimeZome : String = ""

    val dateStr : String
        get() {
                // DateTimeZone.forID throws on an ID Joda does not recognise, as do the other
                // getters that use it.
                return DateTime().withZone(DateTimeZone.forID(timezoneid)).toString("MM月dd日 HH:mm")
        }

    val dateTime : DateTime get() {
        return DateTime().withZone(DateTimeZone.forID(timezoneid))
    }

    fun getPMStr () : String{
        val dateTime = DateTime().withZone(DateTimeZone.forID(timezoneid))
        // Hours 12 to 23 take the afternoon suffix, and hours 0 to 11 take the morning one.
        return if (dateTime.hourOfDay >= 12){
            dateTime.toString("MM月dd日 ") + "下午"
        }else{
            dateTime.toString("MM月dd日 ") + "上午"
        }
    }

    fun getGmtString () : String{
        // Integer division drops the minutes, so a +5:30 zone prints as GMT+5:00. Zero prints with
        // no sign, and negative offsets carry their own minus. The offset includes daylight saving
        // at the current moment.
        val defaultOffset =
            TimeZone.getTimeZone(timezoneid).getOffset(System.currentTimeMillis()) / 3600000
        return "(GMT" +  (if (defaultOffset > 0) "+" + defaultOffset.toString() else defaultOffset.toString()) + ":" + "00" + ")" + cityname
    }

    val titleString : String get() {
        return cityname + " " + if (UiUtils.isNotEmpty(locatename)) {
            "（$locatename）"
        } else {
            ""
        }
    }


    fun getDateDiffStr () : String {

        var dateTime = DateTime().withZone(DateTimeZone.forID(timezoneid))
        var baseTime = DateTime()
        if (baseTimeZome.isNotEmpty()){
            baseTime = DateTime().withZone(DateTimeZone.forID(baseTimeZome))
        }
        // Both wall-clock readings are rebuilt in the default zone. The diff therefore compares
        // clock faces; the two instants would be equal.
        val one = DateTime(dateTime.year,dateTime.monthOfYear,dateTime.dayOfMonth,dateTime.hourOfDay,dateTime.minuteOfHour)
        val two = DateTime(baseTime.year,baseTime.monthOfYear,baseTime.dayOfMonth,baseTime.hourOfDay,baseTime.minuteOfHour)
        val diff = one.minus(two.millis)
        val millis = diff.millis
        val i = 3600000
        // Example: a target at 18:00 and a base at 10:30 give 27,000,000 ms, so h = 7 and m = 30,
        // which prints as "+7小时30分钟". The % 24 keeps h within ±23.
        val h = millis / i % 24
        val m = (millis % i / 60000).absoluteValue

        // A gap under an hour, such as 30 minutes, returns an empty string.
        if (h != 0L) {
            return ( if (h > 0L)"+" else "" ) + h.toString() + "小时" + if (m != 0L) "$m" + "分钟" else ""
        } else {
            return ""
        }
    }

}
