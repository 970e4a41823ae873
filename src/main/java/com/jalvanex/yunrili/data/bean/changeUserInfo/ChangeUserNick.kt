/*
 * Same shape as ChangeEmail and ChangePassword: a mutable integer ok code plus nullable msg.
 */
package com.jalvanex.yunrili.data.bean.changeUserInfo

data class ChangeUserNick (

    var ok : Int,
    var msg : String?
)
