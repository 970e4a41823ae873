/*
 * Binds the anniversary entry form to AddActivityViewModel. onViewInit fetches the view model,
 * attaches it with a new BaseViewModel as presenter, and gives the layout the reminder held in
 * reminderSlot3.
 */
package com.jalvanex.yunrili.ui.fragment.add

import android.view.View
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.FragmentAddAnniversaryBinding
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.vm.AddActivityViewModel
import com.jalvanex.yunrili.vm.BaseViewModel

class AnniversaryFragment : BaseFragment() {

    lateinit var mAddActivityViewModel: AddActivityViewModel

    override fun getLayoutId(): Int = R.layout.fragment_add_anniversary

    override fun onViewInit(view: View) {
        mAddActivityViewModel = appViewModelProvider[AddActivityViewModel::class.java]
        val binding = FragmentAddAnniversaryBinding.bind(view)
        binding.setViewModel(mAddActivityViewModel)
        binding.setPresenter(BaseViewModel())
        // The slot is read once here, so putting another reminder into reminderSlot3 later does
        // not change which reminder this binding shows.
        binding.setReminder(mAddActivityViewModel.reminderSlot3.get())
    }

    override fun onLazyLoad() {}
}
