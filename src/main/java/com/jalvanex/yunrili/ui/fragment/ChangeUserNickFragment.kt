/*
 * Lets the user change the nickname. onViewInit binds the layout to the
 * ChangeUserInfoActivityViewModel from appViewModelProvider, so the input goes straight into the
 * view model through data binding. Clicks on changeButton call viewModel.submit(), which sends the
 * change.
 */
package com.jalvanex.yunrili.ui.fragment

import android.view.View
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.FragmentChangeUserNickBinding
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.utils.ClickUtils
import com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel

/**
 * 修改昵称
 */
class ChangeUserNickFragment : BaseFragment() {

    private lateinit var viewModel: ChangeUserInfoActivityViewModel

    override fun onViewInit(view: View) {
        viewModel =
            appViewModelProvider.get(ChangeUserInfoActivityViewModel::class.java)
        val binding = FragmentChangeUserNickBinding.bind(view)
        binding.setViewModel(viewModel)

        // The button has no handling of its own; validation and sending are left to submit().
        ClickUtils.bindClicks(
            { _: Any? ->
                viewModel.submit()
            },
            requireView().findViewById(R.id.changeButton)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_change_user_nick
    }

    override fun onLazyLoad() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
