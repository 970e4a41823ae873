/*
 * Declares the bindable variables for the analog clock layout: a SubClockViewModel and a
 * BaseViewModel of reminder actions. FragmentAnalogBindingImpl implements the setters; bind
 * attaches to an inflated fragment_analog view using the default component.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.vm.BaseViewModel;
import com.jalvanex.yunrili.vm.SubClockViewModel;

public abstract class FragmentAnalogBinding extends ViewDataBinding {
  @Bindable
  protected SubClockViewModel mClockViewModel;

  @Bindable
  protected BaseViewModel mReminderActions;

  protected FragmentAnalogBinding(DataBindingComponent _bindingComponent, View _root) {
    // One observed slot, which the implementation uses for the clock view model's timezoneData
    // field.
    super(_bindingComponent, _root, 1);
  }

  public abstract void setClockViewModel(@Nullable SubClockViewModel clockViewModel);

  @Nullable
  public SubClockViewModel getClockViewModel() {
    return mClockViewModel;
  }

  public abstract void setReminderActions(@Nullable BaseViewModel reminderActions);

  @Nullable
  public BaseViewModel getReminderActions() {
    return mReminderActions;
  }

  public static FragmentAnalogBinding bind(@NonNull View view) {
    // The cast relies on the layout id producing this binding type.
    return (FragmentAnalogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_analog);
  }
}
