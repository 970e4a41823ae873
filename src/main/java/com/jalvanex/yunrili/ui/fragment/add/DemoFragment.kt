/*
 * Binds the to-do layout to AddActivityViewModel and to nothing else.
 */
package com.jalvanex.yunrili.ui.fragment.add

import android.view.View
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.FragmentAddTodoBinding
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.vm.AddActivityViewModel

class DemoFragment : BaseFragment() {

    lateinit var mAddActivityViewModel: AddActivityViewModel

    override fun getLayoutId(): Int = R.layout.fragment_add_todo

    override fun onViewInit(view: View) {
        mAddActivityViewModel = appViewModelProvider[AddActivityViewModel::class.java]
        val binding = FragmentAddTodoBinding.bind(view)
        binding.setViewModel(mAddActivityViewModel)
    }

    override fun onLazyLoad() {}
}
