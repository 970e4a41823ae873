/*
 * Lets the user change one account field at a time (nick, password, mobile or email) by swapping a
 * single fragment inside one container. initData creates the shared view model, inflates the
 * data-bound layout and hands the model to the binding. The binding adapter in the companion reads
 * an integer from the layout, picks the fragment and action-bar title for it, and replaces
 * whatever fragment currentFragment last recorded. onDestroy puts the model's step back to 0.
 */
package com.jalvanex.yunrili.ui

import android.widget.FrameLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.ActivityChangeUserInfoBinding
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.ui.fragment.ChangeUserEmailFragment
import com.jalvanex.yunrili.ui.fragment.ChangeUserMobileFragment
import com.jalvanex.yunrili.ui.fragment.ChangeUserNickFragment
import com.jalvanex.yunrili.ui.fragment.ChangeUserPasswordFragment
import com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel

class ChangeUserInfoActivity : BaseActivity() {

    private lateinit var mChangeUserInfoActivityViewModel: ChangeUserInfoActivityViewModel
    /**
     * The fragment most recently added by applyChildStatus, kept so the next switch can remove it
     * from the container; null until the first switch.
     */
    private var currentFragment: Fragment? = null

    override fun initView() {}

    override fun initData() {
        // The model comes from getAppViewModelProvider rather than this activity, so its step
        // value is not cleared just because the activity goes away.
        mChangeUserInfoActivityViewModel =
            getAppViewModelProvider().get(ChangeUserInfoActivityViewModel::class.java)
        val binding = DataBindingUtil
            .setContentView<ActivityChangeUserInfoBinding>(
                this,
                R.layout.activity_change_user_info
            )
        binding.setChangeUserInfoViewModel(mChangeUserInfoActivityViewModel)
        // Registers the model with observeLoadable from BaseActivity.
        observeLoadable(mChangeUserInfoActivityViewModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting step to 0 leaves it on a value that applyChildStatus ignores through its else
        // branch.
        mChangeUserInfoActivityViewModel.step.set(0)
    }

    companion object {
        /**
         * JvmStatic exposes this as a static Java method, which data binding needs for a binding
         * adapter. With requireAll false, the adapter also runs for views that set only this
         * attribute.
         */
        @JvmStatic
        @BindingAdapter(value = ["changeChildStatus"], requireAll = false)
        fun applyChildStatus(fl: FrameLayout, change: Int) {
            // Takes the hosting activity from the FrameLayout's context, which gives access to its
            // action bar, fragment manager and currentFragment.
            val context = fl.context as ChangeUserInfoActivity? ?: return
            // Values 1 to 4 select nick, password, mobile and email; any other value, such as the
            // 0 set in onDestroy, changes nothing. For example, 2 sets the change_password_title
            // title and shows ChangeUserPasswordFragment.
            when (change) {
                1 -> {
                    context.supportActionBar?.setTitle(context.getString(R.string.change_user_nick_title))
                    val fragmentManager = context.supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    // The old fragment is removed in the same transaction that adds the new one,
                    // so the container never holds two of these fragments at once.
                    if (context.currentFragment != null) {
                        transaction.remove(context.currentFragment!!)
                    }
                    // Builds the fragment through its declared no-argument constructor.
                    // isAccessible allows the call even if that constructor is not public.
                    context.currentFragment = ChangeUserNickFragment::class.java.getDeclaredConstructor().apply {
                        isAccessible = true
                    }.newInstance()
                    transaction.add(context.findViewById<FrameLayout>(R.id.fragment_container).id, context.currentFragment!!)
                    // commit schedules the transaction rather than running it at once, so the new
                    // fragment is attached a little later on the main thread.
                    transaction.commit()
                }
                2 -> {
                    context.supportActionBar?.setTitle(context.getString(R.string.change_password_title))
                    val fragmentManager = context.supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    if (context.currentFragment != null) {
                        transaction.remove(context.currentFragment!!)
                    }
                    context.currentFragment = ChangeUserPasswordFragment::class.java.getDeclaredConstructor().apply {
                        isAccessible = true
                    }.newInstance()
                    transaction.add(context.findViewById<FrameLayout>(R.id.fragment_container).id, context.currentFragment!!)
                    transaction.commit()
                }
                3 -> {
                    context.supportActionBar?.setTitle(context.getString(R.string.change_mobile_title))
                    val fragmentManager = context.supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    if (context.currentFragment != null) {
                        transaction.remove(context.currentFragment!!)
                    }
                    context.currentFragment = ChangeUserMobileFragment::class.java.getDeclaredConstructor().apply {
                        isAccessible = true
                    }.newInstance()
                    transaction.add(context.findViewById<FrameLayout>(R.id.fragment_container).id, context.currentFragment!!)
                    transaction.commit()
                }
                4 -> {
                    context.supportActionBar?.setTitle(context.getString(R.string.change_email_title))
                    val fragmentManager = context.supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    if (context.currentFragment != null) {
                        transaction.remove(context.currentFragment!!)
                    }
                    context.currentFragment = ChangeUserEmailFragment::class.java.getDeclaredConstructor().apply {
                        isAccessible = true
                    }.newInstance()
                    transaction.add(context.findViewById<FrameLayout>(R.id.fragment_container).id, context.currentFragment!!)
                    transaction.commit()
                }
                else -> {
                }
            }
        }
    }

}
