package com.jalvanex.yunrili.ui

import android.view.View

/**
 * Takes the taps on the drawer's empty space, so they don't fall through to the page behind it.
 */
internal object DrawerFilterClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
