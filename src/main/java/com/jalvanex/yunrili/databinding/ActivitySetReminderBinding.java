/*
 * Declares the set-reminder screen's view references plus two bindable slots, a view model and an
 * action handler. Subclasses implement the setters, and the getters return the stored fields.
 * Three views arrive through the constructor and are stored as given.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvanex.yunrili.ui.SetReminderActivity;
import com.jalvanex.yunrili.vm.SetReminderActivityViewModel;

public abstract class ActivitySetReminderBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView reminderList;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial enableSwitch;

  @Bindable
  protected SetReminderActivityViewModel mViewModel;

  @Bindable
  protected SetReminderActivity.ReminderActionHandler mHandler;

  protected ActivitySetReminderBinding(DataBindingComponent _bindingComponent, View _root,
      RelativeLayout rootLayout, RecyclerView recyclerView,
      com.google.android.material.switchmaterial.SwitchMaterial enableSwitch) {
    // 0 observable local fields: the base class tracks none here.
    super(_bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
    // The recyclerView parameter is exposed as reminderList.
    this.reminderList = recyclerView;
    this.enableSwitch = enableSwitch;
  }

  public abstract void setViewModel(@Nullable SetReminderActivityViewModel viewModel);

  @Nullable
  public SetReminderActivityViewModel getViewModel() {
    // Null until a value has been stored.
    return mViewModel;
  }

  public abstract void setHandler(
      @Nullable SetReminderActivity.ReminderActionHandler handler);

  @Nullable
  public SetReminderActivity.ReminderActionHandler getHandler() {
    return mHandler;
  }
}
