/*
 * Binds the change-email layout to ChangeUserInfoActivityViewModel and wires two buttons. One
 * submits the form through the view model, and the other asks for an email check code for that
 * same instance.
 */
package com.jalvanex.yunrili.ui.fragment

import android.view.View
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.FragmentChangeUserEmailBinding
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.utils.ClickUtils
import com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel
import kotlinx.android.synthetic.main.fragment_change_user_email.*

class ChangeUserEmailFragment: BaseFragment() {

    private lateinit var mChangeUserInfoActivityViewModel: ChangeUserInfoActivityViewModel

    // The lateinit view model must be assigned here before any click handler can run.
    override fun onViewInit(view: View) {
        // The view model comes from appViewModelProvider, so its lifetime follows that provider
        // and not this fragment.
        mChangeUserInfoActivityViewModel = appViewModelProvider.get(
                ChangeUserInfoActivityViewModel::class.java
        )
        val mBinding = FragmentChangeUserEmailBinding.bind(view)
        // Passing the view model to the binding lets the layout's expressions read and write its
        // fields.
        mBinding.setViewModel(mChangeUserInfoActivityViewModel)
        // The clicked view passed to the action is ignored, and submit reads all input from the
        // view model.
        ClickUtils.bindClicks(
                object : ClickUtils.ClickAction<Any>{
                    override fun onClick(v: Any?) {
                        mChangeUserInfoActivityViewModel.submit()
                    }
                },
                changeButton
        )
        ClickUtils.bindClicks(
                object : ClickUtils.ClickAction<Any>{
                    override fun onClick(v: Any?) {
                        // The code send is a companion-level function that gets the instance
                        // passed in instead of being called on it.
                        ChangeUserInfoActivityViewModel.sendEmailCheckCode(mChangeUserInfoActivityViewModel)
                    }
                },
                btn_sendCheckCode
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_change_user_email
    }

    override fun onLazyLoad() {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
