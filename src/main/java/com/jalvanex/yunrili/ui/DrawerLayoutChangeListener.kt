package com.jalvanex.yunrili.ui

import android.view.View

/**
 * Re-fits the drawer width whenever the drawer panel is laid out again (rotation, window resize).
 */
internal class DrawerLayoutChangeListener(private val activity: MainActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        MainActivity.adjustDrawerWidthOf(activity)
    }
}
