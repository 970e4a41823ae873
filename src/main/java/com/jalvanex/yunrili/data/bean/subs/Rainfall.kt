package com.jalvanex.yunrili.data.bean.subs

/**
 * 降雨
 */
data class Rainfall(

    val time: String?,
    val value: Double

)
