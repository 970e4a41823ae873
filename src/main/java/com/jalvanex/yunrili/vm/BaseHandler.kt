package com.jalvanex.yunrili.vm

import android.app.Activity
import android.view.View

/**
 * Base of a screen's data-binding click handler: it holds the screen (back button) and receives
 * the toolbar action and empty-view clicks, which the screen itself wires up.
 */
open class BaseHandler {
    @JvmField
    var activity: Activity? = null

    companion object {
        @JvmStatic
        fun onActionClick(view: View) {
        }

        @JvmStatic
        fun onSecondActionClick(view: View) {
        }

        @JvmStatic
        fun onEmptyTextClick(view: View) {
        }
    }
}
