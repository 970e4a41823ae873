/*
 * Declares the countdown form's binding, with three bindable variables: an AddActivityViewModel,
 * the ReminderModel being edited and a BaseViewModel presenter. They are kept in m-prefixed fields
 * that a subclass writes through the abstract setters. bind attaches to an existing root of
 * fragment_add_countdown through the default binding component.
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

public abstract class FragmentAddCountdownBinding extends ViewDataBinding {
    /**
     * The getters return these fields directly, so a subclass must assign mViewModel, mReminder
     * and mPresenter for the values to be visible to callers.
     */
    @Bindable
    protected AddActivityViewModel mViewModel;
    @Bindable
    protected ReminderModel mReminder;
    @Bindable
    protected BaseViewModel mPresenter;

    protected FragmentAddCountdownBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot for a subclass to register an observed object in.
        super(bindingComponent, root, 1);
    }
    public abstract void setViewModel(@Nullable AddActivityViewModel viewModel);

    @Nullable
    public AddActivityViewModel getViewModel() {
      return mViewModel;
    }

    public abstract void setPresenter(@Nullable BaseViewModel presenter);

    @Nullable
    public BaseViewModel getPresenter() {
      return mPresenter;
    }

    public abstract void setReminder(@Nullable ReminderModel reminder);

    @Nullable
    public ReminderModel getReminder() {
      return mReminder;
    }

    public static FragmentAddCountdownBinding bind(@NonNull View root) {
        // Casts whatever binding the default component produces for this root and the
        // fragment_add_countdown layout id.
        return (FragmentAddCountdownBinding) bind(DataBindingUtil.getDefaultComponent(), root, R.layout.fragment_add_countdown);
    }
}
