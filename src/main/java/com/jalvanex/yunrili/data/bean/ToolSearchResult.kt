/*
 * Pairs a nullable list of ToolBean items with a hasmore flag, as plain data.
 */
package com.jalvanex.yunrili.data.bean

import java.util.ArrayList

data class ToolSearchResult(
    val items: ArrayList<ToolBean>?,
    val hasmore: Boolean
)
