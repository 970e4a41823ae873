/*
 * Binds the to-do entry form: a title input and two tappable rows for start time and reminder,
 * both fed from one ReminderModel. The setters and the reminder's property changes OR bits into
 * mDirtyFlags. executeBindings takes a snapshot of those bits, clears them and pushes only the
 * affected strings through BindingAdapters. Input and click events come back by source id and
 * reach static BaseViewModel handlers only while reminder actions are set.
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
 * Serves as its own callback target; the listeners built in the constructor are given this object
 * and a source id.
 */
public class FragmentAddTodoBindingImpl extends FragmentAddTodoBinding implements TextChangeListener.EntryChangeCallback, ClickListener.ClickCallback {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Null: there are no included layouts and no extra id-mapped views, so the four views are
    // found by tag alone.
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

  // listeners
  @Nullable
  private final View.OnClickListener mCallback2;

  @Nullable
  private final BindingAdapters.InputChangeListener mOldViewEntryChangeAndroidx_databindingAdapter_InputChangeListener;

  @Nullable
  private final View.OnClickListener mCallback3;

  public FragmentAddTodoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four tagged views are mapped into bindings indexes 0 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentAddTodoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root);
    this.mboundView0 = (LinearLayoutCompat) bindings[0];
    // Each tag is cleared once its view is captured, since it only served to locate the view.
    this.mboundView0.setTag(null);
    this.mboundView1 = (EntryInputView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (EntryLineView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (EntryLineView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    // listeners
    this.mCallback2 = new ClickListener(this, 2);
    this.mOldViewEntryChangeAndroidx_databindingAdapter_InputChangeListener = new TextChangeListener(this, 1);
    this.mCallback3 = new ClickListener(this, 3);
    // Overwrites the all-ones initial flags with 0x40, so the first pass reads every value and
    // attaches every listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x40 is the full-refresh bit here and appears in every mask tested in executeBindings.
      mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Pending bits include 0x4 from setReminderActions, which no binding step reads.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // variable ids: 33 view model, 26 reminder actions, 11 reminder
    if (33 == variableId) {
      setViewModel((AddActivityViewModel) variable);
    } else if (26 == variableId) {
      setReminderActions((BaseViewModel) variable);
    } else if (11 == variableId) {
      setReminder((ReminderModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setViewModel(@Nullable AddActivityViewModel ViewModel) {
    // Only stored; it sets no bit and requests no rebind.
    this.mViewModel = ViewModel;
  }

  @Override
  public final void setReminderActions(@Nullable BaseViewModel ReminderActions) {
    this.mReminderActions = ReminderActions;
    synchronized (this) {
      // No view depends on 0x4; the callbacks read mReminderActions when an event fires.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  public final void setReminder(@Nullable ReminderModel Reminder) {
    // Observes the reminder in slot 0 before storing it, so its property changes route to
    // onChangeReminder.
    updateRegistration(0, Reminder);
    this.mReminder = Reminder;
    synchronized (this) {
      // 0x1 is part of every per-property mask, so a new reminder refreshes the title and both row
      // descriptions.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeReminder(fieldId);
    }
    return false;
  }

  // reminder property ids: 0 whole object, 4 title, 5 start time, 29 remind
  private boolean onChangeReminder(int fieldId) {
    // Each recognised id sets one bit that executeBindings tests; unknown ids return false and
    // change nothing.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    } else if (fieldId == 4) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    } else if (fieldId == 5) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    } else if (fieldId == 29) {
      synchronized (this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Snapshot and clear under the lock, so changes made during the pass are kept for the next
      // one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String reminderRemindDesc = null;
    String reminderTitle = null;
    String reminderStartTimeString = null;
    ReminderModel reminder = mReminder;

    // 0x79 joins 0x40, 0x20, 0x10, 0x8 and 0x1; with a null reminder all strings stay null and
    // null goes to the adapters.
    if ((dirtyFlags & 0x79L) != 0) {
      // For example, a remind-only change gives 0x20, which hits 0x61 but not 0x49 or 0x51, so
      // only getRemindDesc runs and only mboundView3 is updated.
      if ((dirtyFlags & 0x61L) != 0 && reminder != null) {
        // read reminder.remindDesc
        reminderRemindDesc = reminder.getRemindDesc();
      }
      if ((dirtyFlags & 0x49L) != 0 && reminder != null) {
        // read reminder.title
        reminderTitle = reminder.getTitle();
      }
      if ((dirtyFlags & 0x51L) != 0 && reminder != null) {
        // read reminder.startTimeString
        reminderStartTimeString = reminder.getStartTimeString();
      }
    }
    if ((dirtyFlags & 0x49L) != 0) {
      BindingAdapters.setInputContent(this.mboundView1, reminderTitle);
    }
    if ((dirtyFlags & 0x40L) != 0) {
      // The listeners are final, so they are attached only on a full refresh.
      BindingAdapters.bindInputChanged(this.mboundView1, mOldViewEntryChangeAndroidx_databindingAdapter_InputChangeListener);
      BindingAdapters.setItemClick(this.mboundView2, mCallback2);
      BindingAdapters.setItemClick(this.mboundView3, mCallback3);
    }
    if ((dirtyFlags & 0x51L) != 0) {
      BindingAdapters.setItemDesc(this.mboundView2, reminderStartTimeString);
    }
    if ((dirtyFlags & 0x61L) != 0) {
      // mboundView3 is the reminder row in this layout, so it shows remindDesc.
      BindingAdapters.setItemDesc(this.mboundView3, reminderRemindDesc);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // reminderActions
    BaseViewModel reminderActions = mReminderActions;
    // reminderActions != null
    boolean reminderActionsJavaLangObjectNull = false;
    // reminder
    ReminderModel reminder = mReminder;

    switch (sourceId) {
      case 2: {
        // Reminder actions only gate the call; the handler is static and gets the clicked view and
        // the current reminder.
        reminderActionsJavaLangObjectNull = (reminderActions) != (null);
        if (reminderActionsJavaLangObjectNull) {
          BaseViewModel.onStartTimeClick(callbackArg_0, reminder);
        }
        break;
      }
      case 3: {
        reminderActionsJavaLangObjectNull = (reminderActions) != (null);
        if (reminderActionsJavaLangObjectNull) {
          BaseViewModel.onRemindClick(callbackArg_0, reminder);
        }
        break;
      }
    }
  }

  @Override
  public final void _internalCallbackOnEntryInputChange(int sourceId,
      EntryInputView callbackArg_0) {
    // reminderActions != null
    boolean reminderActionsJavaLangObjectNull = false;
    // reminderActions
    BaseViewModel reminderActions = mReminderActions;
    // reminder
    ReminderModel reminder = mReminder;

    reminderActionsJavaLangObjectNull = (reminderActions) != (null);
    // Forwards the input view and the current reminder to the static bindTitle, and only while
    // reminder actions are set.
    if (reminderActionsJavaLangObjectNull) {
      BaseViewModel.bindTitle(callbackArg_0, reminder);
    }
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
