/*
 * Declares the views and bindable variables for the schedule entry layout: an icon view, a label
 * view, a reminder, a ScheduleFragment click handler and an AddActivityViewModel. A concrete
 * subclass implements the three setters and decides how each value reaches the views, and the
 * getters return whatever was last stored. bind attaches the binding to an already inflated
 * fragment_add_schedule view.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.data.bean.reminders.ReminderModel;
import com.jalvanex.yunrili.ui.fragment.add.ScheduleFragment;
import com.jalvanex.yunrili.vm.AddActivityViewModel;

public abstract class FragmentAddScheduleBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView labelView;

  @Bindable
  protected ReminderModel mReminder;

  @Bindable
  protected ScheduleFragment.ScheduleClickHandler mScheduleHandler;

  @Bindable
  protected AddActivityViewModel mViewModel;

  protected FragmentAddScheduleBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatImageView iconView, AppCompatTextView labelView) {
    // 2 reserves two local slots in which the subclass can register observed values.
    super(_bindingComponent, _root, 2);
    this.iconView = iconView;
    this.labelView = labelView;
  }

  public abstract void setReminder(@Nullable ReminderModel reminder);

  @Nullable
  public ReminderModel getReminder() {
    return mReminder;
  }

  public abstract void setScheduleHandler(@Nullable ScheduleFragment.ScheduleClickHandler scheduleHandler);

  @Nullable
  public ScheduleFragment.ScheduleClickHandler getScheduleHandler() {
    return mScheduleHandler;
  }

  public abstract void setViewModel(@Nullable AddActivityViewModel viewModel);

  @Nullable
  public AddActivityViewModel getViewModel() {
    return mViewModel;
  }

  public static FragmentAddScheduleBinding bind(@NonNull View view) {
    // Uses the default component and the fragment_add_schedule layout id; the cast relies on that
    // layout producing this binding type.
    return (FragmentAddScheduleBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_add_schedule);
  }
}
