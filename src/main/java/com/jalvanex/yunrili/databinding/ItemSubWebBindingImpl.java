/*
 * Binds a web card: a NoTouchWebView loads the view model's observed apiUrl, sized by its observed
 * height-to-width ratio, a text view shows the subscription name, and a header layout opens the
 * subscription's expand URL when clicked. The two observables sit in registration slots 0 and 1
 * with dirty bits 0x1 and 0x2, but whenever either changes both are re-read and passed together to
 * loadWebUri. executeBindings consumes the bits set by setVariable, onFieldChange and
 * invalidateAll.
 */
package com.jalvanex.yunrili.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.generated.callback.ClickListener;
import com.jalvanex.yunrili.data.bean.SubScribeBean;
import com.jalvanex.yunrili.ui.base.BindingAdapters;
import com.jalvanex.yunrili.views.NoTouchWebView;
import com.jalvanex.yunrili.vm.BaseRequestViewModel;
import com.jalvanex.yunrili.vm.BaseViewModel;
import com.jalvanex.yunrili.vm.SubWebViewModel;

public class ItemSubWebBindingImpl extends ItemSubWebBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // ll_root has no binding, so it is found by id into slot 4, the last of 5 slots, and
        // handed to the base class as rootLayout.
        sViewsWithIds.put(R.id.ll_root, 4);
    }
    // views
    @NonNull
    private final CardView mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final AppCompatTextView mboundView2;
    @NonNull
    private final NoTouchWebView mboundView3;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;

    public ItemSubWebBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludedLayouts, sViewsWithIds));
    }
    private ItemSubWebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (LinearLayoutCompat) bindings[4]
            );
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (NoTouchWebView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        // The single listener exists before invalidateAll so the first full pass can attach it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask executeBindings tests (0x17, 0x14, 0x10), so this forces a
                // full rewrite and reattaches the listener.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (33 == variableId) {
            this.mViewModel = (SubWebViewModel) variable;
            synchronized(this) {
                // 0x4 lies in both 0x17 and 0x14, so a new view model reloads the web view and
                // rewrites the name.
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(33);
            super.requestRebind();
        }
        else if (26 == variableId) {
            this.mEventHandler = (BaseViewModel) variable;
            synchronized(this) {
                // No mask includes 0x8; the event handler is read only when the header is clicked.
                mDirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(26);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the updateRegistration calls: 0 for heightWidthRatio, 1 for apiUrl; on
        // either, only fieldId 0 marks its bit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHeightWidthRatio(fieldId);
            case 1 :
                return onChangeViewModelApiUrl(fieldId);
            default :
                return false;
        }
    }
    private boolean onChangeViewModelHeightWidthRatio(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelApiUrl(int fieldId) {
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
        long dirtyFlags;
        synchronized(this) {
            // Clearing the flags under the lock keeps a change that arrives mid-pass for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubWebViewModel viewModel = mViewModel;
        String viewModelSubscribeBeanName = null;
        // Example: an apiUrl change leaves dirtyFlags at 0x2, so webDirtyFlags is 0x2 and both
        // fields are re-registered, re-read and reloaded with the current ratio, while 0x2 & 0x14
        // and 0x2 & 0x10 are 0, so the name and the listener are left as they are.
        long webDirtyFlags = 0x17L & dirtyFlags;
        String viewModelApiUrlValue;
        double viewModelHeightWidthRatioValue;

        if (webDirtyFlags != 0) {
            ObservableField<Double> viewModelHeightWidthRatio;
            ObservableField<String> viewModelApiUrl;
            if (viewModel != null) {
                // read viewModel.heightWidthRatio
                viewModelHeightWidthRatio = viewModel.heightWidthRatio;
                // read viewModel.apiUrl
                viewModelApiUrl = viewModel.apiUrl;
            }
            else {
                viewModelHeightWidthRatio = null;
                viewModelApiUrl = null;
            }
            updateRegistration(0, viewModelHeightWidthRatio);
            updateRegistration(1, viewModelApiUrl);

            // A missing ratio field or a null value unboxes to 0.0 through safeUnbox, and a
            // missing URL field gives a null URL.
            Double viewModelHeightWidthRatio1 = viewModelHeightWidthRatio != null ? viewModelHeightWidthRatio.get() : null;
            viewModelApiUrlValue = viewModelApiUrl != null ? viewModelApiUrl.get() : null;
            viewModelHeightWidthRatioValue = ViewDataBinding.safeUnbox(viewModelHeightWidthRatio1);

            // The name depends only on the view model, so its mask 0x14 leaves out the two field
            // bits.
            if ((dirtyFlags & 0x14L) != 0) {
                SubScribeBean viewModelSubscribeBean;
                if (viewModel != null) {
                    // read viewModel.subscribeBean
                    viewModelSubscribeBean = viewModel.subscribeBean;
                }
                else {
                    viewModelSubscribeBean = null;
                }
                if (viewModelSubscribeBean != null) {
                    viewModelSubscribeBeanName = viewModelSubscribeBean.getName();
                }
            }
        }
        else {
            // These defaults only satisfy definite assignment; loadWebUri runs only when
            // webDirtyFlags is non-zero, which is the branch that sets real values.
            viewModelHeightWidthRatioValue = 0.0;
            viewModelApiUrlValue = null;
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelSubscribeBeanName);
        }
        if (webDirtyFlags != 0) {
            BindingAdapters.loadWebUri(this.mboundView3, viewModelApiUrlValue, viewModelHeightWidthRatioValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // With one listener, sourceId is not checked. The expand URL is read from the view model
        // at click time; without an event handler, view model or subscribeBean the click does
        // nothing.
        BaseRequestViewModel viewModel = mViewModel;
        BaseViewModel handler = mEventHandler;
        if (handler != null && viewModel != null) {
            // read viewModel.subscribeBean
            SubScribeBean viewModelSubscribeBean = viewModel.subscribeBean;
            if (viewModelSubscribeBean != null) {
                BaseViewModel.openWebPage(callbackArg_0, viewModelSubscribeBean.getExpandurl());
            }
        }
    }
    // dirty flags: 0x1 heightWidthRatio, 0x2 apiUrl, 0x4 viewModel, 0x8 eventHandler, 0x10 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
