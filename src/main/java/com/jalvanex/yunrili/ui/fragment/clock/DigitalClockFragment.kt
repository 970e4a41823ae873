/*
 * Shows the digital clock page and registers its root view with the enclosing CustomViewpager at
 * index 0, the slot before the analog page. onViewInit binds the layout to the SubClockViewModel
 * from appViewModelProvider and registers the view. setUserVisibleHint repeats the registration
 * when visibility changes while a view exists.
 */
package com.jalvanex.yunrili.ui.fragment.clock

import android.view.View
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.FragmentDigitalBinding
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.views.CustomViewpager
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.SubClockViewModel
import java.lang.ref.WeakReference

/**
 * A simple [Fragment] subclass.
 */
class DigitalClockFragment(private val pager:CustomViewpager) : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_digital
    }

    companion object{
        var instance: WeakReference<DigitalClockFragment>? = null
    }

    var viewPager:CustomViewpager?=null

    override fun onLazyLoad() {
    }
    

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive while no view exists, and the null check skips registration in that
        // case.
        if (view != null) {
            viewPager?.setObjectForPosition(view, 0)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewInit(view: View) {
        viewPager = pager
        val subClockViewModel =
            appViewModelProvider[SubClockViewModel::class.java]
        // The binding is local here, unlike the analog page's field, so nothing outside onViewInit
        // can reach it.
        val mBinding = FragmentDigitalBinding.bind(view)
        mBinding.apply {
            setSubClockViewModel(subClockViewModel)
            // This layout names its variables differently: the shared model goes to
            // subClockViewModel and a new BaseViewModel to clockViewModel.
            setClockViewModel(BaseViewModel())
        }
        viewPager?.setObjectForPosition(view, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
