/*
 * Declares the clock-add screen's binding: an input field, a content layout, two RecyclerViews and
 * a toolbar resolved at inflation, plus one bindable presenter that the generated subclass sets.
 * Passing 0 to the parent registers no observable fields, so nothing in this binding refreshes
 * itself from field changes.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvanex.yunrili.ui.ClockAddActivity;
import com.jalvanex.yunrili.views.SimpleToolbar;

public abstract class ActivityClockAddBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText inputEdit;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RecyclerView firstRecyclerView;

  @NonNull
  public final RecyclerView secondRecyclerView;

  @NonNull
  public final SimpleToolbar toolbar;

  @Bindable
  protected ClockAddActivity.ClockAddPresenter clockAddHandler;

  protected ActivityClockAddBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatEditText inputEdit, RelativeLayout contentLayout,
      RecyclerView firstRecyclerView, RecyclerView secondRecyclerView, SimpleToolbar toolbar) {
    super(_bindingComponent, _root, 0);
    this.inputEdit = inputEdit;
    this.contentLayout = contentLayout;
    this.firstRecyclerView = firstRecyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setClockAddHandler(
      @Nullable ClockAddActivity.ClockAddPresenter clockAddHandler);

  @Nullable
  public ClockAddActivity.ClockAddPresenter getClockAddHandler() {
    // Returns null until setClockAddHandler has been called, and after that the last presenter
    // set.
    return clockAddHandler;
  }
}
