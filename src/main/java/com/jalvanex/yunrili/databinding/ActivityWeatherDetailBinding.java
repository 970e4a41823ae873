/*
 * Gives a weather detail screen typed access to its toolbar, tab strip and pager, with a bindable
 * WeatherDetailHandler. The subclass implements setHandler, and getHandler returns whatever was
 * last stored, or null.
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
import com.jalvanex.yunrili.ui.WeatherDetailActivity;
import com.jalvanex.yunrili.views.SimpleToolbar;

public abstract class ActivityWeatherDetailBinding extends ViewDataBinding {
  @NonNull
  public final SimpleToolbar toolbar;

  @NonNull
  public final SmartTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Protected so the subclass can assign it before flagging a rebind.
   */
  @Bindable
  protected WeatherDetailActivity.WeatherDetailHandler handler;

  protected ActivityWeatherDetailBinding(DataBindingComponent _bindingComponent, View _root,
      SimpleToolbar toolbar, SmartTabLayout tabLayout, ViewPager viewPager) {
    // No observable fields are tracked, so the handler reaches the views only through setHandler.
    super(_bindingComponent, _root, 0);
    this.toolbar = toolbar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public abstract void setHandler(@Nullable WeatherDetailActivity.WeatherDetailHandler handler);

  @Nullable
  public WeatherDetailActivity.WeatherDetailHandler getHandler() {
    return handler;
  }
}
