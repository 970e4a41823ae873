/*
 * Binds the birthday entry form. onViewInit fetches AddActivityViewModel, then gives the layout a
 * new BaseViewModel presenter and the reminder stored in reminderSlot2. Unlike the anniversary and
 * countdown forms, the view model itself is never set on this binding.
 */
package com.jalvanex.yunrili.ui.fragment.add

import android.view.View
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.FragmentAddBirthdayBinding
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.vm.AddActivityViewModel
import com.jalvanex.yunrili.vm.BaseViewModel

class BirthdayFragment : BaseFragment() {

    lateinit var mAddActivityViewModel: AddActivityViewModel
    /**
     * Kept as a field so the binding outlives onViewInit, which is the only place it is assigned.
     */
    lateinit var mBinding: FragmentAddBirthdayBinding

    override fun getLayoutId(): Int = R.layout.fragment_add_birthday

    override fun onViewInit(view: View) {
        mAddActivityViewModel = appViewModelProvider[AddActivityViewModel::class.java]
        mBinding = FragmentAddBirthdayBinding.bind(view)
        mBinding.setPresenter(BaseViewModel())
        val reminder = mAddActivityViewModel.reminderSlot2.get()
        // Read once at view creation, so a later replacement of reminderSlot2's value is not
        // shown.
        mBinding.setReminder(reminder)
    }

    override fun onLazyLoad() {}
}
