/*
 * Opens the sub-setting activity and switches the activity's view pager to page 1, but only when a
 * view pager with that id exists. Repeated clicks are held off through UiUtils.disableClickFor
 * with 500.
 */
package com.jalvanex.yunrili.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.jalvanex.yunrili.ui.SubSettingActivity
import com.jalvanex.yunrili.utils.UiUtils

internal class OpenSubSettingClickListener internal constructor(private val fragment: HomeFragment) : View.OnClickListener {
    private fun action(view: View) {
        UiUtils.disableClickFor(view, 500)
        // Without the view pager, a click only triggers the click block.
        fragment.activity?.findViewById<ViewPager>(com.jalvanex.yunrili.R.id.viewPager)?.let {
            fragment.activity?.let { activity ->
                val context: Context = activity
                val intent = Intent(context, SubSettingActivity::class.java)
                // Starting from a non-activity context needs a new task
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
            it.currentItem = 1
        }
    }

    override fun onClick(v: View?) {
        action(v!!)
    }
}
