/*
 * Mutable result holder pairing an integer status code with a nullable message.
 */
package com.jalvanex.yunrili.data.bean.changeUserInfo

data class ChangeEmail (

    var ok : Int,
    var msg : String?
)
