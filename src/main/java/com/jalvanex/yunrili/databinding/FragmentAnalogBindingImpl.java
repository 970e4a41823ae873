/*
 * Feeds the RecyclerView root with the time zone data held by a SubClockViewModel. Setting the
 * clock view model marks bit 0x2 and requests a rebind. executeBindings then reads the model's
 * timezoneData ObservableField, observes it in slot 0 and passes its current value to
 * BindingAdapters.bindAnalogClocks. Later changes to that field reach onFieldChange, mark 0x1 and
 * lead through the same path.
 */
package com.jalvanex.yunrili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvanex.yunrili.data.bean.subs.ClockTimezoneBean;
import com.jalvanex.yunrili.ui.base.BindingAdapters;
import com.jalvanex.yunrili.vm.BaseViewModel;
import com.jalvanex.yunrili.vm.SubClockViewModel;

public class FragmentAnalogBindingImpl extends FragmentAnalogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RecyclerView mboundView0;

    public FragmentAnalogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one tagged view, the RecyclerView root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentAnalogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (RecyclerView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x8, so the first pass reads the data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit and is part of the 0xb mask.
                mDirtyFlags = 0x8L;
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
        // variable ids: 33 clock view model, 26 reminder actions
        if (33 == variableId) {
            setClockViewModel((SubClockViewModel) variable);
        }
        else if (26 == variableId) {
            setReminderActions((BaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setClockViewModel(@Nullable SubClockViewModel ClockViewModel) {
        this.mClockViewModel = ClockViewModel;
        synchronized(this) {
            // 0x2 marks a new view model, which makes the next pass re-read and re-observe its
            // timezoneData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public final void setReminderActions(@Nullable BaseViewModel ReminderActions) {
        // Only stored; no bit is set and nothing in this class reads it.
        this.mReminderActions = ReminderActions;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeClockViewModelTimezoneData(fieldId);
        }
        return false;
    }
    private boolean onChangeClockViewModelTimezoneData(int fieldId) {
        // Field id 0 means the observed field's value changed; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            // Snapshot and clear under the lock, so a change during the pass is kept for the next
            // one.
            mDirtyFlags = 0;
        }
        SubClockViewModel clockViewModel = mClockViewModel;
        ObservableField<ClockTimezoneBean> clockViewModelTimezoneData = null;
        ClockTimezoneBean clockViewModelTimezoneDataGet = null;

        // 0xb is 0x8 | 0x2 | 0x1: a full refresh, a new view model or a new field value all lead
        // to the same read.
        if ((dirtyFlags & 0xbL) != 0) {
                if (clockViewModel != null) {
                    // read clockViewModel.timezoneData
                    clockViewModelTimezoneData = clockViewModel.timezoneData;
                }
                // Runs even when the field is null, so a null view model drops the old
                // observation, and a new model moves the slot 0 observation to its own field.
                updateRegistration(0, clockViewModelTimezoneData);

                if (clockViewModelTimezoneData != null) {
                    // read clockViewModel.timezoneData.get()
                    clockViewModelTimezoneDataGet = clockViewModelTimezoneData.get();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Receives null when there is no view model, no field, or the field holds no value.
            BindingAdapters.bindAnalogClocks(this.mboundView0, clockViewModelTimezoneDataGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
