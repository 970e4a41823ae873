/*
 * A WebView with the vertical scrollbar and debugging turned off. It appends a day or night marker
 * and the app's version name to the default user agent.
 */
package com.jalvanex.yunrili.views

import android.content.Context
import android.util.AttributeSet
import com.jalvanex.yunrili.ui.base.BaseWebView
import com.jalvanex.yunrili.utils.NightModeHelper
import com.jalvanex.yunrili.utils.PackageInfoHelper

class NoTouchWebView : BaseWebView {
	constructor(context: Context) : this(context, null)
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		this.isVerticalScrollBarEnabled = false
	}

	override fun isDebugEnable() = false

	override fun getCustomUserAgent(): String {
		val ua = this.settings.userAgentString
		// A night-mode value of 1 gives "night"; every other value gives "day".
		val nightMode = if(NightModeHelper.getNightMode() == 1) "night" else "day"
        // The suffix is appended to the WebView's default user-agent string rather than replacing
        // it.
        return ua + " mytime/rmsdklevel2/$nightMode/native/${PackageInfoHelper.getVersionName(context)}"
	}

}
