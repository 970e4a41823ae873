/*
 * Link span whose tap opens its own URL through WebBrowserActivity.startFromUrl instead of the
 * default URLSpan handling.
 */
package com.jalvanex.yunrili.ui

import android.text.style.URLSpan
import android.view.View

class PolicyUrlSpan(private val original: URLSpan, url: String) : URLSpan(url) {

    override fun onClick(widget: View) {
        WebBrowserActivity.startFromUrl(getURL())
    }
}
