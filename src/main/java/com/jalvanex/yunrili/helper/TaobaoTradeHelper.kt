/*
 * Opens a Taobao page URL from a given Activity through the Alibaba Baichuan trade SDK, using
 * default show parameters and plain WebView and Chrome clients. openTaobaoUrl returns at once, and
 * the outcome arrives later on the anonymous callback.
 */
package com.jalvanex.yunrili.helper

import android.app.Activity
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.common.utils.AlibcLogger

object TaobaoTradeHelper {


    /*
    封装淘宝的跳转
     */
    fun openTaobaoUrl(url: String, activity: Activity) {
        // 创建show params
        val alibcShowParams = AlibcShowParams()
        val taokeParams = AlibcTaokeParams("", "", "")
        val exParams = null

        AlibcTrade.openByUrl(
                activity, "", url,
                null, WebViewClient(),
                WebChromeClient(), alibcShowParams,
                taokeParams, exParams,
                object : AlibcTradeCallback {
                    // Success is ignored. A failure only logs its code and message under the
                    // WebActivity tag, so callers get no result either way.
                    override fun onTradeSuccess(tradeResult: AlibcTradeResult?) {

                    }

                    override fun onFailure(code: Int, msg: String?) {
                        AlibcLogger.e("WebActivity", "code=$code, msg=$msg")
                    }
                })
    }

}
