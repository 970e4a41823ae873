/*
 * Declares the views and bindable variables for the reminder group info screen, which a subclass
 * stores and rebinds. The four view fields are final and set once by the constructor. The click
 * handler and view model live in protected fields that only the abstract setters change, and the
 * getters read them back as they are.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvanex.yunrili.ui.ReminderGroupInfoActivity;
import com.jalvanex.yunrili.views.SimpleToolbar;
import com.jalvanex.yunrili.vm.ReminderGroupInfoViewModel;

public abstract class ActivityReminderGroupInfoBinding extends ViewDataBinding {
  // variables
  @Bindable
  protected ReminderGroupInfoActivity.ActionHandler mClickProxy;
  @Bindable
  protected ReminderGroupInfoViewModel mViewModel;

  // views
  @NonNull
  public final AppCompatButton button;
  @NonNull
  public final LinearLayoutCompat containerLayout;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final SimpleToolbar toolbar;

  protected ActivityReminderGroupInfoBinding(DataBindingComponent bindingComponent, View root_,
      AppCompatButton button, LinearLayoutCompat containerLayout,
      RecyclerView recyclerView, SimpleToolbar toolbar) {
    // Eight observable slots are reserved, matching the eight view-model fields watched through
    // onFieldChange in the implementation.
    super(bindingComponent, root_, 8);this.button = button;
    this.containerLayout = containerLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
  // abstract setters
  public abstract void setClickProxy(@Nullable ReminderGroupInfoActivity.ActionHandler v);

  @Nullable
  public ReminderGroupInfoActivity.ActionHandler getClickProxy() {
    return mClickProxy;
  }

  public abstract void setViewModel(@Nullable ReminderGroupInfoViewModel v);

  @Nullable
  public ReminderGroupInfoViewModel getViewModel() {
    return mViewModel;
  }
}
