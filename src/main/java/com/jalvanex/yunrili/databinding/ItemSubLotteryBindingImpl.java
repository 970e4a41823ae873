/*
 * Binds a lottery card to a SubLotteryViewModel, showing the subscription name in tvName and the
 * lottery list in a RecyclerView. Setting the view model, or a change in its lotteries observable,
 * sets dirty bits and requests a rebind. executeBindings then consumes those bits and updates only
 * the views whose inputs changed. The lotteries field is registered as local observable 0 and
 * reports its changes through onFieldChange.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.vm.BaseViewModel;
import com.jalvanex.yunrili.vm.SubLotteryViewModel;

public class ItemSubLotteryBindingImpl extends ItemSubLotteryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // llRoot has an id but no binding expression, so it is found by id and placed at index 4,
        // after the four expression-bound views at indices 0 to 3; this is why mapBindings is
        // given a count of 5.
        sViewsWithIds.put(R.id.ll_root, 4);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView cardRoot;
    @NonNull
    private final android.widget.RelativeLayout containerLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView tvName;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView recyclerView;

    public ItemSubLotteryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemSubLotteryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[4] fills the public llRoot field declared in the parent class.
        super(bindingComponent, root
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            );
        this.cardRoot = (androidx.cardview.widget.CardView) bindings[0];
        this.cardRoot.setTag(null);
        this.containerLayout = (android.widget.RelativeLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.tvName = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.tvName.setTag(null);
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[3];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-refresh bit 0x8 matches both masks, 0xb and 0xa, so every view is
                // rebound.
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
            this.viewModel = (SubLotteryViewModel) variable;
            synchronized(this) {
                // Bit 0x2 matches both 0xb and 0xa, so replacing the view model refreshes both the
                // list and the name.
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(33);
            super.requestRebind();
        }
        else if (26 == variableId) {
            // The handler is stored without a dirty bit or a rebind; nothing in executeBindings
            // reads it.
            this.handler = (BaseViewModel) variable;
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
                // Local id 0 is the lotteries observable registered in executeBindings.
                return onChangeViewModelLotteries(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLotteries(int fieldId) {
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
        java.lang.String viewModelSubscribeBeanName = null;
        SubLotteryViewModel viewModel = this.viewModel;
        java.util.List<com.jalvanex.yunrili.data.bean.subs.LotteryBean> viewModelLotteriesGet = null;
        androidx.databinding.ObservableField<java.util.List<com.jalvanex.yunrili.data.bean.subs.LotteryBean>> viewModelLotteries = null;
        com.jalvanex.yunrili.data.bean.SubScribeBean viewModelSubscribeBean = null;

        // Mask 0xb: the lotteries changed (0x1), the view model was replaced (0x2), or a full
        // refresh was requested (0x8).
        if ((dirtyFlags & 0xbL) != 0) {



                if (viewModel != null) {
                    // read viewModel.lotteries
                    viewModelLotteries = viewModel.lotteries;
                }
                // This call is made even with null, which drops any earlier registration.
                updateRegistration(0, viewModelLotteries);


                if (viewModelLotteries != null) {
                    // read viewModel.lotteries.get()
                    viewModelLotteriesGet = viewModelLotteries.get();
                }
        }
        // Mask 0xa covers 0x2 and 0x8, so the name is read again only when the view model is
        // replaced or everything is refreshed. A lotteries change alone (0x1) leaves tvName as it
        // is, because subscribeBean is a plain field and is not observed.
        if ((dirtyFlags & 0xaL) != 0) {



                if (viewModel != null) {
                    // read viewModel.subscribeBean
                    viewModelSubscribeBean = viewModel.subscribeBean;
                }


                if (viewModelSubscribeBean != null) {
                    // read viewModel.subscribeBean.name
                    viewModelSubscribeBeanName = viewModelSubscribeBean.getName();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // When there is no view model or no subscribeBean, tvName receives null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, viewModelSubscribeBeanName);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // When the observable is missing or empty, the adapter receives null.
            com.jalvanex.yunrili.ui.base.BindingAdapters.bindLottery(this.recyclerView, viewModelLotteriesGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.lotteries
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): handler
        flag 3 (0x8L): null
    flag mapping end*/
}
