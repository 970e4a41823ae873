/*
 * Fills the anniversary form from a ReminderModel and forwards user input back to BaseViewModel.
 * setReminder starts observing the reminder, and each property change sets a dirty bit.
 * executeBindings turns those bits into targeted view updates: the title goes to the input view,
 * and the start time and remind text go to the two line views. Input and click events go through
 * three callbacks that are created once and installed on a full rebind. They act only when a
 * presenter is set, and then call static BaseViewModel methods with the current reminder. The view
 * model is stored but never read.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvanex.yunrili.BR;

public class FragmentAddAnniversaryBindingImpl extends FragmentAddAnniversaryBinding implements com.jalvanex.yunrili.generated.callback.TextChangeListener.EntryChangeCallback, com.jalvanex.yunrili.generated.callback.ClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no ids mapped, all four views come from binding tags in the layout.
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
    private final com.jalvanex.yunrili.ui.base.BindingAdapters.InputChangeListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public FragmentAddAnniversaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludedLayouts, sViewsWithIds));
    }
    private FragmentAddAnniversaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        mCallback3 = new com.jalvanex.yunrili.generated.callback.TextChangeListener(this, 1);
        mCallback6 = new com.jalvanex.yunrili.generated.callback.ClickListener(this, 3);
        mCallback5 = new com.jalvanex.yunrili.generated.callback.ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-rebind bit and matches every mask in executeBindings. The first
                // pass therefore reads all three reminder properties and installs the listeners.
                mDirtyFlags = 0x40L;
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
        // Ids 33, 26 and 11 select viewModel, presenter and reminder; any other id returns false.
        if (33 == variableId) {
            setViewModel((com.jalvanex.yunrili.vm.AddActivityViewModel) variable);
        }
        else if (26 == variableId) {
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
    public final void setViewModel(@Nullable com.jalvanex.yunrili.vm.AddActivityViewModel ViewModel) {
        // Unlike the other setters, this sets no dirty bit and sends no notification, since no
        // view reads the view model.
        this.viewModel = ViewModel;
    }
    @Override
    public final void setPresenter(@Nullable com.jalvanex.yunrili.vm.BaseViewModel Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // Bit 0x4 is in none of the masks executeBindings tests; the presenter matters only
            // when an event fires.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public final void setReminder(@Nullable com.jalvanex.yunrili.data.bean.reminders.ReminderModel Reminder) {
        // Moves the observer at slot 0 from the old reminder to the new one, so later changes
        // reach onFieldChange with localFieldId 0. Passing null just drops the observation.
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
        // A change to the whole object sets the reminder bit 0x1, which is in every read mask, so
        // all three values are reread.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so all three getters use the same reminder.
        com.jalvanex.yunrili.data.bean.reminders.ReminderModel reminder = this.reminder;
        java.lang.String reminderRemindDesc = null;
        java.lang.String reminderTitle = null;
        java.lang.String reminderStartTimeString = null;

        // Example: a title change sets 0x8. Both 0x8 & 0x79 and 0x8 & 0x49 are non-zero, while 0x8
        // & 0x61 and 0x8 & 0x51 are zero. So only the title is read and only mboundView1 is
        // updated.
        if ((dirtyFlags & 0x79L) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                // A null reminder leaves the string null, and the view is given null.
                if (reminder != null) {
                    // read Reminder.remindDesc
                    reminderRemindDesc = reminder.getRemindDesc();
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (reminder != null) {
                    // read Reminder.title
                    reminderTitle = reminder.getTitle();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (reminder != null) {
                    // read Reminder.startTimeString
                    reminderStartTimeString = reminder.getStartTimeString();
                }
            }
        }
        if ((dirtyFlags & 0x49L) != 0) {
            com.jalvanex.yunrili.ui.base.BindingAdapters.setInputContent(this.mboundView1, reminderTitle);
        }
        // Listeners are installed only on a full rebind; the callback objects themselves never
        // change.
        if ((dirtyFlags & 0x40L) != 0) {
            com.jalvanex.yunrili.ui.base.BindingAdapters.bindInputChanged(this.mboundView1, mCallback3);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setItemClick(this.mboundView2, mCallback5);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setItemClick(this.mboundView3, mCallback6);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            com.jalvanex.yunrili.ui.base.BindingAdapters.setItemDesc(this.mboundView2, reminderStartTimeString);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            com.jalvanex.yunrili.ui.base.BindingAdapters.setItemDesc(this.mboundView3, reminderRemindDesc);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnEntryInputChange(int sourceId , com.jalvanex.yunrili.views.EntryInputView callbackArg_0) {
        com.jalvanex.yunrili.data.bean.reminders.ReminderModel reminder = this.reminder;
        boolean presenterJavaLangObjectNull = false;
        // The presenter only gates the call. bindTitle is static and receives the input view and
        // the reminder, which may be null.
        com.jalvanex.yunrili.vm.BaseViewModel presenter = this.presenter;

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

        // Source 1 belongs to the text change callback and never arrives here, so it has no case.
        switch(sourceId) {
            case 3: {
                presenterJavaLangObjectNull1 = (presenter) != (null);
                if (presenterJavaLangObjectNull1) {
                    com.jalvanex.yunrili.vm.BaseViewModel.onRemindClick(callbackArg_0, reminder);
                }
                break;
            }
            case 2: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    com.jalvanex.yunrili.vm.BaseViewModel.onStartTimeClick(callbackArg_0, reminder);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): reminder
        flag 2 (0x4L): presenter
        flag 3 (0x8L): reminder.title
        flag 4 (0x10L): reminder.startTimeString
        flag 5 (0x20L): reminder.remindDesc
        flag 6 (0x40L): full rebind
    flag mapping end*/
}
