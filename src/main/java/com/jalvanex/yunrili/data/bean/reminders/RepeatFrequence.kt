/*
 * Repeat frequency codes: 0 no repeat, 1 to 4 plain intervals, 5 to 8 custom rules.
 */
package com.jalvanex.yunrili.data.bean.reminders

object RepeatFrequence {
    const val NEVER = 0
    const val EVERY_DAY = 1
    const val EVERY_WEEK = 2
    const val EVERY_MONTH = 3
    const val EVERY_YEAR = 4
    const val DAY = 5
    const val WEEK = 6
    const val MONTH = 7
    const val YEAR = 8
}
