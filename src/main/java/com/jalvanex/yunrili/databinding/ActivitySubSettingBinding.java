/*
 * Gives a sub-settings screen typed, non-null references to its toolbar, tab strip and pager, plus
 * a bindable event handler; a concrete subclass supplies setHandler, and getHandler returns
 * whatever that setter last stored.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalvanex.yunrili.ui.SubSettingActivity;
import com.jalvanex.yunrili.views.SimpleToolbar;

public abstract class ActivitySubSettingBinding extends ViewDataBinding {
  @NonNull
  public final SimpleToolbar toolbar;

  @NonNull
  public final SmartTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Protected so the implementing subclass can assign it in setHandler before asking for a rebind.
   */
  @Bindable
  protected SubSettingActivity.SubSettingEventHandler mHandler;

  protected ActivitySubSettingBinding(DataBindingComponent _bindingComponent, View _root,
      SimpleToolbar toolbar, SmartTabLayout tabLayout, ViewPager viewPager) {
    // Passes 0 as the observable-field count, so this binding watches no observable fields of its
    // own and the views change only through direct access or the handler setter.
    super(_bindingComponent, _root, 0);
    this.toolbar = toolbar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public abstract void setHandler(@Nullable SubSettingActivity.SubSettingEventHandler handler);

  @Nullable
  public SubSettingActivity.SubSettingEventHandler getHandler() {
    return mHandler;
  }
}
