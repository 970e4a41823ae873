/*
 * Fragment that shows R.layout.fragment_me and adds nothing on lazy load or teardown.
 */
package com.jalvanex.yunrili.ui.fragment

import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.ui.base.BaseFragment

class AddFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_me
    }

    override fun onLazyLoad() {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
