package com.jalvanex.yunrili.data.bean

/**
 * What the share dialog sends: a link with its title, text and images.
 */
class ShareBean {
    var shareUrl: String? = null
    var shareTitle: String? = null
    var shareContent: String? = null
    var imageArray: Array<String>? = null
}
