/*
 * Extends RMWebView, bound to JssdkApis, turning off safe browsing on Android 8.0 and later and
 * appending a suffix to the default user agent.
 */
package com.jalvanex.yunrili.ui.base

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import com.jalvanex.yunrili.utils.NightModeHelper
import com.jalvanex.yunrili.utils.PackageCache
import jalvanex.jssdk.RMWebView

open class BaseWebView : RMWebView<JssdkApis> {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.safeBrowsingEnabled = false
        }
    }

    override fun isDebugEnable(): Boolean {
        return true
    }

    override fun getCustomUserAgent(): String {
        // With nightMode 1 the suffix is " mytime/rmsdklevel2/night/native/" plus the version
        // name; any other value gives "day" instead.
        return settings.userAgentString + " mytime/rmsdklevel2/" + (if (NightModeHelper.nightMode == 1) "night" else "day") + "/native/" + PackageCache.getVersionName(context)
    }
}
