package com.jalvanex.yunrili.views.segmentedtab

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/**
 * The segmented switch above the clock pager (digital / analog): a tab layout tied to the pager,
 * whose tab titles are set by setup.
 */
class SegmentedTab : TabLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setup(titles: List<String>?) {
        titles ?: return
        for (i in titles.indices) {
            val tab = getTabAt(i) ?: newTab().also { addTab(it) }
            tab.text = titles[i]
        }
    }
}
