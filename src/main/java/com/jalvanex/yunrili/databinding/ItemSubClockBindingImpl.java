/*
 * Binds a world-clock subscription card. It fills a segmented tab with the view model's dial
 * styles and selects the current timezone's dial style, shows the subscription name, and sends the
 * add button to the clock settings. Setting a variable or changing the timezoneData field raises
 * bits in mDirtyFlags and requests a rebind. executeBindings takes and clears those bits under a
 * lock and reapplies only the groups their mask selects. The click listener is attached once on
 * the initial pass, and clicks return through _internalCallbackOnClick.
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
 * Implements ClickCallback so the add button's ClickListener, source id 1, reaches
 * _internalCallbackOnClick.
 */
public class ItemSubClockBindingImpl extends ItemSubClockBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The root layout and the view pager have ids but no expressions, so they take slots 5 and
        // 6 of the 7-slot bindings array.
        sViewsWithIds.put(R.id.ll_root, 5);
        sViewsWithIds.put(R.id.clockViewPager, 6);
    }
    // 0x1: timezoneData changed, 0x2: viewModel set, 0x4: actionHandler set, 0x8: initial binding
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.cardview.widget.CardView cardView;
    @NonNull
    private final android.widget.RelativeLayout containerLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView nameView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView addButton;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public ItemSubClockBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemSubClockBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The segmented tab in slot 3 is handed to the base class and also has a bound attribute,
        // so its tag is cleared right after super returns.
        super(bindingComponent, root
            , (com.jalvanex.yunrili.views.CustomViewpager) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (com.jalvanex.yunrili.views.segmentedtab.SegmentedTab) bindings[3]
            );
        this.segmentedTab.setTag(null);
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.containerLayout = (android.widget.RelativeLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.nameView = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.nameView.setTag(null);
        this.addButton = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.addButton.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is set, and 0x8 is in every mask below, so the first pass binds the
                // tab, the name and the listener.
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
        // 33: view model, 26: action handler
        if (33 == variableId) {
            this.viewModel = (com.jalvanex.yunrili.vm.SubClockViewModel) variable;
            synchronized(this) {
                // The 0x2 bit falls in both 0xb and 0xa, so a new view model refreshes the tab and
                // the name and moves the timezoneData registration.
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(33);
            super.requestRebind();
        }
        else if (26 == variableId) {
            this.actionHandler = (BaseViewModel) variable;
            synchronized(this) {
                // 0x4 is in no mask of executeBindings, so setting the handler changes no view.
                // The click handler reads it at click time.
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
                return onChangeViewModelTimezoneData(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTimezoneData(int fieldId) {
        // Only fieldId 0, the whole-field change that an ObservableField set reports, marks
        // timezoneData dirty. Any other id returns false.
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
        // The flags are copied and reset together under the lock, so bits raised during the pass
        // are kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<java.lang.String> viewModelDialStyles = null;
        androidx.databinding.ObservableField<com.jalvanex.yunrili.data.bean.subs.ClockTimezoneBean> viewModelTimezoneDataField = null;
        com.jalvanex.yunrili.data.bean.subs.ClockTimezoneBean viewModelTimezoneData = null;
        java.lang.String viewModelTimezoneDataDialStyle = null;
        java.lang.String viewModelSubscribeBeanName = null;
        com.jalvanex.yunrili.data.bean.SubScribeBean viewModelSubscribeBean = null;
        com.jalvanex.yunrili.vm.SubClockViewModel viewModel = this.viewModel;

        // 0xb covers a timezoneData change (0x1), a view model change (0x2) or the initial pass
        // (0x8). dialStyles is read here too, so a new list appears only on one of these events.
        if ((dirtyFlags & 0xbL) != 0) {



                if (viewModel != null) {
                    // read viewModel.dialStyles
                    viewModelDialStyles = viewModel.dialStyles;
                    // read viewModel.timezoneData
                    viewModelTimezoneDataField = viewModel.timezoneData;
                }
                // Points local slot 0 at the current view model's timezoneData field, so that sets
                // on it come back through onFieldChange.
                updateRegistration(0, viewModelTimezoneDataField);


                if (viewModelTimezoneDataField != null) {
                    // read viewModel.timezoneData.get()
                    viewModelTimezoneData = viewModelTimezoneDataField.get();
                }


                // With no timezone bean, the selected dial style stays null while the style list
                // is still passed to the tab.
                if (viewModelTimezoneData != null) {
                    // read viewModel.timezoneData.dialStyle
                    viewModelTimezoneDataDialStyle = viewModelTimezoneData.getDialStyle();
                }




            // For example, a timezoneData change alone (0x1) misses 0xa, so the name is not
            // reread.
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
        if ((dirtyFlags & 0xbL) != 0) {

            // Gets the list of tab labels and the selected style together, so the selection is
            // always applied against the list read in the same pass.
            BindingAdapters.initSegmentedTab(this.segmentedTab, viewModelDialStyles, viewModelTimezoneDataDialStyle);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.nameView, viewModelSubscribeBeanName);
        }
        // Attaches the add button listener on the initial pass only.
        if ((dirtyFlags & 0x8L) != 0) {

            this.addButton.setOnClickListener(clickListener);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // actionHandler != null
        boolean actionHandlerJavaLangObjectNull = false;
        // actionHandler
        BaseViewModel actionHandler = this.actionHandler;


        actionHandlerJavaLangObjectNull = (actionHandler) != (null);
        // Calls the static BaseViewModel.openClockSetting with the clicked view, and does so only
        // when an action handler has been set.
        if (actionHandlerJavaLangObjectNull) {


            BaseViewModel.openClockSetting(callbackArg_0);
        }
    }
}
