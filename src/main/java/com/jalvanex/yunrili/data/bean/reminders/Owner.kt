/*
 * Nullable address and name pair describing an owner.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class Owner(
    val address: String?,
    val name: String?
)
