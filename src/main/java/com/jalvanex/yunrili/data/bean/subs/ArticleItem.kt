/*
 * Carries one article's title, main image, display date and link, all of them nullable.
 */
package com.jalvanex.yunrili.data.bean.subs

data class ArticleItem(
    val title: String?,
    val mainimg: String?,
    val showdatestr: String?,
    val showdate: String?,
    val url: String?
)
