/*
 * Holds two nullable strings, userhash and userhashbase64, with no behaviour.
 */
package com.jalvanex.yunrili.data.bean

class UserHash(val userhash:String?,val userhashbase64:String?) {
}
