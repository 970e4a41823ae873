/*
 * Pages through picture URLs for a ViewPager, with one inflated preview view per position.
 * instantiateItem returns the page view itself as the key object, so isViewFromObject compares the
 * view with that key and destroyItem removes it by casting back to View.
 */
package com.jalvanex.yunrili.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.utils.UiUtils

class View4PicPageAdapter(val context: Context, val list: ArrayList<String>) : PagerAdapter() {
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.item_picture_preview, container, false)
        val avatar = view.findViewById(R.id.iv_pic) as ImageView

        val item = list[position]
        // Empty strings are not passed to Glide, so their page gets no loaded picture.
        if (UiUtils.isNotEmpty(item)) {
            Glide.with(context)
                    .load(item)
                    .placeholder(R.drawable.icon_home)
                    .into(avatar)
        }

        avatar.setPadding(0, 0, 0, 0)
        // New pages go in at index 0 of the container, because the pager matches pages by key
        // object rather than by child order.
        container.addView(view, 0)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
