/*
 * Binds the market layout: the view model's subscription list drives the recycler view through
 * BindingAdapters.bindMarket, and one click listener calls BaseViewModel.openSubSetting when a
 * handler is set. Setters and the list's change callback set bits in mDirtyFlags under a lock and
 * request a rebind. executeBindings then consumes those bits and updates only what they cover.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.generated.callback.ClickListener;

public class FragmentMarketBindingImpl extends FragmentMarketBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the arrow is found by id, into slot 3; slots 0 to 2 come from views tagged in the
        // layout.
        sViewsWithIds.put(R.id.arrow, 3);
    }
    /**
     * Bits: 0x1 list contents, 0x2 view model, 0x4 handler, 0x8 full rebind. The value -1 keeps
     * everything dirty until invalidateAll sets it to 0x8.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView1;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView2;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;

    public FragmentMarketBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentMarketBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (com.jalvanex.yunrili.views.TintableImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView1 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.mboundView2.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        // The first pass attaches the click listener, which happens only under bit 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any id other than 33 or 26 returns false and leaves both variables unchanged.
        if (33 == variableId) {
            setViewModel((com.jalvanex.yunrili.vm.FMMarketViewModel) variable);
        }
        else if (26 == variableId) {
            setHandler((com.jalvanex.yunrili.vm.BaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable com.jalvanex.yunrili.vm.FMMarketViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public final void setHandler(@Nullable com.jalvanex.yunrili.vm.BaseViewModel Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x4 is in no mask of executeBindings; mHandler is only checked when a click
            // arrives.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelList(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelList(int fieldId) {
        // Field id 0 is what ObservableField uses when its value is replaced, so that id marks the
        // list dirty.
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
        com.jalvanex.yunrili.vm.FMMarketViewModel viewModel = mViewModel;
        java.util.List<com.jalvanex.yunrili.data.bean.SubScribeBean> viewModelListGet = null;
        androidx.databinding.ObservableField<java.util.List<com.jalvanex.yunrili.data.bean.SubScribeBean>> viewModelList = null;

        // 0xb covers a list change, a view model change and a full rebind. For example, after
        // setViewModel the flags are 0x2, and 0x2 & 0xb is nonzero, so the subScribes field of the
        // new model is read and re-registered in slot 0.
        if ((dirtyFlags & 0xbL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.list
                        viewModelList = viewModel.subScribes;
                    }
                    // Re-registering moves the change listener onto the current field, or removes
                    // it when the view model is null, in which case bindMarket receives null.
                    updateRegistration(0, viewModelList);
                    if (viewModelList != null) {
                        viewModelListGet = viewModelList.get();
                    }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener goes on mboundView2, the view held in slot 1.
            this.mboundView2.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            com.jalvanex.yunrili.ui.base.BindingAdapters.bindMarket(this.recyclerView, viewModelListGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {

        boolean androidxDatabindingViewDataBindingSafeUnboxHandler = false;
        androidxDatabindingViewDataBindingSafeUnboxHandler = mHandler != null;

        // The handler is only tested for null, and openSubSetting is a static call that receives
        // the clicked view. sourceId is not checked because only one listener exists.
        if (androidxDatabindingViewDataBindingSafeUnboxHandler) {
            com.jalvanex.yunrili.vm.BaseViewModel.openSubSetting(callbackArg_0);
        }
    }
}
