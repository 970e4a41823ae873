/*
 * Declares the home screen's binding type. It exposes thirteen views, from the calendar and the
 * swipe-refresh list to the header texts, and two bindable variables, an FMHomeViewModel and a
 * HomeFragment.DrawerClickHandler, whose setters a concrete subclass supplies. bind attaches an
 * already inflated fragment_home view tree through the default binding component.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.ui.fragment.HomeFragment;
import com.jalvanex.yunrili.views.AdvanceSwipeRefreshLayout;
import com.jalvanex.yunrili.vm.FMHomeViewModel;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LinearLayoutCompat weekLayout;

  @NonNull
  public final LinearLayoutCompat bottomLayout;

  @NonNull
  public final AdvanceSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final AppCompatTextView dateTextView;

  @NonNull
  public final AppCompatTextView lunarTextView;

  @Bindable
  protected FMHomeViewModel mHomeViewModel;

  @Bindable
  protected HomeFragment.DrawerClickHandler mClickHandler;

  /**
   * Each view is stored exactly as passed in, so callers must keep this parameter order. Several
   * parameters share a type (two RelativeLayout, two LinearLayoutCompat, three AppCompatTextView),
   * and swapping any of them would still compile.
   */
  protected FragmentHomeBinding(DataBindingComponent _bindingComponent, View _root,
      RelativeLayout rootLayout, CalendarLayout calendarLayout, CalendarView calendarView,
      ConstraintLayout contentLayout, AppCompatImageView imageView,
      LinearLayoutCompat weekLayout, LinearLayoutCompat bottomLayout,
      AdvanceSwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView,
      RelativeLayout headerLayout, AppCompatTextView titleTextView,
      AppCompatTextView dateTextView, AppCompatTextView lunarTextView) {
    // Reserves three observable registration slots for the subclass's change tracking.
    super(_bindingComponent, _root, 3);
    this.rootLayout = rootLayout;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.weekLayout = weekLayout;
    this.bottomLayout = bottomLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.recyclerView = recyclerView;
    this.headerLayout = headerLayout;
    this.titleTextView = titleTextView;
    this.dateTextView = dateTextView;
    this.lunarTextView = lunarTextView;
  }

  /**
   * The concrete subclass stores the value; getHomeViewModel returns it, or null before any call.
   */
  public abstract void setHomeViewModel(@Nullable FMHomeViewModel homeViewModel);

  @Nullable
  public FMHomeViewModel getHomeViewModel() {
    return mHomeViewModel;
  }

  /**
   * getClickHandler returns null until a handler has been set through this method.
   */
  public abstract void setClickHandler(@Nullable HomeFragment.DrawerClickHandler clickHandler);

  @Nullable
  public HomeFragment.DrawerClickHandler getClickHandler() {
    return mClickHandler;
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View view) {
    // The result is cast to this type, so the view must have been inflated from fragment_home.
    return (FragmentHomeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_home);
  }
}
