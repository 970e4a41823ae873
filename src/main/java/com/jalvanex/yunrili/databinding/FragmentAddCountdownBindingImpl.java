/*
 * Binds the countdown entry form: a title input and three tappable rows for start time, repeat and
 * reminder, all fed from one ReminderModel. Setting the reminder or presenter ORs a bit into
 * mDirtyFlags and requests a rebind. Property changes on the observed reminder arrive in
 * onFieldChange and set finer bits. executeBindings later takes a snapshot of those bits, clears
 * them and pushes only the affected strings through BindingAdapters. Input and click events come
 * back through the two callback methods, keyed by source id, and reach static BaseViewModel
 * handlers only while a presenter is set.
 */
package com.jalvanex.yunrili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.data.bean.reminders.ReminderModel;
import com.jalvanex.yunrili.generated.callback.ClickListener;
import com.jalvanex.yunrili.generated.callback.TextChangeListener;
import com.jalvanex.yunrili.ui.base.BindingAdapters;
import com.jalvanex.yunrili.views.EntryInputView;
import com.jalvanex.yunrili.views.EntryLineView;
import com.jalvanex.yunrili.vm.AddActivityViewModel;
import com.jalvanex.yunrili.vm.BaseViewModel;

/**
 * Serves as its own callback target: the TextChangeListener and ClickListener instances built in
 * the constructor are given this object and a source id, which the callback methods switch on to
 * tell the rows apart.
 */
