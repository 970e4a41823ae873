/*
 * Pages through a ready-made list of views. The key object for each page is the view itself, so
 * isViewFromObject compares by identity, and instantiateItem and destroyItem add and remove that
 * same view.
 */
package com.jalvanex.yunrili.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.viewpager.widget.PagerAdapter

/**
 * The list must be non-null whenever the pager queries the adapter, because every method
 * dereferences it with !!.
 */
class MyPagerAdapter(private var viewLists: List<View>?) : PagerAdapter() {

    override fun getCount(): Int {
        return viewLists!!.size
    }

    override fun isViewFromObject(@NonNull view: View, @NonNull o: Any): Boolean {
        return view === o
    }

    override fun instantiateItem(@NonNull container: ViewGroup, position: Int): Any
    {
        container.addView(viewLists!![position])
        return viewLists!![position]
    }

    override fun destroyItem(@NonNull container: ViewGroup, position: Int, @NonNull obj: Any) {
        container.removeView(viewLists!![position])
    }

}
