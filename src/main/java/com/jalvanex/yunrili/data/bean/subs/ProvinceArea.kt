package com.jalvanex.yunrili.data.bean.subs

/**
 * 城市 - 省份
 */
data class ProvinceArea(

    val province: String?,
    val provinceen: String?,
    val citys: List<City>?

)
