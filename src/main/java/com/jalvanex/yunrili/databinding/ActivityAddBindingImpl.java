/*
 * Keeps the add screen's views in step with its two view models and routes its toolbar clicks to
 * the click handler. Setting a variable, or a change in one of three observed fields (the selected
 * group name, whether saving is allowed, and the title text), sets a bit in mDirtyFlags and asks
 * for a rebind. executeBindings later takes and clears those bits under the lock and refreshes
 * only the views whose bits are set. The two toolbar buttons get ClickListener instances whose ids
 * lead back to _internalCallbackOnClick, which reads the handler at click time.
 */
package com.jalvanex.yunrili.databinding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.generated.callback.ClickListener;
import com.jalvanex.yunrili.manager.LoginManager;
import com.jalvanex.yunrili.ui.AddActivity;
import com.jalvanex.yunrili.ui.base.BindingAdapters;
import com.jalvanex.yunrili.utils.UiUtils;
import com.jalvanex.yunrili.views.ScrollViewCanControlPager;
import com.jalvanex.yunrili.views.SimpleToolbar;
import com.jalvanex.yunrili.vm.AddActivityViewModel;
import com.jalvanex.yunrili.vm.ReminderGroupManagerViewModel;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.BuildersKt;

public class ActivityAddBindingImpl extends ActivityAddBinding implements ClickListener.ClickCallback
{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The bits are 0x1 canSave, 0x2 titleText, 0x4 selectedGroupName, 0x8 group view model, 0x10
     * add view model, 0x20 click handler and 0x40 full rebind. Every read or write happens under
     * synchronized(this).
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayoutCompat mboundView0;
    @NonNull
    private final AppCompatTextView mboundView1;
    @Nullable
    private final View.OnClickListener mCallback44;
    @Nullable
    private final View.OnClickListener mCallback45;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(2131297132, 3);
        ActivityAddBindingImpl.sViewsWithIds.put(R.id.tv_title, 4);
        ActivityAddBindingImpl.sViewsWithIds.put(2131297285, 5);
        ActivityAddBindingImpl.sViewsWithIds.put(2131297672, 6);
    }
    
    public ActivityAddBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // 7 is the number of view slots, one more than the highest index, 6, read by the
        // constructor below.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 7, ActivityAddBindingImpl.sIncludes, ActivityAddBindingImpl.sViewsWithIds));
    }
    
    private ActivityAddBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        super(dataBindingComponent, view, (RelativeLayout) array[3], (SimpleToolbar) array[1], (SmartTabLayout) array[5],
                (AppCompatTextView) array[4], (ScrollViewCanControlPager) array[6]);
        // Starting at -1 marks everything dirty until invalidateAll narrows the flags.
        this.mDirtyFlags = -1L;
        (this.mboundView0 = (LinearLayoutCompat)array[0]).setTag((Object)null);
        this.mboundView1 = (AppCompatTextView)array[2];
        this.mboundView1.setTag((Object)null);
        this.toolbar.setTag((Object)null);
        this.setRootTag(view);
        // Callback id 2 is attached to the toolbar's right button and id 1 to the left button in
        // executeBindings, and _internalCallbackOnClick switches on these ids.
        this.mCallback44 = (View.OnClickListener)new ClickListener(this, 2);
        this.mCallback45 = (View.OnClickListener)new ClickListener(this, 1);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x40 alone is enough for a full refresh because every mask tested in
            // executeBindings includes that bit.
            this.mDirtyFlags = 64L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        // Returns false for a variable id this layout does not declare, so the caller can tell the
        // value was ignored.
        boolean b = true;
        if (17 == n) {
            this.setReminderGroupViewModel((ReminderGroupManagerViewModel)o);
        }
        else if (33 == n) {
            this.setAddViewModel((AddActivityViewModel)o);
        }
        else {
            if (26 != n) {
                b = false;
            }
            else {
                this.setClickHandler((AddActivity.DataBindingHandler)o);
            }
        }
        return b;
    }
    
    @Override
    public final void setReminderGroupViewModel(@Nullable final ReminderGroupManagerViewModel mReminderGroupViewModel) {
        this.mReminderGroupViewModel = mReminderGroupViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(17);
        super.requestRebind();
    }
    
    @Override
    public final void setAddViewModel(@Nullable final AddActivityViewModel mAddViewModel) {
        this.mAddViewModel = mAddViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(33);
        super.requestRebind();
    }
    
    @Override
    public final void setClickHandler(@Nullable final AddActivity.DataBindingHandler mClickHandler) {
        this.mClickHandler = mClickHandler;
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(26);
        super.requestRebind();
    }
    
    /**
     * n is the slot given to updateRegistration: 0 for canSave, 1 for titleText, 2 for
     * selectedGroupName. Any other slot reports no change.
     */
    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            case 0: {
                return this.onAddEnabledChanged(n2);
            }
            case 1: {
                return this.onAddTitleChanged(n2);
            }
            case 2: {
                return this.onGroupNameChanged(n2);
            }
            default: {
                return false;
            }
        }
    }
    
    private boolean onAddEnabledChanged(final int n) {
        // Only a change reported with property id 0 marks the field dirty; other ids return false
        // and cause no rebind.
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onAddTitleChanged(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onGroupNameChanged(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change arriving while the views update
            // sets fresh bits for the next pass instead of being lost.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ReminderGroupManagerViewModel mReminderGroupViewModel = this.mReminderGroupViewModel;
        final AddActivityViewModel mAddViewModel = this.mAddViewModel;
        String title = null;
        String groupName = null;
        boolean addEnabled = false;
        // 0x4C is 0x40, 0x8 and 0x4: a full rebind, a new group view model or a new group name.
        // For example, a title-only change (0x2) skips this block.
        if ((mDirtyFlags & 0x4CL) != 0x0L) {
            final ObservableField<String> groupNameField = mReminderGroupViewModel != null ? mReminderGroupViewModel.selectedGroupName : null;
            // Moves the slot-2 listener to the current field, or drops it when the view model is
            // null, so a replaced view model's field no longer triggers rebinds.
            this.updateRegistration(2, groupNameField);
            if (groupNameField != null) {
                groupName = groupNameField.get();
            }
        }
        if ((mDirtyFlags & 0x53L) != 0x0L) {
            // 0x51 covers a full rebind, a new add view model or a canSave change; 0x52 covers the
            // same first two with titleText in place of canSave.
            if ((mDirtyFlags & 0x51L) != 0x0L) {
                final ObservableField<Boolean> addEnabledField = mAddViewModel != null ? mAddViewModel.canSave : null;
                this.updateRegistration(0, addEnabledField);
                // A null view model or null value unboxes to false, which disables the toolbar's
                // right button.
                addEnabled = ViewDataBinding.safeUnbox(addEnabledField != null ? addEnabledField.get() : null);
            }
            if ((mDirtyFlags & 0x52L) != 0x0L) {
                final ObservableField<String> titleField = mAddViewModel != null ? mAddViewModel.titleText : null;
                this.updateRegistration(1, titleField);
                if (titleField != null) {
                    title = titleField.get();
                }
            }
        }
        if ((mDirtyFlags & 0x4CL) != 0x0L) {
            TextViewBindingAdapter.setText(this.mboundView1, groupName);
        }
        // The listeners are attached only on a full rebind. No mask includes 0x20, so a new click
        // handler updates no view and takes effect only through the callback reading it.
        if ((mDirtyFlags & 0x40L) != 0x0L) {
            BindingAdapters.setLeftClick(this.toolbar, this.mCallback45);
            BindingAdapters.setRightClick(this.toolbar, this.mCallback44);
        }
        if ((mDirtyFlags & 0x51L) != 0x0L) {
            BindingAdapters.setRightEnable(this.toolbar, addEnabled);
        }
        if ((mDirtyFlags & 0x52L) != 0x0L) {
            BindingAdapters.setMainTitle(this.toolbar, title);
        }
    }
    
    @Override
    public final void _internalCallbackOnClick(final int n, final View view) {
        switch (n) {
            case 1: {
                if (this.mClickHandler != null) {
                    AddActivity.DataBindingHandler.closeActivity(view);
                }
                break;
            }
            case 2: {
                final AddActivity.DataBindingHandler mClickHandler = this.mClickHandler;
                if (mClickHandler != null) {
                    // Clicks on the button are blocked for 1000 ms, so a quick second tap is
                    // ignored while the first is handled.
                    UiUtils.disableClickFor(view, 1000L);
                    UiUtils.hideKeyboard((Activity)mClickHandler.activity);
                    // A non-empty selected group id comes first: the entry is added to that group,
                    // and both branches below are skipped.
                    if (UiUtils.isNotEmpty(mClickHandler.activity.selectedGroupId)) {
                        mClickHandler.addToGroup();
                    }
                    else if (!LoginManager.Companion.getInstance().isLoggedIn() && LoginManager.Companion.getCurrentUserIdInt() != null) {
                        LoginManager.Companion.getInstance().login("", "");
                        UiUtils.showToast("\u8054\u7f51\u72b6\u6001\u4e0b\u624d\u80fd\u6dfb\u52a0", 0);
                    }
                    else {
                        mClickHandler.saveAndFinish();
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
