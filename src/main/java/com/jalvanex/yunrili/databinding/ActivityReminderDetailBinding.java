/*
 * Declares the view references and bindable variables for the reminder detail screen: a button and
 * a toolbar, plus a click handler and a view model. A subclass stores the two variables and
 * rebinds them through the abstract setters. The getters return the stored fields directly, so
 * they reflect only what those setters last stored.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.ui.ReminderDetailActivity;
import com.jalvanex.yunrili.views.SimpleToolbar;
import com.jalvanex.yunrili.vm.ReminderDetailActivityViewModel;

public abstract class ActivityReminderDetailBinding extends ViewDataBinding {
  // variables
  @Bindable
  protected ReminderDetailActivity.ReminderDetailHandler mClickProxy;
  @Bindable
  protected ReminderDetailActivityViewModel mViewModel;

  // views
  @NonNull
  public final AppCompatButton button;
  @NonNull
  public final SimpleToolbar toolbar;

  protected ActivityReminderDetailBinding(DataBindingComponent bindingComponent, View root_,
      AppCompatButton button, SimpleToolbar toolbar) {
    // The third argument tells ViewDataBinding how many observable fields this binding may
    // register, here 15.
    super(bindingComponent, root_, 15);this.button = button;
    this.toolbar = toolbar;
  }
  // abstract setters
  public abstract void setClickProxy(@Nullable ReminderDetailActivity.ReminderDetailHandler v);

  @Nullable
  public ReminderDetailActivity.ReminderDetailHandler getClickProxy() {
    return mClickProxy;
  }

  public abstract void setViewModel(@Nullable ReminderDetailActivityViewModel v);

  @Nullable
  public ReminderDetailActivityViewModel getViewModel() {
    return mViewModel;
  }
}
