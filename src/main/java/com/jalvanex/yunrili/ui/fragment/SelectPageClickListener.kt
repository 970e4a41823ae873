/*
 * On click, switches the hosting activity's view pager to page 1, after blocking the view through
 * UiUtils.disableClickFor with 500. Nothing changes if no view pager is found.
 */
package com.jalvanex.yunrili.ui.fragment

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.jalvanex.yunrili.utils.UiUtils

internal class SelectPageClickListener internal constructor(private val fragment: HomeFragment) : View.OnClickListener {
    private fun action(view: View) {
        UiUtils.disableClickFor(view, 500)
        fragment.activity?.findViewById<ViewPager>(com.jalvanex.yunrili.R.id.viewPager)?.currentItem = 1
    }

    override fun onClick(v: View?) {
        action(v!!)
    }
}
