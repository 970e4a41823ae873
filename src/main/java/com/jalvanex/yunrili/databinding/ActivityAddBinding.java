/*
 * Declares the views and variables of the add screen's layout binding: five view references
 * resolved when the layout is inflated, plus a click handler and two view models that the concrete
 * binding reads when it refreshes the views. The setters are abstract so the generated subclass
 * can record each new value, mark it dirty and schedule a rebind. The getters only return the last
 * value set, which is null until a setter runs.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalvanex.yunrili.ui.AddActivity;
import com.jalvanex.yunrili.views.ScrollViewCanControlPager;
import com.jalvanex.yunrili.views.SimpleToolbar;
import com.jalvanex.yunrili.vm.AddActivityViewModel;
import com.jalvanex.yunrili.vm.ReminderGroupManagerViewModel;

public abstract class ActivityAddBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final SimpleToolbar toolbar;

  @NonNull
  public final SmartTabLayout tabLayout;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final ScrollViewCanControlPager pager;

  /**
   * The subclass reads this handler when a toolbar button is clicked, so a handler set at any
   * point applies from the next click on.
   */
  @Bindable
  protected AddActivity.DataBindingHandler mClickHandler;

  @Bindable
  protected ReminderGroupManagerViewModel mReminderGroupViewModel;

  @Bindable
  protected AddActivityViewModel mAddViewModel;

  protected ActivityAddBinding(DataBindingComponent _bindingComponent, View _root,
      RelativeLayout contentLayout, SimpleToolbar toolbar,
      SmartTabLayout tabLayout, AppCompatTextView titleView, ScrollViewCanControlPager pager) {
    // The 3 reserves three observable-field slots for change listeners, which the subclass
    // registers while binding: canSave, titleText and selectedGroupName.
    super(_bindingComponent, _root, 3);
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
    this.tabLayout = tabLayout;
    this.titleView = titleView;
    this.pager = pager;
  }

  public abstract void setClickHandler(@Nullable AddActivity.DataBindingHandler clickHandler);

  @Nullable
  public AddActivity.DataBindingHandler getClickHandler() {
    return mClickHandler;
  }

  public abstract void setReminderGroupViewModel(@Nullable ReminderGroupManagerViewModel reminderGroupViewModel);

  @Nullable
  public ReminderGroupManagerViewModel getReminderGroupViewModel() {
    return mReminderGroupViewModel;
  }

  public abstract void setAddViewModel(@Nullable AddActivityViewModel addViewModel);

  @Nullable
  public AddActivityViewModel getAddViewModel() {
    return mAddViewModel;
  }
}
