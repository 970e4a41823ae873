/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with optional
 * tab titles matched by position.
 */
package com.jalvanex.yunrili.ui.adapter

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MyFragmentAdapter(fm: FragmentManager, private val mList: List<Fragment>, private val titles: List<String> = listOf()) : FragmentPagerAdapter(fm) {

    val fragmentsList: List<Fragment>
        get() = mList

    override fun getItem(position: Int): Fragment {
        return mList[position]
    }

    /**
     * The titles list may be shorter than the fragment list, and missing positions yield null. For
     * example, two titles with three fragments leave position 2 with no title.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)

    override fun getCount(): Int {
        return mList.size
    }

    //重写该方法，忽略NullPointerException
    override fun finishUpdate(container: View) {
        try
        {
            super.finishUpdate(container)
        }
        catch (nullPointerException:NullPointerException)
        {

        }
    }
}
