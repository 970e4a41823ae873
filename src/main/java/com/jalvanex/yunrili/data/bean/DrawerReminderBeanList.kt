package com.jalvanex.yunrili.data.bean

/**
 * list may be null; type is assigned once in init and never changes.
 */
class DrawerReminderBeanList(list: List<DrawerReminderBean>?, type: Int) {
    val list: List<DrawerReminderBean>? = list
    val type: Int

    init {
        this.type = type
    }
}
