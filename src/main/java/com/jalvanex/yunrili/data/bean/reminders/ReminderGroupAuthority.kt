/*
 * Integer codes for access levels: 0 means read-write, 1 means read-only.
 */
package com.jalvanex.yunrili.data.bean.reminders

object ReminderGroupAuthority {
    const val READ_WRITE = 0
    const val READ_ONLY = 1
}
