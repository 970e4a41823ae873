/*
 * Binds the to-do entry form to AddActivityViewModel. It gives the form a new BaseViewModel as
 * reminderActions and shows the reminder held in reminderSlot0.
 */
package com.jalvanex.yunrili.ui.fragment.add

import android.view.View
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.FragmentAddTodoBinding
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.vm.AddActivityViewModel
import com.jalvanex.yunrili.vm.BaseViewModel

class TodoFragment : BaseFragment() {

    lateinit var mAddActivityViewModel: AddActivityViewModel

    override fun getLayoutId(): Int = R.layout.fragment_add_todo

    override fun onViewInit(view: View) {
        mAddActivityViewModel = appViewModelProvider[AddActivityViewModel::class.java]
        val binding = FragmentAddTodoBinding.bind(view)
        binding.setViewModel(mAddActivityViewModel)
        binding.setReminderActions(BaseViewModel())
        // The slot is read once here, so replacing the value in reminderSlot0 later does not
        // change which reminder this binding shows.
        binding.setReminder(mAddActivityViewModel.reminderSlot0.get())
    }

    override fun onLazyLoad() {}
}
