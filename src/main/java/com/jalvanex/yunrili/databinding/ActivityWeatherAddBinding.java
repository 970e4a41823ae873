/*
 * Exposes the city-adding screen's views as final fields set once in the constructor: a search
 * field, a header, a hot-city title, two city lists and a toolbar. It also holds two bindable
 * variables, a KeyCityList and a WeatherAddViewModel handler. Only the handler has an abstract
 * setter here, and the subclass defines how each variable is stored and rebound.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvanex.yunrili.data.bean.subs.KeyCityList;
import com.jalvanex.yunrili.ui.WeatherAddActivity;
import com.jalvanex.yunrili.views.SimpleToolbar;

public abstract class ActivityWeatherAddBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final RecyclerView hotCityRecycler;

  @NonNull
  public final RecyclerView searchResultRecycler;

  @NonNull
  public final SimpleToolbar toolbar;

  @NonNull
  public final AppCompatTextView hotTitle;

  /**
   * Has no getter or abstract setter in this class; it is written only through setVariable in the
   * subclass.
   */
  @Bindable
  protected KeyCityList cityList;

  @Bindable
  protected WeatherAddActivity.WeatherAddViewModel handler;

  protected ActivityWeatherAddBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatEditText searchInput, RelativeLayout headerLayout, RecyclerView hotCityRecycler,
      RecyclerView searchResultRecycler, SimpleToolbar toolbar, AppCompatTextView hotTitle) {
    // Zero observable fields means neither variable is watched for internal changes, so updates
    // reach the views only through explicit setter calls.
    super(_bindingComponent, _root, 0);
    this.searchInput = searchInput;
    this.headerLayout = headerLayout;
    this.hotCityRecycler = hotCityRecycler;
    this.searchResultRecycler = searchResultRecycler;
    this.toolbar = toolbar;
    this.hotTitle = hotTitle;
  }

  public abstract void setHandler(@Nullable WeatherAddActivity.WeatherAddViewModel handler);

  @Nullable
  public WeatherAddActivity.WeatherAddViewModel getHandler() {
    return handler;
  }
}
