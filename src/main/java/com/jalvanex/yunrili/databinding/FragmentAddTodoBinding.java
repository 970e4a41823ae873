/*
 * Declares the bindable variables for the to-do entry layout: a reminder, a BaseViewModel of
 * reminder actions and an AddActivityViewModel, with no named views exposed.
 * FragmentAddTodoBindingImpl supplies the setters and the view updates; bind attaches to an
 * inflated fragment_add_todo view using the default component.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.data.bean.reminders.ReminderModel;
import com.jalvanex.yunrili.vm.AddActivityViewModel;
import com.jalvanex.yunrili.vm.BaseViewModel;

public abstract class FragmentAddTodoBinding extends ViewDataBinding {
  @Bindable
  protected ReminderModel mReminder;

  @Bindable
  protected BaseViewModel mReminderActions;

  @Bindable
  protected AddActivityViewModel mViewModel;

  protected FragmentAddTodoBinding(DataBindingComponent _bindingComponent, View _root) {
    // One observed slot, which the implementation uses for the reminder.
    super(_bindingComponent, _root, 1);
  }

  public abstract void setReminder(@Nullable ReminderModel reminder);

  @Nullable
  public ReminderModel getReminder() {
    return mReminder;
  }

  public abstract void setReminderActions(@Nullable BaseViewModel reminderActions);

  @Nullable
  public BaseViewModel getReminderActions() {
    return mReminderActions;
  }

  public abstract void setViewModel(@Nullable AddActivityViewModel viewModel);

  @Nullable
  public AddActivityViewModel getViewModel() {
    return mViewModel;
  }

  public static FragmentAddTodoBinding bind(@NonNull View view) {
    // The cast relies on the layout id producing this binding type.
    return (FragmentAddTodoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_add_todo);
  }
}
