/*
 * Abstract base for the login binding. It holds 35 view references for account and phone-code
 * login, register, agreement and hint text, plus the bindable view model. The implementation fills
 * every field from the view array built by mapBindings. The base only stores them and exposes the
 * model through getViewModel.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalvanex.yunrili.views.ProgressViewMe;
import com.jalvanex.yunrili.vm.LoginActivityViewModel;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  /**
   * Like every view field here, it is final and non-null. ActivityLoginBindingImpl fills this one
   * from slot 19 of its view array.
   */
  @NonNull
  public final TextView sendCodeText;

  /**
   * Slot 2. This button and registerButton (slot 1) are the only fields the implementation styles
   * in executeBindings.
   */
  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final AppCompatButton registerButton;

  /**
   * The three dividers come from slots 12, 21 and 9, in field order, and are plain Views.
   */
  @NonNull
  public final View dividerPassword;

  @NonNull
  public final View dividerPhoneCode;

  @NonNull
  public final View dividerUserName;

  /**
   * The three inputs come from slots 17, 11 and 7, in field order. Their matching clear buttons
   * below come from slots 18, 13 and 8.
   */
  @NonNull
  public final EditText phoneCodeInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final EditText userNameInput;

  @NonNull
  public final ImageButton clearPasswordButton;

  @NonNull
  public final ImageButton clearPhoneCodeButton;

  @NonNull
  public final ImageButton clearUserNameButton;

  @NonNull
  public final ImageButton togglePasswordButton;

  @NonNull
  public final AppCompatImageView phoneIcon;

  @NonNull
  public final AppCompatImageView userNameIcon;

  @NonNull
  public final AppCompatImageView passwordIcon;

  @NonNull
  public final AppCompatImageView codeIcon;

  /**
   * accountLoginLayout comes from slot 24 and phoneLoginLayout from slot 5.
   */
  @NonNull
  public final LinearLayout accountLoginLayout;

  @NonNull
  public final LinearLayout phoneLoginLayout;

  @NonNull
  public final ProgressViewMe progressView;

  @NonNull
  public final RelativeLayout inputLayout;

  @NonNull
  public final RelativeLayout inputLayoutPassword;

  @NonNull
  public final RelativeLayout inputLayoutPhoneCode;

  /**
   * The Material text fields and their layouts come from slots 31, 33, 30 and 32, in field order.
   */
  @NonNull
  public final TextInputEditText userNameField;

  @NonNull
  public final TextInputEditText passwordField;

  @NonNull
  public final TextInputLayout userNameLayout;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextView forgotPasswordText;

  @NonNull
  public final TextView hintText;

  /**
   * loginTabText and registerTabText (slots 34 and 35) are AppCompatTextViews, unlike the other
   * text views.
   */
  @NonNull
  public final AppCompatTextView loginTabText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView registerText;

  @NonNull
  public final AppCompatTextView registerTabText;

  @NonNull
  public final TextView switchModeText;

  /**
   * Written by setViewModel or setVariable in the implementation, and null until one of them runs.
   */
  @Bindable
  protected LoginActivityViewModel viewModel;

  protected ActivityLoginBinding(DataBindingComponent _bindingComponent, View _root,
      TextView sendCodeText, AppCompatButton loginButton, TextView agreementText,
      AppCompatButton registerButton, View dividerPassword, View dividerPhoneCode,
      View dividerUserName, EditText phoneCodeInput, EditText passwordInput,
      EditText userNameInput, ImageButton clearPasswordButton, ImageButton clearPhoneCodeButton,
      ImageButton clearUserNameButton, ImageButton togglePasswordButton,
      AppCompatImageView phoneIcon, AppCompatImageView userNameIcon,
      AppCompatImageView passwordIcon, AppCompatImageView codeIcon,
      LinearLayout accountLoginLayout, LinearLayout phoneLoginLayout, ProgressViewMe progressView,
      RelativeLayout inputLayout, RelativeLayout inputLayoutPassword,
      RelativeLayout inputLayoutPhoneCode, TextInputEditText userNameField,
      TextInputEditText passwordField, TextInputLayout userNameLayout,
      TextInputLayout passwordLayout, TextView forgotPasswordText, TextView hintText,
      AppCompatTextView loginTabText, TextView titleText, TextView registerText,
      AppCompatTextView registerTabText, TextView switchModeText) {
    // Zero observable local fields, so changes inside the view model are not tracked through
    // onFieldChange. The parameters arrive in field order and are stored without checks.
    super(_bindingComponent, _root, 0);
    this.sendCodeText = sendCodeText;
    this.loginButton = loginButton;
    this.agreementText = agreementText;
    this.registerButton = registerButton;
    this.dividerPassword = dividerPassword;
    this.dividerPhoneCode = dividerPhoneCode;
    this.dividerUserName = dividerUserName;
    this.phoneCodeInput = phoneCodeInput;
    this.passwordInput = passwordInput;
    this.userNameInput = userNameInput;
    this.clearPasswordButton = clearPasswordButton;
    this.clearPhoneCodeButton = clearPhoneCodeButton;
    this.clearUserNameButton = clearUserNameButton;
    this.togglePasswordButton = togglePasswordButton;
    this.phoneIcon = phoneIcon;
    this.userNameIcon = userNameIcon;
    this.passwordIcon = passwordIcon;
    this.codeIcon = codeIcon;
    this.accountLoginLayout = accountLoginLayout;
    this.phoneLoginLayout = phoneLoginLayout;
    this.progressView = progressView;
    this.inputLayout = inputLayout;
    this.inputLayoutPassword = inputLayoutPassword;
    this.inputLayoutPhoneCode = inputLayoutPhoneCode;
    this.userNameField = userNameField;
    this.passwordField = passwordField;
    this.userNameLayout = userNameLayout;
    this.passwordLayout = passwordLayout;
    this.forgotPasswordText = forgotPasswordText;
    this.hintText = hintText;
    this.loginTabText = loginTabText;
    this.titleText = titleText;
    this.registerText = registerText;
    this.registerTabText = registerTabText;
    this.switchModeText = switchModeText;
  }

  public abstract void setViewModel(@Nullable LoginActivityViewModel viewModel);

  @Nullable
  public LoginActivityViewModel getViewModel() {
    return viewModel;
  }
}
