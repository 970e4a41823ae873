/*
 * Plain data record for a tool entry, with nullable text fields plus numeric id and
 * approvedstatus.
 */
package com.jalvanex.yunrili.data.bean

data class ToolBean(
    val id: Long,
    val icon: String?,
    val name: String?,
    val detail: String?,
    val url: String?,
    val minversion: String?,
    val approvedstatus: Long
)
