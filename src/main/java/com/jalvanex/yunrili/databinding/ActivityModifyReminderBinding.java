/*
 * Declares the abstract binding for the reminder editing screen. It exposes the content
 * FrameLayout and the SimpleToolbar and holds two bindable variables: a
 * ModifyReminderActivityViewModel and a ReminderBindingHandler. ActivityModifyReminderBindingImpl
 * passes in the views and implements both setters. The getters return the stored fields.
 */
package com.jalvanex.yunrili.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ActivityModifyReminderBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.FrameLayout contentFrame;
    @NonNull
    public final com.jalvanex.yunrili.views.SimpleToolbar toolbar;
    // variables
    @Bindable
    protected com.jalvanex.yunrili.vm.ModifyReminderActivityViewModel mViewModel;
    @Bindable
    protected com.jalvanex.yunrili.ui.ModifyReminderActivity.ReminderBindingHandler mHandler;

    protected ActivityModifyReminderBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root
        , android.widget.FrameLayout contentFrame
        , com.jalvanex.yunrili.views.SimpleToolbar toolbar
        ) {
        // 0 local observable fields, because no observable is watched from this layout.
        super(bindingComponent, root, 0);
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
    }
    public abstract void setHandler(@Nullable com.jalvanex.yunrili.ui.ModifyReminderActivity.ReminderBindingHandler Handler);

    @Nullable
    public com.jalvanex.yunrili.ui.ModifyReminderActivity.ReminderBindingHandler getHandler() {
      return mHandler;
    }

    public abstract void setViewModel(@Nullable com.jalvanex.yunrili.vm.ModifyReminderActivityViewModel ViewModel);

    @Nullable
    public com.jalvanex.yunrili.vm.ModifyReminderActivityViewModel getViewModel() {
      return mViewModel;
    }
}
