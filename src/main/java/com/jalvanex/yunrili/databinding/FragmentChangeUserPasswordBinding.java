/*
 * Declares the password-change screen's binding type: it holds the six views it exposes and the
 * ChangeUserInfoActivityViewModel variable. FragmentChangeUserPasswordBindingImpl fills in those
 * views and does the binding work.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel;

public abstract class FragmentChangeUserPasswordBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayoutCompat textLayout;

  @NonNull
  public final TextInputLayout newPasswordLayout;

  @NonNull
  public final TextInputLayout oldPasswordLayout;

  @NonNull
  public final TextInputLayout rePasswordLayout;

  @Bindable
  protected ChangeUserInfoActivityViewModel mViewModel;

  protected FragmentChangeUserPasswordBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatButton submitButton, ConstraintLayout rootLayout,
      LinearLayoutCompat textLayout, TextInputLayout newPasswordLayout,
      TextInputLayout oldPasswordLayout, TextInputLayout rePasswordLayout) {
    // Reserves five observable registration slots, matching the five fields the implementation
    // watches in slots 0 to 4.
    super(_bindingComponent, _root, 5);
    this.submitButton = submitButton;
    this.rootLayout = rootLayout;
    this.textLayout = textLayout;
    this.newPasswordLayout = newPasswordLayout;
    this.oldPasswordLayout = oldPasswordLayout;
    this.rePasswordLayout = rePasswordLayout;
  }

  /**
   * The implementation stores the reference, raises its view-model dirty bit and requests a
   * rebind.
   */
  public abstract void setViewModel(@Nullable ChangeUserInfoActivityViewModel viewModel);

  @Nullable
  public ChangeUserInfoActivityViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentChangeUserPasswordBinding bind(@NonNull View view) {
    // Uses the default binding component and binds the view as the fragment_change_user_password
    // layout before casting the result to this type.
    return (FragmentChangeUserPasswordBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_change_user_password);
  }
}
