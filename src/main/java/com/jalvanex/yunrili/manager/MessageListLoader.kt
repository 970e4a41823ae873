/*
 * Gives MessagePager the URL for each page of the messageget API, with cast type 1 and the pager's
 * page size.
 */
package com.jalvanex.yunrili.manager

class MessageListLoader : MessagePager() {

    /**
     * The getter runs CloudConfig.getApi again on every access, so each page URL uses the current
     * config value.
     */
    private val url get() = CloudConfig.getApi("messageget")

    override fun buildPageUrl(index: Int): String {
        return url.addParam("casttype", 1).addParam("page", index).addParam("pagesize", pageSize).toWithTokenRequestUrl()
    }

}