public class FragmentAddCountdownBindingImpl extends FragmentAddCountdownBinding implements TextChangeListener.EntryChangeCallback, ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are null because the layout has no included layouts and no extra id-mapped views,
        // so mapBindings finds the views by tag alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayoutCompat mboundView0;
    @NonNull
    private final EntryInputView mboundView1;
    @NonNull
    private final EntryLineView mboundView2;
    @NonNull
    private final EntryLineView mboundView3;
    @NonNull
    private final EntryLineView mboundView4;
    // listeners
    @Nullable
    private final BindingAdapters.InputChangeListener mOldViewEntryChangeAndroidx_databindingAdapter_InputChangeListener;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback3;

    public FragmentAddCountdownBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five is the number of tagged views; mapBindings returns them in an array indexed 0 to 4,
        // which the private constructor casts to the concrete view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentAddCountdownBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        // Each tag is cleared once its view has been captured, since the tag only served to locate
        // the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (EntryInputView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (EntryLineView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (EntryLineView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (EntryLineView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        this.mOldViewEntryChangeAndroidx_databindingAdapter_InputChangeListener = new TextChangeListener(this, 1);
        this.mCallback2 = new ClickListener(this, 2);
        this.mCallback4 = new ClickListener(this, 4);
        this.mCallback3 = new ClickListener(this, 3);
        // Must come after the listeners exist: it replaces the all-ones field initializer with
        // 0x80, so the first executeBindings attaches every listener and reads every reminder
        // value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-refresh bit; every mask tested in executeBindings includes it,
                // so one invalidation redoes all reads and all listener wiring.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit not yet consumed by executeBindings counts as pending, including 0x4 from
            // setPresenter, which no binding step reads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable ids: 33 view model, 26 presenter, 11 reminder
        if (33 == variableId) {
            setViewModel((AddActivityViewModel) variable);
        }
        else if (26 == variableId) {
            setPresenter((BaseViewModel) variable);
        }
        else if (11 == variableId) {
            setReminder((ReminderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable AddActivityViewModel ViewModel) {
        // Only stored: no dirty bit is set and no rebind is requested, and nothing in this class
        // reads mViewModel.
        this.mViewModel = ViewModel;
    }
    @Override
    public final void setPresenter(@Nullable BaseViewModel Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // No view depends on 0x4; the click and input callbacks read mPresenter when an event
            // fires, so a new presenter takes effect without any view update.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public final void setReminder(@Nullable ReminderModel Reminder) {
        // Registers the reminder under local slot 0 before storing it, so its later property
        // changes reach onFieldChange with localFieldId 0; passing null drops the previous
        // registration.
        updateRegistration(0, Reminder);
        this.mReminder = Reminder;
        synchronized(this) {
            // 0x1 means a whole new reminder and is part of every per-property mask, so it
            // refreshes the title and all three row descriptions.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the reminder, is observed; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeReminder(fieldId);
        }
        return false;
    }
    // reminder property ids: 0 whole object, 4 title, 5 start time, 13 repeat, 29 remind
    private boolean onChangeReminder(int fieldId) {
        // Each recognised id sets exactly one bit that executeBindings tests through its masks;
        // returning true reports a relevant change, while unknown ids return false and leave the
        // flags untouched.
        if (fieldId == 0) {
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
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change that arrives while views are being
            // updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String reminderRemindDesc = null;
        String reminderRepeatDesc = null;
        String reminderTitle = null;
        String reminderStartTimeString = null;
        ReminderModel reminder = mReminder;

        // 0xf9 is the union of every bit that needs a reminder value (0x80, 0x40, 0x20, 0x10, 0x8,
        // 0x1); with a null reminder every string stays null and null is passed to the adapters.
        if ((dirtyFlags & 0xf9L) != 0) {
                // Each read checks its own mask: a title-only change gives dirtyFlags 0x8, which
                // hits 0x89 but misses 0xc1, 0xa1 and 0x91, so only getTitle runs.
                if ((dirtyFlags & 0xc1L) != 0 && reminder != null) {
                    // read reminder.remindDesc
                    reminderRemindDesc = reminder.getRemindDesc();
                }
                if ((dirtyFlags & 0x89L) != 0 && reminder != null) {
                    // read reminder.title
                    reminderTitle = reminder.getTitle();
                }
                if ((dirtyFlags & 0xa1L) != 0 && reminder != null) {
                    // read reminder.repeatDesc
                    reminderRepeatDesc = reminder.getRepeatDesc();
                }
                if ((dirtyFlags & 0x91L) != 0 && reminder != null) {
                    // read reminder.startTimeString
                    reminderStartTimeString = reminder.getStartTimeString();
                }
        }
        if ((dirtyFlags & 0x89L) != 0) {
            // Uses the same mask as the title read, so the input is written only in a pass that
            // just read the title.
            BindingAdapters.setInputContent(this.mboundView1, reminderTitle);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // The listener objects are final, so they are attached only on a full refresh and
            // later passes skip this block.
            BindingAdapters.bindInputChanged(this.mboundView1, mOldViewEntryChangeAndroidx_databindingAdapter_InputChangeListener);
            BindingAdapters.setItemClick(this.mboundView2, mCallback2);
            BindingAdapters.setItemClick(this.mboundView3, mCallback3);
            BindingAdapters.setItemClick(this.mboundView4, mCallback4);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            BindingAdapters.setItemDesc(this.mboundView2, reminderStartTimeString);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            BindingAdapters.setItemDesc(this.mboundView3, reminderRepeatDesc);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            BindingAdapters.setItemDesc(this.mboundView4, reminderRemindDesc);
        }
    }

    @Override
    public final void _internalCallbackOnEntryInputChange(int sourceId, EntryInputView callbackArg_0) {
        // presenter != null
        boolean presenterTitleJavaLangObjectNull = false;
        // presenter
        BaseViewModel presenter = mPresenter;
        // reminder
        ReminderModel reminder = mReminder;

        // The presenter only gates the call: the handler is static on BaseViewModel and receives
        // the input view and the current reminder, which may be null.
        presenterTitleJavaLangObjectNull = (presenter) != (null);
        if (presenterTitleJavaLangObjectNull) {
            BaseViewModel.bindTitle(callbackArg_0, reminder);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // presenter
        BaseViewModel presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // reminder
        ReminderModel reminder = mReminder;

        // Each case matches the id given to a ClickListener in the constructor; any other id does
        // nothing.
        switch(sourceId) {
            case 2: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    BaseViewModel.onStartTimeClick(callbackArg_0, reminder);
                }
                break;
            }
            case 3: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    BaseViewModel.onRepeatClick(callbackArg_0, reminder);
                }
                break;
            }
            case 4: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    BaseViewModel.onRemindClick(callbackArg_0, reminder);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
