/*
 * Holds the two bindable variables of the fixed-festival card, a view model and an action handler.
 * The Impl class binds them to its views.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.vm.BaseViewModel;
import com.jalvanex.yunrili.vm.FixedFestivalViewModel;

public abstract class ItemSubFixedFestivalBinding extends ViewDataBinding {
    @Bindable
    protected BaseViewModel actionHandler;
    @Bindable
    protected FixedFestivalViewModel viewModel;

    protected ItemSubFixedFestivalBinding(DataBindingComponent bindingComponent, View root) {
        // Declares 2 observable local fields, one for dateText and one for festivalText.
        super(bindingComponent, root, 2);
    }
}
