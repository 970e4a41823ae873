/*
 * Holds two nullable strings, y and j; setDefault swaps any null or empty one for "-" in place and
 * returns the same object, so calls can chain.
 */
package com.jalvanex.yunrili.data.bean

import android.text.TextUtils

data class Taboo(var y: String?, var j: String?){
    fun setDefault() = apply {
        if (TextUtils.isEmpty(j)) j = "-"
        if (TextUtils.isEmpty(y)) y = "-"
    }
}
