/*
 * Declares the settings screen's view references and two bindable variables, a SettingViewModel
 * and a SettingEventHandler. Views are passed in already resolved and stored as public final
 * fields. The setters are left to subclasses, while the getters return the protected fields as
 * they stand. The base class is told to reserve eight observable slots, which the subclass fills
 * with the view model's observable fields.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.ui.SettingActivity;
import com.jalvanex.yunrili.vm.SettingViewModel;

public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView backIv;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial switchOne;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial switchTwo;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial switchThree;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial switchFour;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial switchFive;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial switchSix;

  @NonNull
  public final AppCompatTextView versionTv;

  @Bindable
  protected SettingViewModel viewModel;

  @Bindable
  protected SettingActivity.SettingEventHandler handler;

  protected ActivitySettingBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatImageView appCompatImageView, RelativeLayout rootLayout,
      RelativeLayout itemLayout,
      com.google.android.material.switchmaterial.SwitchMaterial switchOne,
      com.google.android.material.switchmaterial.SwitchMaterial switchTwo,
      com.google.android.material.switchmaterial.SwitchMaterial switchThree,
      com.google.android.material.switchmaterial.SwitchMaterial switchFour,
      com.google.android.material.switchmaterial.SwitchMaterial switchFive,
      com.google.android.material.switchmaterial.SwitchMaterial switchSix, AppCompatTextView versionTv) {
    // 8 slots, numbered 0 to 7, for observables registered with updateRegistration; each slot
    // holds at most one observable at a time.
    super(_bindingComponent, _root, 8);
    // The first parameter, typed as a plain image view, becomes backIv.
    this.backIv = appCompatImageView;
    this.rootLayout = rootLayout;
    this.itemLayout = itemLayout;
    this.switchOne = switchOne;
    this.switchTwo = switchTwo;
    this.switchThree = switchThree;
    this.switchFour = switchFour;
    this.switchFive = switchFive;
    this.switchSix = switchSix;
    this.versionTv = versionTv;
  }

  public abstract void setViewModel(@Nullable SettingViewModel viewModel);

  @Nullable
  public SettingViewModel getViewModel() {
    // Returns the field as last stored, which can be null.
    return viewModel;
  }

  public abstract void setHandler(
      @Nullable SettingActivity.SettingEventHandler handler);

  @Nullable
  public SettingActivity.SettingEventHandler getHandler() {
    // Like getViewModel, this returns the last stored handler, possibly null.
    return handler;
  }
}
