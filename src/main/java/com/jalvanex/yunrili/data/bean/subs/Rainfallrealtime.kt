package com.jalvanex.yunrili.data.bean.subs

/**
 * 降雨
 */
data class Rainfallrealtime(

    val summarize: String?,
    val rainfall: List<Rainfall>?

)
