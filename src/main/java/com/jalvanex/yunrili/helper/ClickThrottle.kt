/*
 * Rejects clicks within 800 ms of the last accepted one, using a single timestamp shared by every
 * caller.
 */
package com.jalvanex.yunrili.helper

object ClickThrottle {
    private var lastClickTime: Long = 0

    @JvmStatic
    fun isClickAllowed():Boolean{
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastClickTime < 800) {
            return false
        }
        lastClickTime = nowTime
        return true
    }
}
