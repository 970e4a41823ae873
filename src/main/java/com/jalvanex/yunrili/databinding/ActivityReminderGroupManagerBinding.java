/*
 * Declares the abstract binding for the reminder-group manager screen. It holds two bindable
 * variables, a view model and a handler, and exposes two views from the layout, the action button
 * and the toolbar. The setters are left to the implementation class.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.ui.ReminderGroupManagerActivity.SyncDialogViewModel;
import com.jalvanex.yunrili.vm.ReminderGroupManagerViewModel;

public abstract class ActivityReminderGroupManagerBinding extends ViewDataBinding {

    @Bindable
    protected ReminderGroupManagerViewModel mViewModel;
    @Bindable
    protected SyncDialogViewModel mHandler;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton actionButton;
    @NonNull
    public final com.jalvanex.yunrili.views.SimpleToolbar toolbar;

    protected ActivityReminderGroupManagerBinding(DataBindingComponent _bindingComponent, View _root
        , androidx.appcompat.widget.AppCompatButton actionButton
        , com.jalvanex.yunrili.views.SimpleToolbar toolbar
        ) {
        // The 5 is the number of observable fields the implementation registers. It matches the
        // five local field ids, 0 to 4, handled in its onFieldChange.
        super(_bindingComponent, _root, 5);
        this.actionButton = actionButton;
        this.toolbar = toolbar;
    }
    public abstract void setViewModel(@Nullable ReminderGroupManagerViewModel viewModel);

    @Nullable
    public ReminderGroupManagerViewModel getViewModel() {
      return mViewModel;
    }
    public abstract void setHandler(@Nullable SyncDialogViewModel handler);

    @Nullable
    public SyncDialogViewModel getHandler() {
      return mHandler;
    }
}
