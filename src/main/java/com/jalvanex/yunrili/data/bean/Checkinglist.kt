package com.jalvanex.yunrili.data.bean

/**
 * vivo is a non-null Long; Cloud.checkinglist being null models its absence.
 */
data class Checkinglist(
    val vivo: Long
)
