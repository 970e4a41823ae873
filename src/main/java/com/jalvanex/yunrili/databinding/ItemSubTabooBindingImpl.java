/*
 * Binds a card to a SubLunarSuitableTabooViewModel. It shows lunar text, a detail line and two
 * rows named Y and J, and shows or hides the card itself, all taken from the view model's
 * tabooCard observable. Variable changes and tabooCard updates set dirty bits, and executeBindings
 * consumes them to refresh every view in one pass. A tap on the card goes through a ClickListener
 * to _internalCallbackOnClick, which opens the subscription's expandurl.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.generated.callback.ClickListener;
import com.jalvanex.yunrili.vm.BaseRequestViewModel;
import com.jalvanex.yunrili.vm.BaseViewModel;

public class ItemSubTabooBindingImpl extends ItemSubTabooBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // llRoot has an id but no expression, so it sits at index 7, after the seven bound views
        // at indices 0 to 6; this is why the count is 8.
        sViewsWithIds.put(R.id.ll_root, 7);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView cardRoot;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView tvLunar;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView tvLunarDetail;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat llYContainer;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView tvY;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat llJContainer;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView tvJ;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public ItemSubTabooBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemSubTabooBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            );
        this.cardRoot = (androidx.cardview.widget.CardView) bindings[0];
        this.cardRoot.setTag(null);
        this.tvLunar = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.tvLunar.setTag(null);
        this.tvLunarDetail = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.tvLunarDetail.setTag(null);
        this.llYContainer = (androidx.appcompat.widget.LinearLayoutCompat) bindings[3];
        this.llYContainer.setTag(null);
        this.tvY = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.tvY.setTag(null);
        this.llJContainer = (androidx.appcompat.widget.LinearLayoutCompat) bindings[5];
        this.llJContainer.setTag(null);
        this.tvJ = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.tvJ.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone matches both masks 0x8 and 0xb, so the first bind attaches the
                // listener and fills every view.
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

    // variable ids: 33 is the view model, 26 the handler
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (33 == variableId) {
            this.viewModel = (com.jalvanex.yunrili.vm.SubLunarSuitableTabooViewModel) variable;
            synchronized(this) {
                // Bit 0x2 is inside 0xb, so a new view model makes tabooCard be read and
                // registered again.
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(33);
            super.requestRebind();
        }
        else if (26 == variableId) {
            this.handler = (com.jalvanex.yunrili.vm.BaseViewModel) variable;
            synchronized(this) {
                // Bit 0x4 matches no mask in executeBindings; the handler only matters when the
                // card is tapped.
                mDirtyFlags |= 0x4L;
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
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the tabooCard observable registered in executeBindings.
                return onChangeViewModelTabooCard(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTabooCard(int fieldId) {
        // field id 0 stands for a change of the whole observable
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
            // The flags are copied and cleared under the lock, so changes made during binding
            // schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalvanex.yunrili.vm.SubLunarSuitableTabooViewModel viewModel = this.viewModel;
        int viewModelTabooCardYVisibility = 0;
        java.lang.String viewModelTabooCardTabooJ = null;
        java.lang.String viewModelTabooCardLunar = null;
        com.jalvanex.yunrili.data.bean.Taboo viewModelTabooCardTaboo = null;
        java.lang.String viewModelTabooCardTabooY = null;
        java.lang.String viewModelTabooCardLunarDetail = null;
        int viewModelTabooCardJVisibility = 0;
        boolean viewModelTabooCardJavaLangObjectNull = false;
        com.jalvanex.yunrili.data.bean.TabooCardBean viewModelTabooCard = null;
        androidx.databinding.ObservableField<com.jalvanex.yunrili.data.bean.TabooCardBean> viewModelTabooCard1 = null;

        // Mask 0xb: tabooCard changed (0x1), the view model was replaced (0x2), or a full refresh
        // was requested (0x8).
        if ((dirtyFlags & 0xbL) != 0) {



                if (viewModel != null) {
                    // read viewModel.tabooCard
                    viewModelTabooCard1 = viewModel.tabooCard;
                }
                // This call is made even with null, which drops any earlier registration.
                updateRegistration(0, viewModelTabooCard1);


                if (viewModelTabooCard1 != null) {
                    // read viewModel.tabooCard.get()
                    viewModelTabooCard = viewModelTabooCard1.get();
                }


                // When the bean is null, the strings stay null and both visibility ints stay 0,
                // which is View.VISIBLE; the whole card is hidden below in that case.
                if (viewModelTabooCard != null) {
                    // read viewModel.tabooCard.get().YVisibility
                    viewModelTabooCardYVisibility = viewModelTabooCard.getYVisibility();
                    // read viewModel.tabooCard.get().lunar
                    viewModelTabooCardLunar = viewModelTabooCard.getLunar();
                    // read viewModel.tabooCard.get().taboo
                    viewModelTabooCardTaboo = viewModelTabooCard.getTaboo();
                    // read viewModel.tabooCard.get().lunarDetail
                    viewModelTabooCardLunarDetail = viewModelTabooCard.getLunarDetail();
                    // read viewModel.tabooCard.get().JVisibility
                    viewModelTabooCardJVisibility = viewModelTabooCard.getJVisibility();
                }
                // read viewModel.tabooCard.get() == null
                viewModelTabooCardJavaLangObjectNull = (viewModelTabooCard) == (null);
            // Bits 0x20 and 0x10 record, only in the local copy, whether the bean was null or
            // present; mDirtyFlags is not touched.
            if((dirtyFlags & 0xbL) != 0) {
                if(viewModelTabooCardJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            // When taboo is null, the Y and J texts stay null even if the bean exists.
            if (viewModelTabooCardTaboo != null) {
                // read viewModel.tabooCard.get().taboo.J
                viewModelTabooCardTabooJ = viewModelTabooCardTaboo.getJ();
                // read viewModel.tabooCard.get().taboo.Y
                viewModelTabooCardTabooY = viewModelTabooCardTaboo.getY();
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener never changes, so it is attached only on a full refresh.
            this.cardRoot.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // If tabooCard.get() is null, the card is GONE; otherwise it is VISIBLE. The Y and J
            // containers take the bean's visibility ints as they are.
            this.cardRoot.setVisibility(((viewModelTabooCardJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE)));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLunar, viewModelTabooCardLunar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLunarDetail, viewModelTabooCardLunarDetail);
            this.llYContainer.setVisibility(viewModelTabooCardYVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvY, viewModelTabooCardTabooY);
            this.llJContainer.setVisibility(viewModelTabooCardJVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvJ, viewModelTabooCardTabooJ);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {

        BaseRequestViewModel vm = viewModel;
        com.jalvanex.yunrili.vm.BaseViewModel vmHandler = handler;
        com.jalvanex.yunrili.data.bean.SubScribeBean viewModelSubscribeBean = null;

        // Both the handler and the view model must be set. The handler is never called; it only
        // gates the static openWebPage.
        if (vmHandler != null && vm != null) {
            // read vm.subscribeBean
            viewModelSubscribeBean = vm.subscribeBean;

            if (viewModelSubscribeBean != null) {
                // read vm.subscribeBean.expandurl
                BaseViewModel.openWebPage(callbackArg_0, viewModelSubscribeBean.getExpandurl());
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.tabooCard
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): handler
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.tabooCard.get() != null
        flag 5 (0x20L): viewModel.tabooCard.get() == null
    flag mapping end*/
}
