/*
 * Shows the analog clock page and registers its root view with the enclosing CustomViewpager at
 * index 1. onViewInit copies the constructor's pager into viewPager, binds the layout to the
 * SubClockViewModel from appViewModelProvider, then registers the view. setUserVisibleHint
 * registers it again whenever visibility changes while a view exists.
 */
package com.jalvanex.yunrili.ui.fragment.clock

import android.view.View
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.FragmentAnalogBinding
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.views.CustomViewpager
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.SubClockViewModel
import java.lang.ref.WeakReference

/**
 * A simple [Fragment] subclass.
 */
class AnalogClockFragment(private val pager: CustomViewpager) : BaseFragment() {
    
    /**
     * Lateinit and assigned only in onViewInit, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: FragmentAnalogBinding
    
    override fun getLayoutId(): Int {
        return R.layout.fragment_analog
    }

    companion object{
        var instance: WeakReference<AnalogClockFragment>? = null
    }

    var viewPager:CustomViewpager? = null

    override fun onLazyLoad() {
    }
    
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // view is null before the view is created and after it is destroyed, so registration is
        // skipped then.
        if ( view != null ) {
            viewPager?.setObjectForPosition(view, 1)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewInit(view: View) {
        viewPager = pager
        val clockViewModel = appViewModelProvider.get(SubClockViewModel::class.java)
        mBinding = FragmentAnalogBinding.bind(view)
        mBinding.apply{
            setClockViewModel(clockViewModel)
            // Reminder actions get a fresh BaseViewModel per view rather than a shared one.
            setReminderActions(BaseViewModel())
        }
        viewPager?.setObjectForPosition(view, 1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
