/*
 * On click, debounces the view for 500 ms and opens the lottery bean's url in WebBrowserActivity,
 * and a null url does nothing.
 */
package com.jalvanex.yunrili.ui.base

import android.view.View
import com.jalvanex.yunrili.data.bean.subs.LotteryBean
import com.jalvanex.yunrili.ui.WebBrowserActivity
import com.jalvanex.yunrili.utils.UiUtils

internal class LotteryLinkClickListener(private val bean: LotteryBean) : View.OnClickListener {
    override fun onClick(v: View) {
        UiUtils.disableClickFor(v, 500L)
        WebBrowserActivity.startFromUrl(bean.url ?: return)
    }
}
