package com.jalvanex.yunrili.data.bean

/**
 * Each flag defaults to false, so omitted fields read as false.
 */
data class BindPlatInfo(
    val qq:Boolean=false,
    val weibo:Boolean=false,
    val weixin:Boolean=false
)
