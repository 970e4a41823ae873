/*
 * Holds the shared fields for the clock subscription card: its view pager, root layout and
 * segmented tab, plus two bindable variables. The Impl class assigns these and binds them.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.views.CustomViewpager;
import com.jalvanex.yunrili.views.segmentedtab.SegmentedTab;
import com.jalvanex.yunrili.vm.BaseViewModel;
import com.jalvanex.yunrili.vm.SubClockViewModel;

public abstract class ItemSubClockBinding extends ViewDataBinding {
    @NonNull
    public final CustomViewpager clockViewPager;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    @NonNull
    public final SegmentedTab segmentedTab;
    @Bindable
    protected BaseViewModel actionHandler;
    @Bindable
    protected SubClockViewModel viewModel;
    protected ItemSubClockBinding(DataBindingComponent bindingComponent, View root, CustomViewpager clockViewPager, androidx.appcompat.widget.LinearLayoutCompat rootLayout, SegmentedTab segmentedTab) {
        // Passes 1 as the count of observable local fields, which matches the single timezoneData
        // slot handled in onFieldChange.
        super(bindingComponent, root, 1);
        this.clockViewPager = clockViewPager;
        this.rootLayout = rootLayout;
        this.segmentedTab = segmentedTab;
    }
}
