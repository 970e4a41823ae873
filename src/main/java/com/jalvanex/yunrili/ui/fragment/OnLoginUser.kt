package com.jalvanex.yunrili.ui.fragment

import androidx.databinding.ObservableField
import com.jalvanex.yunrili.data.bean.UserModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Watches the login while the app started logged out: once a user signs in, the Home cards and
 * reminders are reloaded and reminders kept on the device are offered for merging.
 */
internal class OnLoginUser internal constructor(private val fragment: HomeFragment) : (ObservableField<UserModel>) -> Unit {
    override fun invoke(field: ObservableField<UserModel>) {
        field.get() ?: return
        fragment.mFMHomeViewModel.refreshSubscribes()
        HomeFragment.refreshSwipeLayout()
        val context = fragment.context ?: return
        MainScope().launch {
            fragment.showMergeLocalReminder(context)
        }
    }
}
