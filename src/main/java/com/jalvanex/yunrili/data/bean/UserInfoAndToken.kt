/*
 * Pairs an access token string with a UserInfo profile in one immutable value.
 */
package com.jalvanex.yunrili.data.bean

data class UserInfoAndToken(
    val accesstoken: String ,
    val userinfo: UserInfo
)
