/*
 * Binds the stub layout. The constructor maps four views, marks everything dirty and requests a
 * rebind. Setters and the observed enabled flag OR bits into dirtyFlags under the instance lock,
 * and executeBindings takes and clears those bits in one step before acting on them. A
 * subViewModel change re-observes the enabled flag and reruns the bottom navigation setup. A full
 * invalidate also attaches the click listener, and clicks on the relative layout open the add
 * screen when a pagerViewModel is set.
 */
package com.jalvanex.yunrili.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.generated.callback.ClickListener;
import com.jalvanex.yunrili.ui.base.BindingAdapters;
import com.jalvanex.yunrili.views.NoScrollViewPager;
import com.jalvanex.yunrili.vm.BaseViewModel;
import com.jalvanex.yunrili.vm.MainActivityViewSubViewModel;

/**
 * Dirty bits are 1 for a enabled change, 2 for a new subViewModel, 4 for a new
 * pagerViewModel and 8 for a full invalidate. The mask 0xb (1|2|8) leaves out 4, so a new
 * pagerViewModel causes no view work and is read only on click.
 */
public class ViewStubBindingImpl extends ViewStubBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // Maps the viewPager id to index 3 of the bindings array, so mapBindings puts it where the
        // constructor casts it.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.viewPager, 3);
    }

    // views
    @NonNull
    private final ConstraintLayout constraintLayout;
    // listeners
    @Nullable
    private final View.OnClickListener clickListener;

    private long dirtyFlags = -1L;


    public ViewStubBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array: the root, the bottom navigation and the relative
        // layout at indices 0 to 2, as the constructor casts them, and the view pager at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private ViewStubBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (BottomNavigationViewEx) bindings[1], (RelativeLayout) bindings[2],
                (NoScrollViewPager) bindings[3]);
        // Clears the binding tags on the mapped views once they are held in fields.
        this.bottomNavigation.setTag(null);
        this.constraintLayout = (ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.relativeLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickListener(this, 1);
        // invalidate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since bit 8 alone makes executeBindings run every branch.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including 4 for a pagerViewModel swap, even though
            // the next pass does no view work for it.
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any other id, so the caller knows this binding has no such variable.
        if (33 == variableId) {
            setSubViewModel((MainActivityViewSubViewModel) variable);
        } else if (26 == variableId) {
            setPagerViewModel((BaseViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setSubViewModel(@Nullable MainActivityViewSubViewModel subViewModel) {
        this.subViewModel = subViewModel;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        // The property ids match those in setVariable: 33 for subViewModel and 26 for
        // pagerViewModel.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public final void setPagerViewModel(@Nullable BaseViewModel pagerViewModel) {
        this.pagerViewModel = pagerViewModel;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the enabled registration made in executeBindings.
                return markFieldDirty(fieldId);
        }
        return false;
    }

    private boolean markFieldDirty(int fieldId) {
        // Only fieldId 0 marks the flag dirty; any other field id returns false and asks for no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the flags in one locked step, so a change that lands while binding
            // sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MainActivityViewSubViewModel subViewModel = this.subViewModel;
        ObservableBoolean androidxDatabindingObservableObservableFieldBooleanViewModelState = null;

        // Example: after setSubViewModel alone the flags are 2, and 2 & 0xb is nonzero. The new
        // model's enabled flag then replaces the old registration, or the slot is cleared when the
        // model or its flag is null.
        if ((dirtyFlags & 0xbL) != 0) {
            if (subViewModel != null) androidxDatabindingObservableObservableFieldBooleanViewModelState = subViewModel.getEnabled();
            updateRegistration(0, androidxDatabindingObservableObservableFieldBooleanViewModelState);

            if (androidxDatabindingObservableObservableFieldBooleanViewModelState != null) {
                // The value is read but not stored, and no view takes it.
                androidxDatabindingObservableObservableFieldBooleanViewModelState.get();
            }

        }
        if ((dirtyFlags & 0xbL) != 0) {
            // This runs on every enabled change, as well as on a subViewModel swap or a
            // full invalidation.
            BindingAdapters.initViewPager(this.bottomNavigation);
        }
        // The click listener object never changes, so it is attached only on a full invalidate.
        if ((dirtyFlags & 8L) != 0) {
            this.relativeLayout.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // sourceId and the view model's contents are ignored; the view model only gates the call,
        // which passes the clicked view to a static method.
        boolean yes = pagerViewModel != null;
        if (yes) BaseViewModel.openAddActivity(view);
    }

}
