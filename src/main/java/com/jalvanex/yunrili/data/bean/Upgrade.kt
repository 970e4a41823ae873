/*
 * Carries update data such as version, size, download url, content lines and force or canignore
 * flags; md5 is untyped and defaults to null.
 */
package com.jalvanex.yunrili.data.bean

import java.util.ArrayList

data class Upgrade(
    val ver: String?,
    val updatever: Long,
    val size: Int,
    val date: String?,
    val downurl: String?,
    val tip: String?,
    val md5: Any? = null,
    val content: ArrayList<String>?,
    val force: Boolean,
    val canignore: Boolean
)
