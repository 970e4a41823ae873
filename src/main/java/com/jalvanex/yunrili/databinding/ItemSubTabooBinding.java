/*
 * Declares the binding for a taboo card layout: the public llRoot view, plus handler and
 * view-model fields that a subclass fills in setVariable. The last argument of the super call
 * reserves one local observable slot, used for the view model's tabooCard.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.vm.BaseViewModel;
import com.jalvanex.yunrili.vm.SubLunarSuitableTabooViewModel;

public abstract class ItemSubTabooBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llRoot;
    @Bindable
    protected BaseViewModel handler;
    @Bindable
    protected SubLunarSuitableTabooViewModel viewModel;
    protected ItemSubTabooBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root
        , androidx.appcompat.widget.LinearLayoutCompat llRoot
    ) {
        super(_bindingComponent, _root, 1);
        this.llRoot = llRoot;
    }
}
