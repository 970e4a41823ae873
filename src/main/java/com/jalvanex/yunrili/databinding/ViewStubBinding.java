/*
 * Declares the views and the two bindable view models for a generated subclass to bind. The
 * subclass supplies the setters, which must also schedule a rebind. The getters here just return
 * the stored fields.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.jalvanex.yunrili.views.NoScrollViewPager;
import com.jalvanex.yunrili.vm.BaseViewModel;
import com.jalvanex.yunrili.vm.MainActivityViewSubViewModel;

public abstract class ViewStubBinding extends ViewDataBinding {
    @NonNull
    public final BottomNavigationViewEx bottomNavigation;
    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final NoScrollViewPager viewPager;
    /**
     * The subclass reads this model's enabled flag on each rebind.
     */
    @Bindable
    protected MainActivityViewSubViewModel subViewModel;
    /**
     * Checked only for null when the relative layout is clicked, and never used to update a view.
     */
    @Bindable
    protected BaseViewModel pagerViewModel;

    protected ViewStubBinding(DataBindingComponent bindingComponent, View root, BottomNavigationViewEx bottomNavigation,
            RelativeLayout relativeLayout, NoScrollViewPager viewPager) {
        // The 1 is the number of observable registration slots the subclass uses; slot 0 holds the
        // enabled flag.
        super(bindingComponent, root, 1);
        this.bottomNavigation = bottomNavigation;
        this.relativeLayout = relativeLayout;
        this.viewPager = viewPager;
    }

    public abstract void setSubViewModel(@Nullable MainActivityViewSubViewModel subViewModel);

    @Nullable
    public MainActivityViewSubViewModel getSubViewModel() {
      return subViewModel;
    }

    public abstract void setPagerViewModel(@Nullable BaseViewModel pagerViewModel);

    @Nullable
    public BaseViewModel getPagerViewModel() {
      return pagerViewModel;
    }

}
