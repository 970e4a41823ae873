/*
 * Groups two user hash strings, an access token and a UserInfo profile immutably.
 */
package com.jalvanex.yunrili.data.bean

data class UserModel(
    val userhash : String,
    val userhashbase64 : String,
    val accesstoken: String,
    val userInfo : UserInfo
)
