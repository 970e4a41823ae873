/*
 * Binds the countdown entry form to AddActivityViewModel, with a new BaseViewModel presenter and
 * the reminder from reminderSlot4. The setup mirrors the anniversary form except for the slot it
 * reads.
 */
package com.jalvanex.yunrili.ui.fragment.add

import android.view.View
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.FragmentAddCountdownBinding
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.vm.AddActivityViewModel
import com.jalvanex.yunrili.vm.BaseViewModel

class CountdownFragment : BaseFragment() {

    lateinit var mAddActivityViewModel: AddActivityViewModel

    override fun getLayoutId(): Int = R.layout.fragment_add_countdown

    override fun onViewInit(view: View) {
        mAddActivityViewModel = appViewModelProvider[AddActivityViewModel::class.java]
        val binding = FragmentAddCountdownBinding.bind(view)
        binding.setViewModel(mAddActivityViewModel)
        binding.setPresenter(BaseViewModel())
        // Read once at view creation, so replacing reminderSlot4's value later does not rebind the
        // form.
        binding.setReminder(mAddActivityViewModel.reminderSlot4.get())
    }

    override fun onLazyLoad() {}
}
