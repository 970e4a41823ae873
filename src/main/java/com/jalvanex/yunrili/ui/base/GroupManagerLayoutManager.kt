/*
 * A LinearLayoutManager whose canScrollVertically returns false, so the list never scrolls
 * vertically on its own.
 */
package com.jalvanex.yunrili.ui.base

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GroupManagerLayoutManager(
    private val view: RecyclerView,
    context: Context
) : LinearLayoutManager(context) {
    override fun canScrollVertically() = false
}
