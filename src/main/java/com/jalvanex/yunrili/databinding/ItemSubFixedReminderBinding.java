/*
 * Holds the two bindable variables of the fixed-reminder card, a view model and an action handler,
 * for its binding implementation.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.vm.BaseViewModel;
import com.jalvanex.yunrili.vm.FixedReminderViewModel;

public abstract class ItemSubFixedReminderBinding extends ViewDataBinding {
    @Bindable
    protected BaseViewModel actionHandler;
    @Bindable
    protected FixedReminderViewModel viewModel;

    protected ItemSubFixedReminderBinding(DataBindingComponent bindingComponent, View root) {
        // Declares a single observable local field slot for this card.
        super(bindingComponent, root, 1);
    }
}
