/*
 * Binds an astrology subscription card to its view model, filling text labels, four star bars, an
 * icon and a name, and sending two clicks back to handlers. Setting a variable or changing the
 * observed astroData field raises bits in mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears those bits under a lock and rewrites only the view groups whose mask they hit.
 * The views are captured once in the constructor from the bindings array, and the click listeners
 * are attached only on the initial pass. Clicks come back through _internalCallbackOnClick, keyed
 * by source id.
 */
package com.jalvanex.yunrili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.generated.callback.ClickListener;
import com.jalvanex.yunrili.ui.base.BindingAdapters;
import com.jalvanex.yunrili.vm.BaseViewModel;

/**
 * Implements ClickCallback so that each ClickListener built in the constructor calls back into
 * _internalCallbackOnClick with its own source id.
 */
public class ItemSubAstroBindingImpl extends ItemSubAstroBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have a layout id but no binding expression take slots 20 to 23 of the
        // bindings array, after slots 0 to 19, which hold the views that are bound.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_root, 20);
        sViewsWithIds.put(R.id.ll_detail, 21);
        sViewsWithIds.put(R.id.ll_right, 22);
        sViewsWithIds.put(R.id.ll_left, 23);
    }
    // 0x1: astroData changed, 0x2: viewModel set, 0x4: listener set, 0x8: initial binding
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.cardview.widget.CardView cardView;
    @NonNull
    private final android.widget.RelativeLayout containerLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView quickMatchView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView healthView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView comprehensiveLabel;
    /**
     * The star bars take a float score through BindingAdapters.setAstroStars, one bar each for the
     * comprehensive, love, career and treasure scores.
     */
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat comprehensiveBar;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView loveLabel;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat loveBar;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView careerLabel;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat careerBar;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView treasureLabel;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat treasureBar;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView nameView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView detailButton;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat linkButton;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView iconView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView titleView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView descView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView luckyColorView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView luckyNumberView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener expandClickListener;
    /**
     * Both listeners are created once in the constructor, with source id 1 for the detail button
     * and 2 for the link button. They are set on the views only when the 0x8 bit is present.
     */
    @Nullable
    private final android.view.View.OnClickListener detailClickListener;

    /**
     * mapBindings walks the inflated root and fills a 24-slot array, so every index used below
     * must be lower than 24.
     */
    public ItemSubAstroBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ItemSubAstroBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives the four id-only views in its own parameter order, which is why
        // the slots arrive as 21, 23, 22, 20 and not in sequence.
        super(bindingComponent, root
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[23]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[22]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[20]
            );
        // Each bound view is cast from its slot, and its binding tag is cleared once it has been
        // captured.
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.containerLayout = (android.widget.RelativeLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.quickMatchView = (androidx.appcompat.widget.AppCompatTextView) bindings[10];
        this.quickMatchView.setTag(null);
        this.healthView = (androidx.appcompat.widget.AppCompatTextView) bindings[11];
        this.healthView.setTag(null);
        this.comprehensiveLabel = (androidx.appcompat.widget.AppCompatTextView) bindings[12];
        this.comprehensiveLabel.setTag(null);
        this.comprehensiveBar = (androidx.appcompat.widget.LinearLayoutCompat) bindings[13];
        this.comprehensiveBar.setTag(null);
        this.loveLabel = (androidx.appcompat.widget.AppCompatTextView) bindings[14];
        this.loveLabel.setTag(null);
        this.loveBar = (androidx.appcompat.widget.LinearLayoutCompat) bindings[15];
        this.loveBar.setTag(null);
        this.careerLabel = (androidx.appcompat.widget.AppCompatTextView) bindings[16];
        this.careerLabel.setTag(null);
        this.careerBar = (androidx.appcompat.widget.LinearLayoutCompat) bindings[17];
        this.careerBar.setTag(null);
        this.treasureLabel = (androidx.appcompat.widget.AppCompatTextView) bindings[18];
        this.treasureLabel.setTag(null);
        this.treasureBar = (androidx.appcompat.widget.LinearLayoutCompat) bindings[19];
        this.treasureBar.setTag(null);
        this.nameView = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.nameView.setTag(null);
        this.detailButton = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.detailButton.setTag(null);
        this.linkButton = (androidx.appcompat.widget.LinearLayoutCompat) bindings[4];
        this.linkButton.setTag(null);
        this.iconView = (androidx.appcompat.widget.AppCompatImageView) bindings[5];
        this.iconView.setTag(null);
        this.titleView = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.titleView.setTag(null);
        this.descView = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.descView.setTag(null);
        this.luckyColorView = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.luckyColorView.setTag(null);
        this.luckyNumberView = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.luckyNumberView.setTag(null);
        setRootTag(root);
        // listeners
        expandClickListener = new ClickListener(this, 2);
        detailClickListener = new ClickListener(this, 1);
        // Runs last so that the first binding pass finds every view field and listener already
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the -1 start value with only 0x8. Every mask in executeBindings
                // contains 0x8, so the first pass writes all views and attaches the listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit, including the 0x4 listener bit, counts as pending, even though no block in
            // executeBindings tests 0x4.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than the two handled, so callers can tell that this
        // layout does not take that variable.
        boolean variableSet = true;
        // 33: view model, 26: action handler
        if (33 == variableId) {
            this.viewModel = (com.jalvanex.yunrili.vm.SubAstroViewModel) variable;
            synchronized(this) {
                // The 0x2 bit is in both the 0xb and 0xa masks, so a new view model refreshes the
                // astro views and the subscription name, and it also moves the astroData
                // registration.
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(33);
            super.requestRebind();
        }
        else if (26 == variableId) {
            this.listener = (BaseViewModel) variable;
            synchronized(this) {
                // No block in executeBindings tests 0x4, so this rebind rewrites no view. The
                // listener is read only when a click arrives.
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
        // Local field 0 is the astroData ObservableField registered in executeBindings. Any other
        // id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAstroData(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAstroData(int fieldId) {
        // fieldId 0 is the id reported when the whole field changes, as an ObservableField set
        // does. Only that id marks astroData dirty.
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
        // The flags are copied and reset in one locked step, so bits raised by another thread
        // while the views are being written stay for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSubscribeBeanName = null;
        int viewModelAstroDataIconCameratodelegate = 0;
        float viewModelAstroDataComprehensive = 0.0f;
        java.lang.String stringValueOfViewModelAstroDataLuckynumber = null;
        java.lang.String stringValueOfViewModelAstroDataLuckcolortoCame = null;
        float viewModelAstroDataTreasure = 0.0f;
        float viewModelAstroDataLove = 0.0f;
        float viewModelAstroDataCareer = 0.0f;
        java.lang.String viewModelAstroDataDesc = null;
        androidx.databinding.ObservableField<com.jalvanex.yunrili.data.bean.subs.AstroBean> viewModelAstroDataField = null;
        com.jalvanex.yunrili.data.bean.subs.AstroBean viewModelAstroData = null;
        com.jalvanex.yunrili.data.bean.SubScribeBean viewModelSubscribeBean = null;
        java.lang.String viewModelAstroDataHealthD = null;
        int viewModelAstroDataLuckynumber = 0;
        java.lang.String viewModelAstroDataTitle = null;
        // The view model is copied into a local once, so every read in this pass uses the same
        // instance even if setVariable runs at the same time.
        com.jalvanex.yunrili.vm.SubAstroViewModel viewModel = this.viewModel;
        java.lang.String stringValueOfViewModelAstroDataQuickm = null;
        java.lang.String viewModelAstroDataLuckycolor = null;
        java.lang.String viewModelAstroDataQuickmatchastro = null;
        java.lang.String stringValueOfViewModelAstroDataHealthD = null;

        // 0xb is astroData (0x1), viewModel (0x2) or the initial pass (0x8). For example, an
        // astroData change alone gives 0x1 & 0xb != 0, so the astro views refresh, and 0x1 & 0xa
        // == 0, so the name is left as it is.
        if ((dirtyFlags & 0xbL) != 0) {



                if (viewModel != null) {
                    // read viewModel.astroData
                    viewModelAstroDataField = viewModel.astroData;
                }
                // Points local slot 0 at the current view model's astroData field, so that later
                // sets on that field reach onFieldChange. A null view model passes null here.
                updateRegistration(0, viewModelAstroDataField);


                if (viewModelAstroDataField != null) {
                    // read viewModel.astroData.get()
                    viewModelAstroData = viewModelAstroDataField.get();
                }


                // When astroData is null, every local keeps its default, so the numbers bind as 0
                // and 0.0f and the text fields as null. The labels built just below then show the
                // lucky number as "0" and append "null" for a missing string. With luckynumber 7,
                // for example, that label ends in ": 7".
                if (viewModelAstroData != null) {
                    // read viewModel.astroData.luckynumber
                    viewModelAstroDataLuckynumber = viewModelAstroData.getLuckynumber();
                    // read viewModel.astroData.love
                    viewModelAstroDataLove = viewModelAstroData.getLove();
                    // read viewModel.astroData.healthDesc
                    viewModelAstroDataHealthD = viewModelAstroData.getHealthDesc();
                    // read viewModel.astroData.desc
                    viewModelAstroDataDesc = viewModelAstroData.getDesc();
                    // read viewModel.astroData.title
                    viewModelAstroDataTitle = viewModelAstroData.getTitle();
                    // read viewModel.astroData.luckycolor
                    viewModelAstroDataLuckycolor = viewModelAstroData.getLuckycolor();
                    // read viewModel.astroData.quickmatchastro
                    viewModelAstroDataQuickmatchastro = viewModelAstroData.getQuickmatchastro();
                    // read viewModel.astroData.career
                    viewModelAstroDataCareer = viewModelAstroData.getCareer();
                    // read viewModel.astroData.comprehensive
                    viewModelAstroDataComprehensive = viewModelAstroData.getComprehensive();
                    // read viewModel.astroData.treasure
                    viewModelAstroDataTreasure = viewModelAstroData.getTreasure();
                    // read viewModel.astroData.icon
                    viewModelAstroDataIconCameratodelegate = viewModelAstroData.getIcon();
                }


                // read ("幸运数字: ") + (viewModelAstroDataLuckynumber)
                stringValueOfViewModelAstroDataLuckynumber = ("幸运数字: ") + (java.lang.String.valueOf(viewModelAstroDataLuckynumber));


                // read ("健康指数: ") + (viewModelAstroDataHealthD)
                stringValueOfViewModelAstroDataHealthD = ("健康指数: ") + (viewModelAstroDataHealthD);


                // read ("幸运颜色: ") + (viewModelAstroDataLuckycolor)
                stringValueOfViewModelAstroDataLuckcolortoCame = ("幸运颜色: ") + (viewModelAstroDataLuckycolor);


                // read ("速配星座: ") + (viewModelAstroDataQuickmatchastro)
                stringValueOfViewModelAstroDataQuickm = ("速配星座: ") + (viewModelAstroDataQuickmatchastro);




            // Nested inside the 0xb block because 0xa (viewModel or initial) is a subset of 0xb,
            // so the name is read only when the view model itself may have changed.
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
        }
        // Uses the same 0xb mask as the reads above, so each local written here was computed in
        // this pass.
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.quickMatchView, stringValueOfViewModelAstroDataQuickm);
            TextViewBindingAdapter.setText(this.healthView, stringValueOfViewModelAstroDataHealthD);
            // With no astroData loaded, each bar receives 0.0f.
            BindingAdapters.setAstroStars(this.comprehensiveBar, viewModelAstroDataComprehensive);
            BindingAdapters.setAstroStars(this.loveBar, viewModelAstroDataLove);
            BindingAdapters.setAstroStars(this.careerBar, viewModelAstroDataCareer);
            BindingAdapters.setAstroStars(this.treasureBar, viewModelAstroDataTreasure);
            // Receives the icon resource id from the bean, or 0 when no astroData is loaded.
            BindingAdapters.setImageRes(this.iconView, viewModelAstroDataIconCameratodelegate);
            TextViewBindingAdapter.setText(this.titleView, viewModelAstroDataTitle);
            TextViewBindingAdapter.setText(this.descView, viewModelAstroDataDesc);
            TextViewBindingAdapter.setText(this.luckyColorView, stringValueOfViewModelAstroDataLuckcolortoCame);
            TextViewBindingAdapter.setText(this.luckyNumberView, stringValueOfViewModelAstroDataLuckynumber);
            // The icon's content description follows the title only when the running API level is
            // at least 4.
            if(getBuildSdkInt() >= 4) {
                this.iconView.setContentDescription(viewModelAstroDataTitle);
            }
        }
        // Only the initial pass sets the fixed section labels and attaches the two click
        // listeners. Later rebinds never repeat this.
        if ((dirtyFlags & 0x8L) != 0) {

            TextViewBindingAdapter.setText(this.comprehensiveLabel, "综合运势  ");
            TextViewBindingAdapter.setText(this.loveLabel, "爱情运势  ");
            TextViewBindingAdapter.setText(this.careerLabel, "事业运势  ");
            TextViewBindingAdapter.setText(this.treasureLabel, "财富运势  ");
            this.detailButton.setOnClickListener(detailClickListener);
            this.linkButton.setOnClickListener(expandClickListener);
        }
        // The name is rewritten only when the view model is set or on the first pass, so a change
        // to subscribeBean inside the same view model does not show until one of those happens.
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.nameView, viewModelSubscribeBeanName);
        }
    }
    /**
     * Receives clicks from both ClickListener instances. The fields are copied into locals first,
     * so a concurrent setVariable cannot change them partway through the handling.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.jalvanex.yunrili.vm.BaseRequestViewModel viewModel = this.viewModel;
        boolean listenerJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // listener != null
        boolean listenerJavaLangObjectNull_1 = false;

        // Both null checks are taken once before the switch, and each case then requires the ones
        // it needs.
        listenerJavaLangObjectNull_1 = listener != null;
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        switch(sourceId) {
            // Source id 1 is the detail button. It needs only a non-null listener, and then calls
            // the static BaseViewModel.onAstroClick with the clicked view.
            case 1: {



                listenerJavaLangObjectNull = listenerJavaLangObjectNull_1;
                if (listenerJavaLangObjectNull) {

                        BaseViewModel.onAstroClick(callbackArg_0);
                }
                break;
            }
            // Source id 2 is the link button, which needs a non-null view model, listener and
            // subscribeBean before it opens that bean's expand URL.
            case 2: {





                    listenerJavaLangObjectNull = listenerJavaLangObjectNull_1;
                if ((viewModelJavaLangObjectNull) && (listenerJavaLangObjectNull)) {


                        // read viewModel.subscribeBean
                        com.jalvanex.yunrili.data.bean.SubScribeBean subscribeBean = viewModel.subscribeBean;


                        // read viewModel.subscribeBean != null
                        boolean subscribeBeanJavaLangObjectNull = (subscribeBean) != (null);
                    if ((subscribeBeanJavaLangObjectNull)) {


                            // BaseViewModel.openWebPage is static, so the listener instance
                            // matters here only through the null check above.
                            BaseViewModel.openWebPage(callbackArg_0, subscribeBean.getExpandurl());
                    }

                }
                break;
            }
        }
    }
}
