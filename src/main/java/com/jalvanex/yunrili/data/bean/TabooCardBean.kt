/*
 * Bundles two lunar strings and a Taboo with visibility values for y and j.
 */
package com.jalvanex.yunrili.data.bean

import android.view.View

data class TabooCardBean(
    val lunar: String?,
    val lunarDetail: String?,
    val taboo: Taboo?
) {
    /**
     * The setter is private, so only this class can change it, and nothing shown does, so it stays
     * View.VISIBLE.
     */
    var yVisibility = View.VISIBLE
        private set

    var jVisibility = View.VISIBLE
        private set
}
