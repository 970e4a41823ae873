/*
 * Immutable value pairing a menu entry's name with two nullable URL strings.
 */
package com.jalvanex.yunrili.data.bean

data class SubMenuItem(
    val name:String?,
    val apiurl:String?,
    val slideapiurl:String?
)
