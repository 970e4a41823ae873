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
        binding.viewModel = mAddActivityViewModel
        // A fresh instance per view init, created directly rather than through the provider.
        binding.reminderActions = BaseViewModel()
        binding.reminder = mAddActivityViewModel.todoReminder.get()
    }

    override fun onLazyLoad() {}
}
