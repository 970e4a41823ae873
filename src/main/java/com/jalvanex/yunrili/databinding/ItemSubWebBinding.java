/*
 * Base binding for the web card layout: it exposes the root layout as a public field and holds the
 * bindable view model and event handler; the 2 passed to super reserves slots for the
 * height-to-width ratio and the API URL.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.vm.BaseViewModel;
import com.jalvanex.yunrili.vm.SubWebViewModel;

public abstract class ItemSubWebBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayoutCompat rootLayout;
    @Bindable
    protected SubWebViewModel mViewModel;
    @Bindable
    protected BaseViewModel mEventHandler;

    protected ItemSubWebBinding(DataBindingComponent bindingComponent, View root_view, LinearLayoutCompat rootLayout) {
        super(bindingComponent, root_view, 2);
        this.rootLayout = rootLayout;
    }
}
