/*
 * Abstract base for the clock-setting binding. It holds the recycler view and toolbar passed in by
 * the implementation, plus the bindable presenter, which the subclass's setPresenter writes.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvanex.yunrili.ui.ClockSettingActivity;
import com.jalvanex.yunrili.views.SimpleToolbar;

public abstract class ActivityClockSettingBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SimpleToolbar toolbar;

  @Bindable
  protected ClockSettingActivity.ClockSettingPresenter presenter;

  protected ActivityClockSettingBinding(DataBindingComponent _bindingComponent, View _root,
      RecyclerView recyclerView, SimpleToolbar toolbar) {
    // Passes zero observable local fields, so onFieldChange in the subclass has nothing to handle.
    super(_bindingComponent, _root, 0);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setPresenter(@Nullable ClockSettingActivity.ClockSettingPresenter presenter);

  @Nullable
  public ClockSettingActivity.ClockSettingPresenter getPresenter() {
    return presenter;
  }
}
