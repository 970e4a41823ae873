/*
 * Wraps a date string and a limit number string, and derives display text and colour from them
 * with Joda-Time. Each getter parses date again and compares days by formatting both sides as
 * yyyy-MM-dd, so time of day is ignored.
 */
package com.jalvanex.yunrili.data.bean

import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import org.joda.time.DateTime

class TrafficLimitBean {

    var date: String? = ""
    var limitnum: String? = ""

    val limitNum: String get() {
        // A null or empty limitnum shows the fixed no-limit label.
        return if (limitnum != null && limitnum!!.isNotEmpty()) limitnum!! else "不限行"
    }

    val dateDesc: String get() {
        return DateTime(date).toString("MM-dd")
    }

    fun getColor(): Int {
        // Today's entry gets R.color.pink, every other day R.color.textColor3.
        return if (DateTime(date).toString("yyyy-MM-dd") == DateTime().toString("yyyy-MM-dd"))
            MainApplication.getContext().resources.getColor(R.color.pink)
        else MainApplication.getContext().resources.getColor(R.color.textColor3)
    }

    fun getDateStr(): String {
        // Today gives 今日, the next calendar day 明日, any other day falls back to MM-dd.
        return if (DateTime(date).toString("yyyy-MM-dd") == DateTime().toString("yyyy-MM-dd"))
            "今日"
        else
            if (DateTime(date).toString("yyyy-MM-dd") == DateTime().plusDays(1).toString("yyyy-MM-dd"))
                "明日"
            else
                DateTime(date).toString("MM-dd")
    }

    fun getStrVisible(): Boolean {
        // Only true when date is neither today nor tomorrow, since only then does getDateStr
        // return the same MM-dd text as dateDesc.
        return dateDesc == getDateStr()
    }
}
