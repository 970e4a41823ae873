/*
 * Declares the views for the change-email form: a title, cancel and confirm buttons, and an email
 * input and a code input, each with its own error text view. It also holds a bindable
 * ChangeUserInfoActivityViewModel. A subclass implements setViewModel, and the constructor only
 * stores the views it is handed. bind attaches to an inflated fragment_change_user_email view
 * using the default component.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel;

public abstract class FragmentChangeUserEmailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final AppCompatTextView emailErrorView;

  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final AppCompatTextView codeErrorView;

  /**
   * getViewModel returns this field exactly as stored.
   */
  @Bindable
  protected ChangeUserInfoActivityViewModel viewModel;

  protected FragmentChangeUserEmailBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatTextView titleView, AppCompatButton cancelButton, AppCompatButton confirmButton,
      TextInputEditText emailInput, AppCompatTextView emailErrorView, TextInputEditText codeInput,
      AppCompatTextView codeErrorView) {
    // 7 reserves seven slots in which the implementation can register observed values.
    super(_bindingComponent, _root, 7);
    this.titleView = titleView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.emailInput = emailInput;
    this.emailErrorView = emailErrorView;
    this.codeInput = codeInput;
    this.codeErrorView = codeErrorView;
  }

  public abstract void setViewModel(@Nullable ChangeUserInfoActivityViewModel viewModel);

  @Nullable
  public ChangeUserInfoActivityViewModel getViewModel() {
    return viewModel;
  }

  public static FragmentChangeUserEmailBinding bind(@NonNull View view) {
    // The cast relies on the layout id producing this binding type.
    return (FragmentChangeUserEmailBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_change_user_email);
  }
}
