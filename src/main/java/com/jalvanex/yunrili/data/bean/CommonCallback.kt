package com.jalvanex.yunrili.data.bean

interface CommonCallback {
    /**
     * T is chosen per call, not per implementation, so implementers must accept any T.
     */
    fun <T> onCallBack(bean: T)
}
