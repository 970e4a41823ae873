/*
 * Builds the message-list URL for one page from the "messageget" API, using the token-bearing form
 * only when a positive user id exists.
 */
package com.jalvanex.yunrili.manager

class MessagePageUrlProvider : MessagePager() {

    override fun buildPageUrl(page: Int): String {
        val userId = LoginManager.getCurrentUserIdInt()
        // A null id counts as 0, so it is treated as logged out.
        val loggedIn = (userId ?: 0) > 0
        return if (loggedIn) {
            CloudConfig.getApi("messageget")
                .addParam("casttype", 0)
                .addParam("page", page)
                .addParam("pagesize", pageSize)
                .toWithTokenRequestUrl()
        } else {
            CloudConfig.getApi("messageget")
                .addParam("casttype", 0)
                .addParam("page", page)
                .addParam("pagesize", pageSize)
                .toRequestUrl()
        }
    }
}
