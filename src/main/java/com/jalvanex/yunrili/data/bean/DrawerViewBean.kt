/*
 * Immutable type, title and image values plus a mutable selection flag.
 */
package com.jalvanex.yunrili.data.bean

data class DrawerViewBean(
    val type: Int,
    val title: String?,
    val image: Int,
    var isSelected: Boolean
)
