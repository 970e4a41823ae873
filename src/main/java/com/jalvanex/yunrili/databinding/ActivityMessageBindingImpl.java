/*
 * Concrete binding for the message screen. It takes the tab strip and the ViewPager by id, clears
 * the root layout's tag, and schedules one binding pass. No view carries a binding expression, so
 * executeBindings only zeroes the dirty bits and onFieldChange always returns false. Both
 * variables are stored for callers and never read into views.
 */
package com.jalvanex.yunrili.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvanex.yunrili.R;

public class ActivityMessageBindingImpl extends ActivityMessageBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 and 2 of the three-slot array come from these ids. Slot 0 is the root layout.
        sViewsWithIds.put(R.id.stl_tab, 1);
        sViewsWithIds.put(R.id.vp_content, 2);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;

    public ActivityMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root
            , (com.ogaclejapan.smarttablayout.SmartTabLayout) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit. The pass it triggers has no view to update and
                // only zeroes mDirtyFlags.
                mDirtyFlags = 0x4L;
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
        // Id 33 goes to setViewModel. Id 26 is stored straight into mHandler, since there is no
        // handler setter here. Any other id returns false.
        if (33 == variableId) {
            setViewModel((com.jalvanex.yunrili.vm.MessageActivityViewModel) variable);
        }
        else if (26 == variableId) {
            this.mHandler = (com.jalvanex.yunrili.ui.MessageActivity.MessageActivityViewModelProvider) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable com.jalvanex.yunrili.vm.MessageActivityViewModel ViewModel) {
        // Only stores the reference. No view reads it, so no dirty bit or rebind follows.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
