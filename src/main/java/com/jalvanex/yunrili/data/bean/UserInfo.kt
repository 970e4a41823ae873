/*
 * Holds one user's account profile as an immutable value, with equals, hashCode and copy generated
 * from every property.
 */
package com.jalvanex.yunrili.data.bean

/**
 * No property is nullable, so each field must be supplied; some flags are typed as String and
 * others as Boolean.
 */
data class UserInfo(
    val userid: Long ,
    val isverify: String,
    val device: String,
    val username: String,
    val nickname: String,
    val mobile: String,
    val rankdays: String,
    val modifycountremain: String,
    val userreg: String,
    val usergroup: Long,
    val m: Boolean,
    val coin: Long,
    val conldays: Long,
    val qcld: Long,
    val lpcld: Long,
    val rank: Long,
    val exp: Long,
    val remainexp: Long,
    val tougaolevel: Long,
    val rewardlevel: Long,
    val ism: String,
    val isc: String,
    val ise: String,
    val isn: String,
    val nocity: Boolean,
    val nocomment: Boolean,
    val nouserinfo: Boolean
)
