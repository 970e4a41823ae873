/*
 * Four distinct Int codes, 0 through 3, naming kinds of drawer reminder entry.
 */
package com.jalvanex.yunrili.data.bean

object DrawerReminderBeanType {

    const val REMINDER_GROUP = 0
    const val SYSTEM_CALENDAR_EVENT = 1
    const val SUBSCRIBE_REMINDER = 2
    const val OUTLOOK_REMINDER = 3
}
