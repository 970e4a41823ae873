/*
 * Mutable result holder pairing a Boolean success flag with a nullable message, unlike the integer
 * codes beside it.
 */
package com.jalvanex.yunrili.data.bean.changeUserInfo

data class ChangeMobile (

    var success : Boolean,
    var message : String?
)
