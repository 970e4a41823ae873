/*
 * Holds one lottery draw. Once setData is called, it builds a flat list of balls and a one-line
 * summary of issue, draw date and weekday.
 */
package com.jalvanex.yunrili.data.bean.subs

import com.jalvanex.yunrili.utils.Constants
import org.joda.time.DateTime

/**
 * 彩票数据
 */
data class LotteryBean(
        val redballs: List<String>? = null,
        val blueballs: List<String>? = null,
        val type: Int,
        val name: Int,
        val namestr: String?,
        val issue: String?,
        val competitiondate: String?,/*开奖日期*/
        val jackpot: Double,  /*奖池奖金*/
        val salesamount: Long,/*销售额*/
        val url: String?,
        val balls: List<String>? = null
) {
    /**
     * Each ball is paired with true only if it came from blueballs; stays null until setData runs.
     */
    var wholeBalls: List<Pair<String, Boolean>>? = null
    var desc: String = ""

    fun setData() {
        try {
            // A combined balls list takes precedence and marks every ball false. Otherwise red
            // balls come first, then blue, e.g. red [01,02] and blue [07] give
            // (01,false),(02,false),(07,true).
            if (balls != null) {
                wholeBalls = balls.map { Pair<String, Boolean>(it, false) }
            } else {
                val list = ArrayList<Pair<String, Boolean>>()
                redballs?.let { list.addAll(it.map { Pair<String, Boolean>(it, false) }) }
                blueballs?.let { list.addAll(it.map { Pair<String, Boolean>(it, true) }) }
                wholeBalls = list
            }

            val dateTime = DateTime(competitiondate)
            val w = if (dateTime.dayOfWeek == 7) 0 else dateTime.dayOfWeek

            desc = "${this.issue}期 ${dateTime.toString("MM-dd")} ${Constants.WEEK_NAME_LIST[w]}"
        } catch (e: Exception) {
            // A failure such as an unparseable draw date is only printed; wholeBalls may already
            // be set while desc keeps its previous value.
            e.printStackTrace()
        }
    }
}
