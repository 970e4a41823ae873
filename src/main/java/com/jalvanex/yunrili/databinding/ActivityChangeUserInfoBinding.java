/*
 * Declares the change-user-info screen's binding: one root frame view and one view model variable,
 * whose setter the generated subclass implements to mark the binding dirty and schedule a rebind.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel;

public abstract class ActivityChangeUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootFrame;

  @Bindable
  protected ChangeUserInfoActivityViewModel mChangeUserInfoViewModel;

  protected ActivityChangeUserInfoBinding(DataBindingComponent _bindingComponent, View _root,
      FrameLayout rootFrame) {
    // Reserves a single observable-field slot, which the subclass uses for the view model's step
    // field.
    super(_bindingComponent, _root, 1);
    this.rootFrame = rootFrame;
  }

  public abstract void setChangeUserInfoViewModel(@Nullable ChangeUserInfoActivityViewModel changeUserInfoViewModel);

  @Nullable
  public ChangeUserInfoActivityViewModel getChangeUserInfoViewModel() {
    return mChangeUserInfoViewModel;
  }
}
