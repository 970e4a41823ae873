/*
 * Declares the abstract binding for the message screen. It holds the tab strip and the ViewPager
 * found in the layout, plus two bindable variables: a MessageActivityViewModel and a
 * MessageActivityViewModelProvider handler. ActivityMessageBindingImpl supplies the views through
 * the constructor and implements setViewModel.
 */
package com.jalvanex.yunrili.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ActivityMessageBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final com.ogaclejapan.smarttablayout.SmartTabLayout tabLayout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;
    // variables
    @Bindable
    protected com.jalvanex.yunrili.vm.MessageActivityViewModel mViewModel;
    @Bindable
    protected com.jalvanex.yunrili.ui.MessageActivity.MessageActivityViewModelProvider mHandler;

    protected ActivityMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root
        , com.ogaclejapan.smarttablayout.SmartTabLayout tabLayout
        , androidx.viewpager.widget.ViewPager viewPager
        ) {
        // The 0 is the count of local observable fields, because this layout observes none.
        super(bindingComponent, root, 0);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
    public abstract void setViewModel(@Nullable com.jalvanex.yunrili.vm.MessageActivityViewModel ViewModel);

    @Nullable
    public com.jalvanex.yunrili.vm.MessageActivityViewModel getViewModel() {
      return mViewModel;
    }
}
