/*
 * Declares the invite screen's five view references and a single bindable click-handler variable,
 * which a subclass stores and rebinds through the abstract setter. The views are final and
 * supplied once by the constructor. The getter returns whatever the setter last stored.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.ui.ReminderGroupInviteActivity;
import com.jalvanex.yunrili.views.SimpleToolbar;

public abstract class ActivityReminderGroupInviteBinding extends ViewDataBinding {
  // variables
  @Bindable
  protected ReminderGroupInviteActivity.TabClickListener mClickProxy;

  // views
  @NonNull
  public final AppCompatButton button;
  @NonNull
  public final AppCompatImageView firstImage;
  @NonNull
  public final AppCompatImageView secondImage;
  @NonNull
  public final SimpleToolbar toolbar;
  @NonNull
  public final AppCompatTextView titleText;

  protected ActivityReminderGroupInviteBinding(DataBindingComponent bindingComponent, View root_,
      AppCompatButton button, AppCompatImageView firstImage,
      AppCompatImageView secondImage, SimpleToolbar toolbar, AppCompatTextView titleText) {
    // Zero observable slots are reserved: this layout watches no observable fields and binds only
    // the click handler variable.
    super(bindingComponent, root_, 0);this.button = button;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }
  // abstract setter
  public abstract void setClickProxy(@Nullable ReminderGroupInviteActivity.TabClickListener v);

  @Nullable
  public ReminderGroupInviteActivity.TabClickListener getClickProxy() {
    return mClickProxy;
  }
}
