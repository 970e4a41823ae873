/*
 * Binds a festival card that shows the view model's date text as the title. It shows the festival
 * text in a status view that is visible only when that text is non-empty. Two ObservableFields are
 * registered at local slots 0 and 1, and each set on them raises its own dirty bit. Setting the
 * view model raises a third bit. executeBindings takes and clears the bits under a lock and
 * refreshes only the views behind the bits present, so a change to one text does not rewrite the
 * other.
 */
package com.jalvanex.yunrili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.ui.base.BindingAdapters;
import com.jalvanex.yunrili.utils.UiUtils;
import com.jalvanex.yunrili.vm.BaseViewModel;

public class ItemSubFixedFestivalBindingImpl extends ItemSubFixedFestivalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view here is reached through an id alone, so mapBindings finds every view through its
        // binding tag.
        sViewsWithIds = null;
    }
    // 0x1: dateText changed, 0x2: festivalText changed, 0x4: viewModel set, 0x10: initial binding
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.cardview.widget.CardView cardView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView titleView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView statusView;

    public ItemSubFixedFestivalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * The base class takes no view arguments, so all three views are captured from slots 0 to 2 of
     * the bindings array.
     */
    private ItemSubFixedFestivalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            );
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.titleView = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.titleView.setTag(null);
        this.statusView = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.statusView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The initial pass bit here is 0x10, and it is part of 0x15, 0x16 and 0x17, so the
                // first pass binds the title and the status view.
                mDirtyFlags = 0x10L;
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
        // 33: view model, 26: action handler
        if (33 == variableId) {
            this.viewModel = (com.jalvanex.yunrili.vm.FixedFestivalViewModel) variable;
            synchronized(this) {
                // 0x4 is in both 0x15 and 0x16, so a new view model rereads both texts and moves
                // both registrations.
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(33);
            super.requestRebind();
        }
        else if (26 == variableId) {
            this.actionHandler = (BaseViewModel) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }



    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is dateText and slot 1 is festivalText, matching the updateRegistration indices
        // in executeBindings. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDateText(fieldId);
            case 1 :
                return onChangeViewModelFestivalText(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDateText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFestivalText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        java.lang.String viewModelFestivalTextGet = null;
        java.lang.String viewModelDateTextGet = null;
        boolean viewModelFestivalTextJavaLangStringUtilsempty = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelDateText = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelFestivalText = null;
        com.jalvanex.yunrili.vm.FixedFestivalViewModel viewModel = this.viewModel;

        // 0x17 is the union of the two inner masks, so this outer test only skips work when none
        // of the relevant bits is set.
        if ((dirtyFlags & 0x17L) != 0) {


            // 0x15 means dateText (0x1), viewModel (0x4) or initial (0x10). For example, a
            // festivalText change (0x2) gives 0x2 & 0x15 == 0, so the date is not reread.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dateText
                        viewModelDateText = viewModel.dateText;
                    }
                    // Registers dateText at local slot 0, so that sets on it reach
                    // onChangeViewModelDateText.
                    updateRegistration(0, viewModelDateText);


                    if (viewModelDateText != null) {
                        // read viewModel.dateText.get()
                        viewModelDateTextGet = viewModelDateText.get();
                    }
            }
            // 0x16 means festivalText (0x2), viewModel (0x4) or initial (0x10).
            if ((dirtyFlags & 0x16L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.festivalText
                        viewModelFestivalText = viewModel.festivalText;
                    }
                    // Registers festivalText at local slot 1, so that sets on it reach
                    // onChangeViewModelFestivalText.
                    updateRegistration(1, viewModelFestivalText);


                    if (viewModelFestivalText != null) {
                        // read viewModel.festivalText.get()
                        viewModelFestivalTextGet = viewModelFestivalText.get();
                    }


                    // read com.jalvanex.yunrili.utils.UiUtils.isNotEmpty(viewModel.festivalText.get())
                    viewModelFestivalTextJavaLangStringUtilsempty = UiUtils.isNotEmpty(viewModelFestivalTextGet);
            }
        }
        // Rewrites the title only when its inputs were reread in this pass, because a stale local
        // would otherwise hold null.
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelDateTextGet);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // Visibility follows UiUtils.isNotEmpty on the same festival string that is set as the
            // text just below, so the two always come from one read.
            BindingAdapters.setVisible(this.statusView, viewModelFestivalTextJavaLangStringUtilsempty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusView, viewModelFestivalTextGet);
        }
    }
}
