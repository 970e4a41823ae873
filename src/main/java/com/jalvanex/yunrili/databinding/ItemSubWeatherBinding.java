/*
 * Base binding for the weather card layout: it exposes the root layout and view pager as public
 * fields and holds the @Bindable view model and handler that the implementing class reads when
 * binding and on clicks.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.jalvanex.yunrili.vm.BaseViewModel;
import com.jalvanex.yunrili.vm.SubWeatherViewModel;

public abstract class ItemSubWeatherBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayoutCompat weatherRoot;
    @NonNull
    public final ViewPager viewPager;
    @Bindable
    protected SubWeatherViewModel mViewModel;
    @Bindable
    protected BaseViewModel mHandler;

    protected ItemSubWeatherBinding(DataBindingComponent bindingComponent, View root_view, LinearLayoutCompat weatherRoot, ViewPager viewPager) {
        // The 2 reserves the two observable slots the implementation uses for weather info and
        // area name.
        super(bindingComponent, root_view, 2);
        this.weatherRoot = weatherRoot;
        this.viewPager = viewPager;
    }
}
