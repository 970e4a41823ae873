package com.jalvanex.yunrili.data.bean.reminders

/**
 * These are int codes. OTHERS and SUBSCRIBE sit outside the 0–4 run.
 */
object ReminderType {

    const val TODO = 0
    const val SCHEDULE = 1
    const val BIRTHDAY = 2
    const val ANNIVERSARY = 3
    const val COUNTDOWN = 4
    const val OTHERS = 2000

    const val SUBSCRIBE = 999

}
