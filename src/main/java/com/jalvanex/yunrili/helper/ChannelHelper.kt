/*
 * Resolves the distribution channel name: a value stored under "CHANNEL" in SpUtils wins, then the
 * channel Walle reads from the installed APK, and "android" when both are empty or Walle throws.
 */
package com.jalvanex.yunrili.helper

import android.text.TextUtils
import com.meituan.android.walle.WalleChannelReader
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.utils.SpUtils

object ChannelHelper {
    fun getChannel(): String {
        var channel = SpUtils.getValue(MainApplication.getContext(), "CHANNEL", null) as String?
        try {
            if (TextUtils.isEmpty(channel)) {
                channel = WalleChannelReader.getChannel(MainApplication.getContext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "android"
        }
        // The non-null assertion holds because an empty or null channel was replaced by "android"
        // just above.
        return channel!!
    }

}
