// Stand-in for the KunMinX architecture module (com.kunminx.architecture): NetworkUtils, is a network connected (blankj NetworkUtils).
package com.kunminx.architecture.utils

object NetworkUtils {
    @JvmStatic
    fun a(): Boolean = com.blankj.utilcode.util.NetworkUtils.isConnected()
}
