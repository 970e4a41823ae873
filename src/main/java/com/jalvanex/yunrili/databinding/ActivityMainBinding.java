/*
 * Abstract base for the main binding. It holds the drawer, content, list and overlay-stub views
 * plus two bindable variables, a view model and a navigation handler. Each variable has an
 * abstract setter and a plain getter.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvanex.yunrili.ui.MainActivity;
import com.jalvanex.yunrili.vm.MainActivityViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayoutCompat contentLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final RecyclerView drawerMenuList;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final RecyclerView mainList;

  /**
   * A ViewStubProxy rather than a view, because the stub's layout is inflated only on demand; the
   * proxy then holds the inflated view and its binding.
   */
  @NonNull
  public final ViewStubProxy overlayStub;

  @Bindable
  protected MainActivityViewModel mViewModel;

  /**
   * Stays null until the subclass setter runs, as does mViewModel.
   */
  @Bindable
  protected MainActivity.NavigationHandler mHandler;

  protected ActivityMainBinding(DataBindingComponent _bindingComponent, View _root, DrawerLayout drawerLayout,
      LinearLayoutCompat contentLayout, FrameLayout fragmentContainer,
      RelativeLayout headerLayout, RecyclerView drawerMenuList, RelativeLayout footerLayout,
      RecyclerView mainList, ViewStubProxy overlayStub) {
    // The third argument sets eight observable local-field slots, which the subclass uses to track
    // observables bound in this layout.
    super(_bindingComponent, _root, 8);
    this.drawerLayout = drawerLayout;
    this.contentLayout = contentLayout;
    this.fragmentContainer = fragmentContainer;
    this.headerLayout = headerLayout;
    this.drawerMenuList = drawerMenuList;
    this.footerLayout = footerLayout;
    this.mainList = mainList;
    this.overlayStub = overlayStub;
  }

  public abstract void setViewModel(@Nullable MainActivityViewModel viewModel);

  @Nullable
  public MainActivityViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setHandler(@Nullable MainActivity.NavigationHandler handler);

  @Nullable
  public MainActivity.NavigationHandler getHandler() {
    return mHandler;
  }
}
