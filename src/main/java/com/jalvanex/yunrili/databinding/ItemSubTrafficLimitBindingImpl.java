/*
 * Binds a traffic-restriction card to a view model: the city name, the first two restriction
 * entries of the observed city and the subscription name go into text views, and two views get
 * click listeners. setVariable and onFieldChange only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits and refreshes just the views whose
 * masks match. The view model's trafficLimitCity field is observed through registration slot 0, so
 * replacing its value marks the card dirty without another setVariable call. Clicks are routed by
 * id through _internalCallbackOnClick, which reads the handler and view model when the click
 * arrives.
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
import com.jalvanex.yunrili.data.bean.TrafficLimitBean;
import com.jalvanex.yunrili.data.bean.TrafficLimitCityBean;
import com.jalvanex.yunrili.vm.BaseRequestViewModel;
import com.jalvanex.yunrili.vm.BaseViewModel;
import com.jalvanex.yunrili.vm.SubTrafficLimitViewModel;

import java.util.List;

/**
 * Implements ClickCallback so both ClickListener instances report back here, each with its own id.
 */
public class ItemSubTrafficLimitBindingImpl extends ItemSubTrafficLimitBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // ll_root has no binding expression, so it is found by id and put in slot 12, the last of
        // the 13 slots mapBindings fills; the constructor hands that slot to the base class as its
        // public layout field.
        sViewsWithIds.put(R.id.ll_root, 12);
    }
    // views
    @NonNull
    private final CardView mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final AppCompatTextView mboundView10;
    @NonNull
    private final AppCompatTextView mboundView11;
    @NonNull
    private final AppCompatTextView mboundView2;
    @NonNull
    private final AppCompatTextView mboundView3;
    @NonNull
    private final AppCompatTextView mboundView4;
    @NonNull
    private final LinearLayoutCompat mboundView5;
    @NonNull
    private final AppCompatTextView mboundView6;
    @NonNull
    private final AppCompatTextView mboundView7;
    @NonNull
    private final AppCompatTextView mboundView8;
    @NonNull
    private final AppCompatTextView mboundView9;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;

    public ItemSubTrafficLimitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludedLayouts, sViewsWithIds));
    }
    /**
     * Each slot is cast to the view type the layout holds there; setTag(null) clears the tag each
     * view was located by, and setRootTag records this binding on the root view.
     */
    private ItemSubTrafficLimitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (LinearLayoutCompat) bindings[12]);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (AppCompatTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (AppCompatTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (LinearLayoutCompat) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (AppCompatTextView) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 2);
        // Ids 1 and 2 are the sourceId values _internalCallbackOnClick switches on; both listeners
        // exist before invalidateAll so the first pass can attach them.
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces any pending bits; 0x10 is contained in
                // every mask executeBindings tests (0x13, 0x12, 0x10), so the next pass rewrites
                // every view and reattaches the listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set, including one set by a field change since the last pass, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids fall through to return false, telling the caller this layout has no such
        // variable.
        if (33 == variableId) {
            this.mViewModel = (SubTrafficLimitViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(33);
            // requestRebind schedules executeBindings rather than running it here, so several
            // setVariable calls can be merged into one pass.
            super.requestRebind();
        }
        else if (25 == variableId) {
            this.mTrafficLimits = (List) variable;
        }
        else if (26 == variableId) {
            this.mHandler = (BaseViewModel) variable;
            synchronized(this) {
                // No mask in executeBindings includes 0x8, so this bit alone rewrites no view; the
                // handler is only read when a click arrives.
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
        // Slot 0 is the only observable registered here, the trafficLimitCity field, so any other
        // slot is ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModelTrafficLimitCity(fieldId);
    }
    private boolean onChangeViewModelTrafficLimitCity(int fieldId) {
        // Only fieldId 0 marks the city dirty; returning true tells the caller a rebind is needed.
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
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the flags under the same lock the setters use means a change
            // arriving during this pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubTrafficLimitViewModel viewModel = mViewModel;
        String viewModelSubscribeBeanName = null;
        String viewModelTrafficLimitCityCity = null;
        String firstLimitNum = null;
        String firstDateDesc = null;
        String firstDateStr = null;
        int firstColor = 0;
        int firstVisibility = 0;
        String secondLimitNum = null;
        String secondDateDesc = null;
        String secondDateStr = null;
        int secondColor = 0;
        int secondVisibility = 0;
        // 0x13 joins the city field (0x1), the view model (0x2) and full rebind (0x10). Example:
        // when only the observed city changes, dirtyFlags is 0x1, so this block runs, but 0x1 &
        // 0x12 is 0 and the subscription name is neither re-read nor rewritten.
        long cityDirtyFlags = dirtyFlags & 0x13L;

        if (cityDirtyFlags != 0) {
            ObservableField<TrafficLimitCityBean> viewModelTrafficLimitCity = null;
            if (viewModel != null) {
                // read viewModel.trafficLimitCity
                viewModelTrafficLimitCity = viewModel.trafficLimitCity;
            }
            // Re-registering slot 0 on each pass moves the observation to the field of the current
            // view model, so replacing the view model stops updates from the old field.
            updateRegistration(0, viewModelTrafficLimitCity);

            TrafficLimitCityBean trafficLimitCity = null;
            if (viewModelTrafficLimitCity != null) {
                // read viewModel.trafficLimitCity.get()
                trafficLimitCity = viewModelTrafficLimitCity.get();
            }

            // A null city leaves the list and city name null, so every text below is written as
            // null.
            List<TrafficLimitBean> trafficLimitList = null;
            if (trafficLimitCity != null) {
                trafficLimitList = trafficLimitCity.getTrafficLimitList();
                viewModelTrafficLimitCityCity = trafficLimitCity.getCity();
            }

            TrafficLimitBean firstLimit = null;
            TrafficLimitBean secondLimit = null;
            // An entry missing from a shorter list is treated as null. Entries past index 1 are
            // never shown.
            if (trafficLimitList != null) {
                secondLimit = trafficLimitList.size() > 1 ? trafficLimitList.get(1) : null;
                firstLimit = trafficLimitList.isEmpty() ? null : trafficLimitList.get(0);
            }

            boolean secondStrVisible = false;
            // Example: with a one-entry list the second entry is null, so its texts stay null, its
            // colour stays 0, a fully transparent colour int, and because secondStrVisible stays
            // false its date view stays VISIBLE.
            if (secondLimit != null) {
                secondColor = secondLimit.getColor();
                secondLimitNum = secondLimit.getLimitNum();
                secondDateDesc = secondLimit.getDateDesc();
                secondDateStr = secondLimit.getDateStr();
                secondStrVisible = secondLimit.getStrVisible();
            }
            if (cityDirtyFlags != 0) {
                if (secondStrVisible) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }

            boolean firstStrVisible = false;
            if (firstLimit != null) {
                firstLimitNum = firstLimit.getLimitNum();
                firstDateDesc = firstLimit.getDateDesc();
                firstColor = firstLimit.getColor();
                firstDateStr = firstLimit.getDateStr();
                firstStrVisible = firstLimit.getStrVisible();
            }
            if ((dirtyFlags & 0x13L) != 0) {
                if (firstStrVisible) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }

            // the date text is hidden when strVisible is set
            secondVisibility = secondStrVisible ? View.GONE : View.VISIBLE;
            firstVisibility = firstStrVisible ? View.GONE : View.VISIBLE;

            // The subscription name depends only on the view model, so its mask 0x12 leaves out
            // the city bit; it can sit inside the outer block because 0x12 is a subset of 0x13.
            if ((dirtyFlags & 0x12L) != 0) {
                SubScribeBean viewModelSubscribeBean = null;
                if (viewModel != null) {
                    // read viewModel.subscribeBean
                    viewModelSubscribeBean = viewModel.subscribeBean;
                }
                // subscribeBean is a plain field with no registration, so a change to it alone
                // starts no pass; the name is refreshed only when the view model is set or
                // everything is invalidated.
                if (viewModelSubscribeBean != null) {
                    // read viewModel.subscribeBean.name
                    viewModelSubscribeBeanName = viewModelSubscribeBean.getName();
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // The second entry fills views 9, 10 and 11 (date description, date string, limit
            // number) and the first fills 6, 7 and 8 in the same order; each row's colour goes to
            // all three of its views, and only the date-string views 7 and 10 take the row's
            // visibility.
            TextViewBindingAdapter.setText(this.mboundView10, secondDateStr);
            this.mboundView10.setTextColor(secondColor);
            this.mboundView10.setVisibility(secondVisibility);
            TextViewBindingAdapter.setText(this.mboundView11, secondLimitNum);
            this.mboundView11.setTextColor(secondColor);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelTrafficLimitCityCity);
            TextViewBindingAdapter.setText(this.mboundView6, firstDateDesc);
            this.mboundView6.setTextColor(firstColor);
            TextViewBindingAdapter.setText(this.mboundView7, firstDateStr);
            this.mboundView7.setTextColor(firstColor);
            this.mboundView7.setVisibility(firstVisibility);
            TextViewBindingAdapter.setText(this.mboundView8, firstLimitNum);
            this.mboundView8.setTextColor(firstColor);
            TextViewBindingAdapter.setText(this.mboundView9, secondDateDesc);
            this.mboundView9.setTextColor(secondColor);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelSubscribeBeanName);
        }
        // Listeners are set only on a full rebind; they read their state at click time, so later
        // passes need not touch them.
        if ((dirtyFlags & 0x10L) != 0) {
            // View 4 triggers id 1, the city click, and view 5 triggers id 2, which opens the
            // subscription page.
            this.mboundView4.setOnClickListener(mCallback1);
            this.mboundView5.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is the id each ClickListener was built with in the constructor.
        switch(sourceId) {
            case 1: {
                BaseViewModel handler = mHandler;
                // The handler instance only gates the call; the method invoked is static and
                // receives the clicked view.
                if (handler != null) {
                    BaseViewModel.onTrafficLimitCityClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                BaseRequestViewModel viewModel = mViewModel;
                // Opens the subscription's expand URL, read from the view model at click time;
                // with no handler, view model or subscribeBean the click does nothing.
                if (mHandler != null && viewModel != null) {
                    // read viewModel.subscribeBean
                    SubScribeBean viewModelSubscribeBean = viewModel.subscribeBean;
                    if (viewModelSubscribeBean != null) {
                        BaseViewModel.openWebPage(callbackArg_0, viewModelSubscribeBean.getExpandurl());
                        return;
                    }
                }
                break;
            }
            default:
                break;
        }
    }
    // dirty flags: 0x1 trafficLimitCity, 0x2 viewModel, 0x8 handler, 0x10 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
