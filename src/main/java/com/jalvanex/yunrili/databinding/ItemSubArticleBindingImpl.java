/*
 * Binds a subscription article card to a SubArticleViewModel. setVariable stores the view model or
 * the event handler and raises a dirty bit. executeBindings reads the subscription name, its
 * expandurl and the observed article, and fills a title, a clickable row and an article list. The
 * article is an ObservableField watched through slot 0; its changes reach onFieldChange, raise bit
 * 0x1 and rebind only the list. A click on the row reaches _internalCallbackOnClick, which opens
 * the subscription's expandurl through BaseViewModel when the handler, view model and subscription
 * are all non-null.
 */
package com.jalvanex.yunrili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.generated.callback.ClickListener;
import com.jalvanex.yunrili.vm.BaseRequestViewModel;

public class ItemSubArticleBindingImpl extends ItemSubArticleBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the inner linear layout is found by id, at slot 5. Slots 0 to 4 are tagged views
        // kept as private fields here.
        sViewsWithIds.put(R.id.ll_root, 5);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView3;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView4;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    /**
     * Built once in the constructor and attached only on the full-refresh pass, so later rebinds
     * keep the same listener.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemSubArticleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemSubArticleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit. It passes the 0xb and 0xa masks and the 0x8 test,
                // so the first pass fills every view and sets the listener.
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
        // Id 33 stores the view model and raises 0x2, and id 26 stores the handler and raises 0x4.
        // Any other id returns false.
        if (33 == variableId) {
            this.viewModel = (com.jalvanex.yunrili.vm.SubArticleViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(33);
            super.requestRebind();
        }
        else if (26 == variableId) {
            this.eventHandler = (com.jalvanex.yunrili.vm.BaseViewModel) variable;
            synchronized(this) {
                // executeBindings has no test for 0x4, because the handler is read only when a
                // click arrives. The bit still makes hasPendingBindings true until the next pass.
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
                // Slot 0 is the article registration made in executeBindings. No other slot is
                // used here.
                return onChangeViewModelArticle(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelArticle(int fieldId) {
        // Field id 0 is the whole-object change that ObservableField.set reports. Returning true
        // tells the base class to rebind.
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
            // The flags are copied and cleared under the lock, so a bit raised during this pass is
            // kept for the next one.
            mDirtyFlags = 0;
        }
        com.jalvanex.yunrili.vm.SubArticleViewModel viewModel = this.viewModel;
        java.lang.String viewModelSubscribeBeanName = null;
        boolean viewModelSubscribeBeanExpandurlNotNull = false;
        java.lang.String viewModelSubscribeBeanExpandurl = null;
        com.jalvanex.yunrili.data.bean.subs.ArticleBean viewModelArticleGet = null;
        com.jalvanex.yunrili.data.bean.SubScribeBean viewModelSubscribeBean = null;
        androidx.databinding.ObservableField<com.jalvanex.yunrili.data.bean.subs.ArticleBean> viewModelArticle = null;
        boolean boolViewModelSubscribeBeanExpandurlNotNull = false;

        // 0xb combines the article bit 0x1, the view-model bit 0x2 and the full-refresh bit 0x8.
        // For example, an article change alone gives 0x1: it passes this test but fails the inner
        // 0xa test, so only the list is rebound.
        if ((dirtyFlags & 0xbL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.article
                        viewModelArticle = viewModel.article;
                    }
                    // Registering again on each such pass moves the listener to the current view
                    // model's field. When the view model is null, null is passed, which empties
                    // slot 0.
                    updateRegistration(0, viewModelArticle);


                    if (viewModelArticle != null) {
                        // read viewModel.article.get()
                        viewModelArticleGet = viewModelArticle.get();
                    }


            // 0xa is the view-model bit plus the full-refresh bit. The check sits inside the 0xb
            // block, so an article-only change skips the subscription reads.
            if ((dirtyFlags & 0xaL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.subscribeBean
                            viewModelSubscribeBean = viewModel.subscribeBean;
                        }


                        if (viewModelSubscribeBean != null) {
                            // read viewModel.subscribeBean.name
                            viewModelSubscribeBeanName = viewModelSubscribeBean.getName();
                            // read viewModel.subscribeBean.expandurl
                            viewModelSubscribeBeanExpandurl = viewModelSubscribeBean.getExpandurl();
                        }


                        // read viewModel.subscribeBean.expandurl != null
                        viewModelSubscribeBeanExpandurlNotNull = (viewModelSubscribeBeanExpandurl) != null;
                        // The flag is true only when a subscription exists and its expandurl is
                        // non-null. The clickable row's visibility therefore follows the same url
                        // that the click handler passes on.
                        boolViewModelSubscribeBeanExpandurlNotNull = viewModelSubscribeBeanExpandurlNotNull;
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelSubscribeBeanName);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setVisible(this.mboundView3, boolViewModelSubscribeBeanExpandurlNotNull);
        }
        // The listener never changes, so it is set only on a full refresh.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView3.setOnClickListener(mCallback1);
        }
        // bindArticles receives null when the view model or its article value is null.
        if ((dirtyFlags & 0xbL) != 0) {
            com.jalvanex.yunrili.ui.base.BindingAdapters.bindArticles(this.mboundView4, viewModelArticleGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // eventHandler
        com.jalvanex.yunrili.vm.BaseViewModel eventHandler = this.eventHandler;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // eventHandler != null
        boolean eventHandlerJavaLangObjectNull = false;
        // viewModel.subscribeBean
        com.jalvanex.yunrili.data.bean.SubScribeBean viewModelSubscribeBean = null;
        // viewModel
        BaseRequestViewModel viewModel = this.viewModel;
        // viewModel.subscribeBean.expandurl
        java.lang.String viewModelSubscribeBeanExpandurl = null;
        // eventHandler != null && viewModel.subscribeBean != null
        boolean eventHandlerJavaLangObjectNullViewModelSubscribeBeanJavaLangObjectNull = false;
        // viewModel.subscribeBean != null
        boolean viewModelSubscribeBeanJavaLangObjectNull = false;



        // The handler instance only works as a gate here. openWebPage is called statically with
        // the clicked view and the url.
        eventHandlerJavaLangObjectNull = (eventHandler) != (null);
        if (eventHandlerJavaLangObjectNull) {


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelSubscribeBean = viewModel.subscribeBean;

                viewModelSubscribeBeanJavaLangObjectNull = (viewModelSubscribeBean) != (null);
                if (viewModelSubscribeBeanJavaLangObjectNull) {


                    viewModelSubscribeBeanExpandurl = viewModelSubscribeBean.getExpandurl();
                    // This point is reached only when the handler, view model and subscription are
                    // all non-null. expandurl is read here but not checked.
                    eventHandlerJavaLangObjectNullViewModelSubscribeBeanJavaLangObjectNull = (eventHandlerJavaLangObjectNull) && (viewModelSubscribeBeanJavaLangObjectNull);
                }
            }
        }
        if (eventHandlerJavaLangObjectNullViewModelSubscribeBeanJavaLangObjectNull) {


            com.jalvanex.yunrili.vm.BaseViewModel.openWebPage(callbackArg_0, viewModelSubscribeBeanExpandurl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.article
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): eventHandler
        flag 3 (0x8L): null
    flag mapping end*/
}
