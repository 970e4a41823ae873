/*
 * Declares the digital-clock screen's binding type, with two bindable variables (a
 * SubClockViewModel and a BaseViewModel) and a bind helper for the fragment_digital layout.
 * FragmentDigitalBindingImpl supplies the setters and the view updates.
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

public abstract class FragmentDigitalBinding extends ViewDataBinding {
  @Bindable
  protected SubClockViewModel mSubClockViewModel;

  @Bindable
  protected BaseViewModel mClockViewModel;

  protected FragmentDigitalBinding(DataBindingComponent _bindingComponent, View _root) {
    // Reserves one observable registration slot, which the implementation uses for the
    // timezoneData field.
    super(_bindingComponent, _root, 1);
  }

  public abstract void setSubClockViewModel(@Nullable SubClockViewModel subClockViewModel);

  @Nullable
  public SubClockViewModel getSubClockViewModel() {
    return mSubClockViewModel;
  }

  public abstract void setClockViewModel(@Nullable BaseViewModel clockViewModel);

  @Nullable
  public BaseViewModel getClockViewModel() {
    return mClockViewModel;
  }

  @NonNull
  public static FragmentDigitalBinding bind(@NonNull View view) {
    return (FragmentDigitalBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_digital);
  }
}
