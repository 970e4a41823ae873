/*
 * Binds a RecyclerView that is the layout's root to a SubClockViewModel. Whenever the view model
 * or its timezoneData observable changes, executeBindings reads the current ClockTimezoneBean and
 * passes it, together with the list, to BindingAdapters.bindDigitalClocks. timezoneData is watched
 * through registration slot 0, whose changes onFieldChange records as bit 0x1;
 * setSubClockViewModel records 0x2 and invalidateAll records 0x8.
 */
package com.jalvanex.yunrili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentDigitalBindingImpl extends FragmentDigitalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView clockList;
    private long mDirtyFlags = -1L;

    public FragmentDigitalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is enough because the root view is the only bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentDigitalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Slot 0 holds the root, so clockList and root are the same RecyclerView.
        this.clockList = (androidx.recyclerview.widget.RecyclerView) bindings[0];
        this.clockList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 overlaps the 0xb mask, so the first pass binds the list even before a view
                // model is set, passing null data.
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
        // Id 33 goes to the sub-clock view model and id 26 to the clock view model; any other id
        // returns false.
        if (33 == variableId) {
            setSubClockViewModel((com.jalvanex.yunrili.vm.SubClockViewModel) variable);
        }
        else if (26 == variableId) {
            setClockViewModel((com.jalvanex.yunrili.vm.BaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setSubClockViewModel(@Nullable com.jalvanex.yunrili.vm.SubClockViewModel SubClockViewModel) {
        // The reference is stored before the bit so the scheduled pass sees it. Null is accepted,
        // and the next pass then hands null data to the adapter.
        this.mSubClockViewModel = SubClockViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public final void setClockViewModel(@Nullable com.jalvanex.yunrili.vm.BaseViewModel ClockViewModel) {
        this.mClockViewModel = ClockViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSubClockViewModelTimezoneData(fieldId);
        }
        return false;
    }
    private boolean onChangeSubClockViewModelTimezoneData(int fieldId) {
        // Only whole-value changes (fieldId 0) of timezoneData mark the list dirty.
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
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<com.jalvanex.yunrili.data.bean.subs.ClockTimezoneBean> subClockViewModelTimezoneData = null;
        com.jalvanex.yunrili.data.bean.subs.ClockTimezoneBean subClockViewModelTimezoneDataGet = null;
        com.jalvanex.yunrili.vm.SubClockViewModel subClockViewModel = mSubClockViewModel;

        // 0xb combines bits 0x1, 0x2 and 0x8: a data change, a new view model or the first pass.
        // Example: setting a SubClockViewModel raises 0x2, and 0x2 & 0xb is nonzero, so the field
        // is re-registered and its bean is rebound.
        if ((dirtyFlags & 0xbL) != 0) {



                if (subClockViewModel != null) {
                    // read subClockViewModel.timezoneData
                    subClockViewModelTimezoneData = subClockViewModel.timezoneData;
                }
                // Re-registration follows the current timezoneData object. With no view model the
                // call receives null and stops listening.
                updateRegistration(0, subClockViewModelTimezoneData);


                if ((dirtyFlags & 0xbL) != 0) {

                        if (subClockViewModelTimezoneData != null) {
                            // read subClockViewModel.timezoneData.get()
                            subClockViewModelTimezoneDataGet = subClockViewModelTimezoneData.get();
                        }
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The bean is null when the view model or its field is missing or the field holds no
            // value; the adapter receives it as is.
            com.jalvanex.yunrili.ui.base.BindingAdapters.bindDigitalClocks(this.clockList, subClockViewModelTimezoneDataGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): subClockViewModel.timezoneData
        flag 1 (0x2L): subClockViewModel
        flag 2 (0x4L): clockViewModel
        flag 3 (0x8L): constant bindings
    flag mapping end*/
}
