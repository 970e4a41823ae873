/*
 * Binds a weather card: today's temperature, range, air quality, details, update time and icon
 * come from the view model's observed weatherInfo, the area name from its observed areaName, and a
 * gradient background and a view pager are fed from the same weather object. Each observable has
 * its own registration slot (0 for weather, 1 for area) and dirty bit, so a change to one
 * refreshes only the views that depend on it. The root layout opens the weather detail and view 9
 * refreshes the weather, both through static BaseViewModel methods gated on the handler.
 */
package com.jalvanex.yunrili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import com.allen.library.shape.ShapeLinearLayout;
import com.jalvanex.yunrili.generated.callback.ClickListener;
import com.jalvanex.yunrili.data.bean.subs.WeatherInfo;
import com.jalvanex.yunrili.ui.base.BindingAdapters;
import com.jalvanex.yunrili.vm.BaseViewModel;
import com.jalvanex.yunrili.vm.SubWeatherViewModel;

public class ItemSubWeatherBindingImpl extends ItemSubWeatherBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    /**
     * With no id map, all 12 slots passed to mapBindings are filled from tagged views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final CardView mboundView0;
    @NonNull
    private final AppCompatTextView mboundView10;
    @NonNull
    private final AppCompatImageView mboundView2;
    @NonNull
    private final AppCompatTextView mboundView3;
    @NonNull
    private final AppCompatTextView mboundView4;
    @NonNull
    private final ShapeLinearLayout mboundView5;
    @NonNull
    private final AppCompatTextView mboundView6;
    @NonNull
    private final AppCompatTextView mboundView7;
    @NonNull
    private final AppCompatTextView mboundView8;
    @NonNull
    private final LinearLayoutCompat mboundView9;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;

    public ItemSubWeatherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludedLayouts, sViewsWithIds));
    }
    /**
     * Slot 1 becomes the public weatherRoot and slot 11 the public viewPager; their tags are
     * cleared here like those of the private views.
     */
    private ItemSubWeatherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (LinearLayoutCompat) bindings[1]
            , (ViewPager) bindings[11]
            );
        this.weatherRoot.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (AppCompatTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ShapeLinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (LinearLayoutCompat) bindings[9];
        this.mboundView9.setTag(null);
        this.viewPager.setTag(null);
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
                // 0x10 is in every mask executeBindings tests (0x17, 0x15, 0x16, 0x10), so this
                // forces a full refresh and reattaches both listeners.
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
            this.mViewModel = (SubWeatherViewModel) variable;
            synchronized(this) {
                // 0x4 lies in both the weather mask 0x15 and the area mask 0x16, so a new view
                // model re-reads and re-registers both observables.
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(33);
            super.requestRebind();
        }
        else if (26 == variableId) {
            this.mHandler = (BaseViewModel) variable;
            synchronized(this) {
                // No mask includes 0x8; the handler is read only on click, so this bit alone
                // rewrites no view.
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
        // Slot numbers match the updateRegistration calls in executeBindings: 0 for weatherInfo, 1
        // for areaName.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelWeatherInfo(fieldId);
            case 1 :
                return onChangeViewModelAreaName(fieldId);
            default :
                return false;
        }
    }
    private boolean onChangeViewModelWeatherInfo(int fieldId) {
        // Only fieldId 0 counts as a change; returning true tells the caller a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAreaName(int fieldId) {
        // Same rule for the area name, marking bit 0x2 so that only view 8 is rewritten.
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
        SubWeatherViewModel viewModel = mViewModel;
        String viewModelWeatherInfoTodaytemp = null;
        String viewModelWeatherInfoEndcolor = null;
        String viewModelAreaName = null;
        String viewModelWeatherInfoTodaydetail = null;
        String viewModelWeatherInfoStartcolor = null;
        int viewModelWeatherInfoIcon = 0;
        String viewModelWeatherInfoTodayaqi = null;
        WeatherInfo viewModelWeatherInfo = null;
        String viewModelWeatherInfoUpdatetime = null;
        String viewModelWeatherInfoTodayrange = null;

        // 0x17 is every bit except the handler's. Example: an areaName change leaves dirtyFlags at
        // 0x2; 0x2 & 0x15 is 0, so weatherInfo is not re-read and its registration is left alone,
        // and only the 0x16 branches run, rewriting view 8.
        if ((dirtyFlags & 0x17L) != 0) {
            if ((dirtyFlags & 0x15L) != 0) {
                ObservableField<WeatherInfo> viewModelWeatherInfo1 = null;
                if (viewModel != null) {
                    // read viewModel.weatherInfo
                    viewModelWeatherInfo1 = viewModel.weatherInfo;
                }
                // Registering slot 0 on the current view model's field moves the observation when
                // the view model is replaced.
                updateRegistration(0, viewModelWeatherInfo1);

                if (viewModelWeatherInfo1 != null) {
                    // read viewModel.weatherInfo.get()
                    viewModelWeatherInfo = viewModelWeatherInfo1.get();
                }
                // With no weather object every string stays null, the icon stays 0 and
                // bindWeatherInfo receives null.
                if (viewModelWeatherInfo != null) {
                    viewModelWeatherInfoTodaytemp = viewModelWeatherInfo.getTodaytemp();
                    viewModelWeatherInfoTodaydetail = viewModelWeatherInfo.getTodaydetail();
                    viewModelWeatherInfoTodayaqi = viewModelWeatherInfo.getTodayaqi();
                    viewModelWeatherInfoUpdatetime = viewModelWeatherInfo.getUpdatetime();
                    viewModelWeatherInfoEndcolor = viewModelWeatherInfo.getEndcolor();
                    viewModelWeatherInfoTodayrange = viewModelWeatherInfo.getTodayrange();
                    viewModelWeatherInfoStartcolor = viewModelWeatherInfo.getStartcolor();
                    viewModelWeatherInfoIcon = viewModelWeatherInfo.getIcon();
                }
            }
            if ((dirtyFlags & 0x16L) != 0) {
                ObservableField<String> viewModelAreaName1 = null;
                if (viewModel != null) {
                    // read viewModel.areaName
                    viewModelAreaName1 = viewModel.areaName;
                }
                updateRegistration(1, viewModelAreaName1);

                if (viewModelAreaName1 != null) {
                    // read viewModel.areaName.get()
                    viewModelAreaName = viewModelAreaName1.get();
                }
            }
        }
        // Listeners are set only on a full rebind; they read the handler when clicked, so later
        // passes need not touch them.
        if ((dirtyFlags & 0x10L) != 0) {
            this.weatherRoot.setOnClickListener(mCallback1);
            this.mboundView9.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, viewModelWeatherInfoUpdatetime);
            BindingAdapters.setImageRes(this.mboundView2, viewModelWeatherInfoIcon);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelWeatherInfoTodaytemp);
            TextViewBindingAdapter.setText(this.mboundView4, viewModelWeatherInfoTodayrange);
            BindingAdapters.setGradientEndColor(this.mboundView5, viewModelWeatherInfoEndcolor);
            BindingAdapters.setGradientStartColor(this.mboundView5, viewModelWeatherInfoStartcolor);
            TextViewBindingAdapter.setText(this.mboundView6, viewModelWeatherInfoTodayaqi);
            TextViewBindingAdapter.setText(this.mboundView7, viewModelWeatherInfoTodaydetail);
            // The view pager gets the whole weather object, null included, under the same mask as
            // the text fields.
            BindingAdapters.bindWeatherInfo(this.viewPager, viewModelWeatherInfo);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, viewModelAreaName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            // Case 1 is the weatherRoot listener and opens the detail; case 2 is view 9's and
            // refreshes. The handler only gates each call, since both methods are static and take
            // the clicked view.
            case 1: {
                if (mHandler != null) {
                    BaseViewModel.openWeatherDetail(callbackArg_0);
                }
                break;
            }
            case 2: {
                if (mHandler != null) {
                    BaseViewModel.refreshWeather(callbackArg_0);
                    return;
                }
                break;
            }
            default:
                break;
        }
    }
    // dirty flags: 0x1 weatherInfo, 0x2 areaName, 0x4 viewModel, 0x8 handler, 0x10 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
