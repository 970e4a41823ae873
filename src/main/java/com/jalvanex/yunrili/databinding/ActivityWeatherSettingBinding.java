/*
 * Holds the weather settings screen's views as final fields fixed at construction, plus a bindable
 * SaveClickListener handler. The views are a title, a list area with its city RecyclerView, an
 * empty-state layout, summary and description texts, a save label and a toolbar. A subclass
 * provides setHandler, and getHandler returns the stored handler, which is null until one is set.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvanex.yunrili.ui.WeatherSettingActivity;
import com.jalvanex.yunrili.views.SimpleToolbar;

public abstract class ActivityWeatherSettingBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final RecyclerView cityRecycler;

  @NonNull
  public final SimpleToolbar toolbar;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final AppCompatTextView saveText;

  /**
   * Protected so the implementing subclass can store it in setHandler before rebinding.
   */
  @Bindable
  protected WeatherSettingActivity.SaveClickListener handler;

  protected ActivityWeatherSettingBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatTextView titleText, LinearLayout listLayout, RelativeLayout emptyLayout,
      RecyclerView cityRecycler, SimpleToolbar toolbar, TextView summaryText,
      TextView descriptionText, AppCompatTextView saveText) {
    // Zero tracked observable fields, so the views change only through direct access or
    // setHandler.
    super(_bindingComponent, _root, 0);
    this.titleText = titleText;
    this.listLayout = listLayout;
    this.emptyLayout = emptyLayout;
    this.cityRecycler = cityRecycler;
    this.toolbar = toolbar;
    this.summaryText = summaryText;
    this.descriptionText = descriptionText;
    this.saveText = saveText;
  }

  public abstract void setHandler(@Nullable WeatherSettingActivity.SaveClickListener handler);

  @Nullable
  public WeatherSettingActivity.SaveClickListener getHandler() {
    return handler;
  }
}
