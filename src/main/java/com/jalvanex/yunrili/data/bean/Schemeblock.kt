package com.jalvanex.yunrili.data.bean

/**
 * Which app schemes links may open: all of them, or only those in allowlist.
 */
data class Schemeblock(
    val allowall: Boolean,
    val allowlist: List<String>
)
