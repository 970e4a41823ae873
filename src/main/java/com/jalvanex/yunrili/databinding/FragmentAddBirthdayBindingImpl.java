/*
 * Binds the birthday form the same way as the anniversary form, but without a view model variable,
 * so its dirty bits sit one position lower. A reminder set through setReminder is observed.
 * Changes to its title, start time and remind description each set their own bit, and
 * executeBindings updates only the views whose mask matches. The input callback and the two row
 * click callbacks are installed on a full rebind. When a presenter is set, they call static
 * BaseViewModel methods with the current reminder.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvanex.yunrili.BR;

public class FragmentAddBirthdayBindingImpl extends FragmentAddBirthdayBinding implements com.jalvanex.yunrili.generated.callback.TextChangeListener.EntryChangeCallback, com.jalvanex.yunrili.generated.callback.ClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No ids are looked up; the four views are found through binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    private final com.jalvanex.yunrili.views.EntryInputView mboundView1;
    @NonNull
    private final com.jalvanex.yunrili.views.EntryLineView mboundView2;
    @NonNull
    private final com.jalvanex.yunrili.views.EntryLineView mboundView3;
    // listeners
    @Nullable
    private final com.jalvanex.yunrili.ui.base.BindingAdapters.InputChangeListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;

    public FragmentAddBirthdayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludedLayouts, sViewsWithIds));
    }
    private FragmentAddBirthdayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.jalvanex.yunrili.views.EntryInputView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.jalvanex.yunrili.views.EntryLineView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.jalvanex.yunrili.views.EntryLineView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.jalvanex.yunrili.generated.callback.TextChangeListener(this, 1);
        mCallback8 = new com.jalvanex.yunrili.generated.callback.ClickListener(this, 2);
        mCallback9 = new com.jalvanex.yunrili.generated.callback.ClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-rebind bit here and is part of every mask, so the first pass
                // fills all three views and sets the listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 26 (presenter) and 11 (reminder) are accepted. 33 returns false here because
        // this layout has no view model.
        if (26 == variableId) {
            setPresenter((com.jalvanex.yunrili.vm.BaseViewModel) variable);
        }
        else if (11 == variableId) {
            setReminder((com.jalvanex.yunrili.data.bean.reminders.ReminderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setPresenter(@Nullable com.jalvanex.yunrili.vm.BaseViewModel Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // Bit 0x2 appears in none of executeBindings' masks, so a new presenter only affects
            // later events.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public final void setReminder(@Nullable com.jalvanex.yunrili.data.bean.reminders.ReminderModel Reminder) {
        // Observing the reminder at slot 0 routes its property notifications into onFieldChange;
        // setting null stops observation of the previous one.
        updateRegistration(0, Reminder);
        this.reminder = Reminder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeReminder(fieldId);
        }
        return false;
    }
    private boolean onChangeReminder(int fieldId) {
        // BR._all marks the whole reminder dirty through 0x1, which every read mask contains.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock keeps a change that arrives mid-pass
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalvanex.yunrili.data.bean.reminders.ReminderModel reminder = this.reminder;
        java.lang.String reminderRemindDesc = null;
        java.lang.String reminderTitle = null;
        java.lang.String reminderStartTimeString = null;

        // 0x3d is the union of the three read masks. Example: fieldId 29 sets 0x10, and only 0x31
        // matches. So remindDesc is read and pushed to mboundView3, while the title and start time
        // views are left alone.
        if ((dirtyFlags & 0x3dL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                // With no reminder, the strings stay null and the views receive null.
                if (reminder != null) {
                    // read Reminder.remindDesc
                    reminderRemindDesc = reminder.getRemindDesc();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (reminder != null) {
                    // read Reminder.title
                    reminderTitle = reminder.getTitle();
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                if (reminder != null) {
                    // read Reminder.startTimeString
                    reminderStartTimeString = reminder.getStartTimeString();
                }
            }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            com.jalvanex.yunrili.ui.base.BindingAdapters.setInputContent(this.mboundView1, reminderTitle);
        }
        // Only the full-rebind bit installs the listeners.
        if ((dirtyFlags & 0x20L) != 0) {
            com.jalvanex.yunrili.ui.base.BindingAdapters.bindInputChanged(this.mboundView1, mCallback7);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setItemClick(this.mboundView2, mCallback8);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setItemClick(this.mboundView3, mCallback9);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            com.jalvanex.yunrili.ui.base.BindingAdapters.setItemDesc(this.mboundView2, reminderStartTimeString);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            com.jalvanex.yunrili.ui.base.BindingAdapters.setItemDesc(this.mboundView3, reminderRemindDesc);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnEntryInputChange(int sourceId , com.jalvanex.yunrili.views.EntryInputView callbackArg_0) {
        com.jalvanex.yunrili.data.bean.reminders.ReminderModel reminder = this.reminder;
        boolean presenterJavaLangObjectNull = false;
        com.jalvanex.yunrili.vm.BaseViewModel presenter = this.presenter;

        // The presenter must be non-null, but the call is static and uses only the input view and
        // the reminder.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
            com.jalvanex.yunrili.vm.BaseViewModel.bindTitle(callbackArg_0, reminder);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        boolean presenterJavaLangObjectNull = false;
        boolean presenterJavaLangObjectNull1 = false;
        com.jalvanex.yunrili.data.bean.reminders.ReminderModel reminder = this.reminder;
        com.jalvanex.yunrili.vm.BaseViewModel presenter = this.presenter;

        // A missing presenter or any source id other than 2 or 3 means the click does nothing.
        switch(sourceId) {
            case 2: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    com.jalvanex.yunrili.vm.BaseViewModel.onStartTimeClick(callbackArg_0, reminder);
                }
                break;
            }
            case 3: {
                presenterJavaLangObjectNull1 = (presenter) != (null);
                if (presenterJavaLangObjectNull1) {
                    com.jalvanex.yunrili.vm.BaseViewModel.onRemindClick(callbackArg_0, reminder);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): reminder
        flag 1 (0x2L): presenter
        flag 2 (0x4L): reminder.title
        flag 3 (0x8L): reminder.startTimeString
        flag 4 (0x10L): reminder.remindDesc
        flag 5 (0x20L): full rebind
    flag mapping end*/
}
