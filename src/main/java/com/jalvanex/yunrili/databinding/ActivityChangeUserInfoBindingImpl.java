/*
 * Shows the change-user-info screen's current step by passing the view model's step value to
 * ChangeUserInfoActivity.applyChildStatus on the root frame. A new view model or a change to its
 * step field sets a dirty bit and requests a rebind. executeBindings then takes the bits,
 * re-registers the listener on the current step field and applies the index.
 */
package com.jalvanex.yunrili.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.ui.ChangeUserInfoActivity;
import com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel;

public class ActivityChangeUserInfoBindingImpl extends ActivityChangeUserInfoBinding
{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The bits are 0x1 step changed, 0x2 new view model and 0x4 full rebind, guarded by
     * synchronized(this).
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayoutCompat mboundView0;
    
    public ActivityChangeUserInfoBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Uses two slots, 0 for the root layout and 1 for the frame; no id table is needed because
        // both are bound views.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 2, ActivityChangeUserInfoBindingImpl.sIncludes, ActivityChangeUserInfoBindingImpl.sViewsWithIds));
    }
    
    private ActivityChangeUserInfoBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        super(dataBindingComponent, view, (FrameLayout) array[1]);
        this.mDirtyFlags = -1L;
        (this.mboundView0 = (LinearLayoutCompat)array[0]).setTag((Object)null);
        this.rootFrame.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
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
        final boolean b = true;
        // 33 is the only variable id this layout accepts; any other id returns false.
        if (33 == n) {
            this.setChangeUserInfoViewModel((ChangeUserInfoActivityViewModel)o);
            return b;
        }
        return false;
    }
    
    @Override
    public final void setChangeUserInfoViewModel(@Nullable final ChangeUserInfoActivityViewModel mChangeUserInfoViewModel) {
        this.mChangeUserInfoViewModel = mChangeUserInfoViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(33);
        super.requestRebind();
    }
    
    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        if (n != 0) {
            return false;
        }
        // Slot 0, the step field, is the only registration, so every other slot reports no change.
        return this.onViewModelIndexChanged(n2);
    }
    
    private boolean onViewModelIndexChanged(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ChangeUserInfoActivityViewModel mChangeUserInfoViewModel = this.mChangeUserInfoViewModel;
        int index = 0;
        if ((dirtyFlags & 0x7L) != 0x0L) {
            final ObservableField<Integer> indexField = mChangeUserInfoViewModel != null ? mChangeUserInfoViewModel.step : null;
            this.updateRegistration(0, indexField);
            // Without a view model or a step value, the index falls back to 0.
            index = ViewDataBinding.safeUnbox(indexField != null ? indexField.get() : null);
        }
        // 0x7 covers every bit, so applyChildStatus runs on each pass with pending flags, even
        // when only the view model reference changed.
        if ((dirtyFlags & 0x7L) != 0x0L) {
            ChangeUserInfoActivity.applyChildStatus(this.rootFrame, index);
        }
    }
}
