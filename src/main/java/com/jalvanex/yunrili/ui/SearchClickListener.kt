package com.jalvanex.yunrili.ui

import android.content.Intent
import android.view.View
import com.jalvanex.yunrili.utils.UiUtils

/**
 * The drawer's search bar opens the search screen.
 */
internal class SearchClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        UiUtils.disableClickFor(v, 500)
        activity.startActivity(Intent(activity, SearchActivity::class.java))
    }
}
