/*
 * Exposes the user-center screen's views as final fields fixed at construction: a logout button,
 * an avatar image, five row layouts and three switches. It also holds a bindable
 * LoginActivityViewModel. The subclass supplies setViewModel and the rebinding that follows it.
 * getViewModel returns the stored model, which stays null until set.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jalvanex.yunrili.vm.LoginActivityViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ActivityUserCenterBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton logoutButton;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final RelativeLayout avatarRow;

  @NonNull
  public final RelativeLayout nicknameRow;

  @NonNull
  public final RelativeLayout phoneRow;

  @NonNull
  public final RelativeLayout cacheRow;

  @NonNull
  public final RelativeLayout aboutRow;

  @NonNull
  public final SwitchMaterial firstSwitch;

  @NonNull
  public final SwitchMaterial secondSwitch;

  @NonNull
  public final SwitchMaterial thirdSwitch;

  /**
   * Protected so the subclass can assign it directly before flagging a rebind.
   */
  @Bindable
  protected LoginActivityViewModel viewModel;

  protected ActivityUserCenterBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatButton logoutButton, CircleImageView avatarImage, RelativeLayout avatarRow, RelativeLayout nicknameRow,
      RelativeLayout phoneRow, RelativeLayout cacheRow, RelativeLayout aboutRow, SwitchMaterial firstSwitch,
      SwitchMaterial secondSwitch, SwitchMaterial thirdSwitch) {
    // The 6 is the number of observable fields the subclass tracks, and it must match the
    // registration slots 0 through 5 that ActivityUserCenterBindingImpl passes to
    // updateRegistration; changing one side without the other breaks those slots.
    super(_bindingComponent, _root, 6);
    this.logoutButton = logoutButton;
    this.avatarImage = avatarImage;
    this.avatarRow = avatarRow;
    this.nicknameRow = nicknameRow;
    this.phoneRow = phoneRow;
    this.cacheRow = cacheRow;
    this.aboutRow = aboutRow;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.thirdSwitch = thirdSwitch;
  }

  public abstract void setViewModel(@Nullable LoginActivityViewModel viewModel);

  @Nullable
  public LoginActivityViewModel getViewModel() {
    return viewModel;
  }
}
