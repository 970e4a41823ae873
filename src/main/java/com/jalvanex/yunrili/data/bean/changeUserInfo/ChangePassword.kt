/*
 * Mutable data holder with an integer ok code and nullable msg text.
 */
package com.jalvanex.yunrili.data.bean.changeUserInfo

data class ChangePassword (
    var ok : Int,
    var msg : String?
)
