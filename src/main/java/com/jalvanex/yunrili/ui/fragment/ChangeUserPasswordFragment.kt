/*
 * Lets the user change the password. onViewInit binds the layout to the
 * ChangeUserInfoActivityViewModel from appViewModelProvider, so the password fields are held in
 * the view model through data binding. changeButton clicks call viewModel.submit(). The nick and
 * mobile fragments use the same view model type.
 */
package com.jalvanex.yunrili.ui.fragment

import android.view.View
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.FragmentChangeUserPasswordBinding
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.utils.ClickUtils
import com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel

/**
 * 修改密码
 */
class ChangeUserPasswordFragment : BaseFragment() {

    private lateinit var viewModel: ChangeUserInfoActivityViewModel

    override fun onViewInit(view: View) {
        viewModel =
            appViewModelProvider.get(ChangeUserInfoActivityViewModel::class.java)
        val binding = FragmentChangeUserPasswordBinding.bind(view)
        binding.setViewModel(viewModel)

        // Only the submit step is wired here; the entered values reach the view model through the
        // binding.
        ClickUtils.bindClicks(
            { _: Any? ->
                viewModel.submit()
            },
            requireView().findViewById(R.id.changeButton)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_change_user_password
    }

    override fun onLazyLoad() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
