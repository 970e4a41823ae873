/*
 * Declares the birthday form's binding, with a bindable ReminderModel being edited and a
 * BaseViewModel presenter, both set by a subclass. bind attaches to an existing root of
 * fragment_add_birthday through the default binding component.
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
import com.jalvanex.yunrili.vm.BaseViewModel;

public abstract class FragmentAddBirthdayBinding extends ViewDataBinding {
    @Bindable
    protected ReminderModel reminder;
    @Bindable
    protected BaseViewModel presenter;

    protected FragmentAddBirthdayBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot is reserved, used for the reminder.
        super(bindingComponent, root, 1);
    }
    public abstract void setPresenter(@Nullable BaseViewModel presenter);

    @Nullable
    public BaseViewModel getPresenter() {
      return presenter;
    }

    public abstract void setReminder(@Nullable ReminderModel reminder);

    @Nullable
    public ReminderModel getReminder() {
      return reminder;
    }

    public static FragmentAddBirthdayBinding bind(@NonNull View root) {
        return (FragmentAddBirthdayBinding) bind(DataBindingUtil.getDefaultComponent(), root, R.layout.fragment_add_birthday);
    }
}
