/*
 * Pairs a nullable list of SubScribeBean items with a hasmore flag, as plain data.
 */
package com.jalvanex.yunrili.data.bean

import java.util.ArrayList

data class SubSearchResult(
    val items: ArrayList<SubScribeBean>?,
    val hasmore: Boolean
)
