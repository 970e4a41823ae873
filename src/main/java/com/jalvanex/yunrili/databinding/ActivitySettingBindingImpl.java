/*
 * Keeps the settings screen in step with a SettingViewModel: six switches and two text views
 * mirror its observable fields, and one row forwards clicks to a SettingEventHandler. Setting the
 * view model sets a bit in mDirtyFlags and requests a rebind, and so does a change reported by any
 * of the eight watched observables or a call to invalidateAll. executeBindings then reads and
 * clears the bits together, re-fetches and re-registers only the observables whose own bit or a
 * broader bit is set, and writes the matching views. onFieldChange is how ViewDataBinding reports
 * observable changes back, by slot number 0 to 7.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.jalvanex.yunrili.generated.callback.ClickListener;
import com.jalvanex.yunrili.ui.SettingActivity;
import com.jalvanex.yunrili.utils.UiUtils;
import com.jalvanex.yunrili.vm.SettingViewModel;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.BuildersKt;

public class ActivitySettingBindingImpl extends ActivitySettingBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 12 to 14 are views found by id only; slots 0 to 11 are the bound views found by
        // their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.jalvanex.yunrili.R.id.iv_arrow, 12);
        sViewsWithIds.put(com.jalvanex.yunrili.R.id.rl_clear_cache, 13);
        sViewsWithIds.put(com.jalvanex.yunrili.R.id.rl_jssdk, 14);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mainLayout;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat contentLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView cacheSizeView;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat rowLayout;
    @NonNull
    private final android.widget.RelativeLayout clickableRow;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 covers the indices 0 through 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives bindings[12] as backIv, 13 as rootLayout and 14 as itemLayout,
        // so those fields hold the iv_arrow, rl_clear_cache and rl_jssdk views.
        super(bindingComponent, root
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[14]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[6]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[7]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[9]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[10]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[8]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.mainLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mainLayout.setTag(null);
        this.contentLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.contentLayout.setTag(null);
        // Slot 11 is the text view later bound to cacheSizeText.
        this.cacheSizeView = (androidx.appcompat.widget.AppCompatTextView) bindings[11];
        this.cacheSizeView.setTag(null);
        this.rowLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[2];
        this.rowLayout.setTag(null);
        this.clickableRow = (android.widget.RelativeLayout) bindings[3];
        this.clickableRow.setTag(null);
        this.switchOne.setTag(null);
        this.switchTwo.setTag(null);
        this.switchThree.setTag(null);
        this.switchFour.setTag(null);
        this.switchFive.setTag(null);
        this.switchSix.setTag(null);
        this.versionTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit layout: 0x1 to 0x80 flag the observables in slots 0 to 7, 0x100 the view
                // model, 0x200 the handler and 0x400 a full rebind.
                mDirtyFlags = 0x400L;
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
        // Ids 33 and 26 are the ids the two setters pass to notifyPropertyChanged; any other id
        // returns false.
        if (33 == variableId) {
            setViewModel((SettingViewModel) variable);
        }
        else if (26 == variableId) {
            setHandler((SettingActivity.SettingEventHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable SettingViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // The view model bit is part of every mask from 0x501 to 0x580, so a new view model
            // re-reads all eight observables and rewrites every bound view except the click
            // listener.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public final void setHandler(@Nullable SettingActivity.SettingEventHandler Handler) {
        this.handler = Handler;
        synchronized(this) {
            // No mask in executeBindings includes 0x200, so a new handler triggers a pass that
            // writes nothing; the click callback reads this.handler when it fires.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; slots outside 0 to 7 return false,
        // meaning no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeOne(fieldId);
            case 1 :
                return onChangeTwo(fieldId);
            case 2 :
                return onChangeThree(fieldId);
            case 3 :
                return onChangeFour(fieldId);
            case 4 :
                return onChangeFive(fieldId);
            case 5 :
                return onChangeSix(fieldId);
            case 6 :
                return onChangeSeven(fieldId);
            case 7 :
                return onChangeEight(fieldId);
        }
        return false;
    }
    private boolean onChangeOne(int fieldId) {
        // Field id 0 is the whole-object change that ObservableField and ObservableBoolean report
        // from set; any other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each onChange method follows the same pattern with its own bit: slot 1 sets 0x2, slot 2 sets
     * 0x4, and so on up to slot 7 setting 0x80.
     */
    private boolean onChangeTwo(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThree(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFour(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFive(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSix(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSeven(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEight(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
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
            // Taking a snapshot and clearing it under the lock means bits set while this pass runs
            // survive for the next pass.
            mDirtyFlags = 0;
        }
        boolean viewModelTerms24Enabled = false;
        boolean viewModelFestivalEnabled = false;
        boolean viewModelHapticEnabled = false;
        java.lang.String viewModelFirstDayTextJavaLangObjectNullViewModelFirstDayTextGet = null;
        boolean viewModelPushEnabled = false;
        boolean viewModelRestEnabled = false;
        java.lang.String viewModelCacheSizeTextJavaLangObjectNullViewModelCacheSizeTextGet = null;
        // Read once into a local, so every block below works on the same view model reference.
        com.jalvanex.yunrili.vm.SettingViewModel viewModel = this.viewModel;
        boolean viewModelSystemCalendarEnabled = false;

        // 0x5ff is every bit except the handler's: any observable, the view model or a full
        // rebind. For example, when firstDayText changes, onChangeOne sets 0x1, so only the 0x501
        // block runs and only versionTv is rewritten.
        if ((dirtyFlags & 0x5ffL) != 0) {
                if ((dirtyFlags & 0x501L) != 0) {
                        ObservableField<java.lang.String> viewModelFirstDayText = null;
                        if (viewModel != null) {
                            viewModelFirstDayText = viewModel.firstDayText;
                        }
                        // Registering on each pass moves the slot 0 listener to the current view
                        // model's field; with a null view model the slot is cleared and the text
                        // stays null.
                        updateRegistration(0, viewModelFirstDayText);
                        if (viewModelFirstDayText != null) {
                            viewModelFirstDayTextJavaLangObjectNullViewModelFirstDayTextGet = viewModelFirstDayText.get();
                        }
                }
                if ((dirtyFlags & 0x502L) != 0) {
                        ObservableBoolean viewModelFestival = null;
                        if (viewModel != null) {
                            viewModelFestival = viewModel.festivalEnabled;
                        }
                        updateRegistration(1, viewModelFestival);
                        if (viewModelFestival != null) {
                            viewModelFestivalEnabled = viewModelFestival.get();
                        }
                }
                if ((dirtyFlags & 0x504L) != 0) {
                        ObservableBoolean viewModelTerms24 = null;
                        if (viewModel != null) {
                            viewModelTerms24 = viewModel.terms24Enabled;
                        }
                        updateRegistration(2, viewModelTerms24);
                        if (viewModelTerms24 != null) {
                            viewModelTerms24Enabled = viewModelTerms24.get();
                        }
                }
                if ((dirtyFlags & 0x508L) != 0) {
                        ObservableBoolean viewModelSystemCalendar = null;
                        if (viewModel != null) {
                            viewModelSystemCalendar = viewModel.systemCalendarEnabled;
                        }
                        updateRegistration(3, viewModelSystemCalendar);
                        if (viewModelSystemCalendar != null) {
                            viewModelSystemCalendarEnabled = viewModelSystemCalendar.get();
                        }
                }
                if ((dirtyFlags & 0x510L) != 0) {
                        ObservableBoolean viewModelRest = null;
                        if (viewModel != null) {
                            viewModelRest = viewModel.restEnabled;
                        }
                        updateRegistration(4, viewModelRest);
                        if (viewModelRest != null) {
                            viewModelRestEnabled = viewModelRest.get();
                        }
                }
                if ((dirtyFlags & 0x520L) != 0) {
                        ObservableBoolean viewModelPush = null;
                        if (viewModel != null) {
                            viewModelPush = viewModel.pushEnabled;
                        }
                        updateRegistration(5, viewModelPush);
                        if (viewModelPush != null) {
                            viewModelPushEnabled = viewModelPush.get();
                        }
                }
                if ((dirtyFlags & 0x540L) != 0) {
                        ObservableField<java.lang.String> viewModelCacheSizeText = null;
                        if (viewModel != null) {
                            viewModelCacheSizeText = viewModel.cacheSizeText;
                        }
                        updateRegistration(6, viewModelCacheSizeText);
                        if (viewModelCacheSizeText != null) {
                            viewModelCacheSizeTextJavaLangObjectNullViewModelCacheSizeTextGet = viewModelCacheSizeText.get();
                        }
                }
                if ((dirtyFlags & 0x580L) != 0) {
                        ObservableBoolean viewModelHaptic = null;
                        if (viewModel != null) {
                            viewModelHaptic = viewModel.hapticEnabled;
                        }
                        updateRegistration(7, viewModelHaptic);
                        if (viewModelHaptic != null) {
                            viewModelHapticEnabled = viewModelHaptic.get();
                        }
                }
        }
        // Each write below uses the same mask as the read above it, so a view is touched only when
        // its value was re-read.
        if ((dirtyFlags & 0x540L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cacheSizeView, viewModelCacheSizeTextJavaLangObjectNullViewModelCacheSizeTextGet);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // The listener is attached only on a full rebind; the view model bit does not attach
            // it again.
            this.clickableRow.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x504L) != 0) {
            // Slot 2's terms24Enabled drives switchOne; a missing view model or field leaves the
            // local false, so the switch is set unchecked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchOne, viewModelTerms24Enabled);
        }
        if ((dirtyFlags & 0x502L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchTwo, viewModelFestivalEnabled);
        }
        if ((dirtyFlags & 0x580L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchThree, viewModelHapticEnabled);
        }
        if ((dirtyFlags & 0x520L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchFour, viewModelPushEnabled);
        }
        if ((dirtyFlags & 0x510L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchFive, viewModelRestEnabled);
        }
        if ((dirtyFlags & 0x508L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchSix, viewModelSystemCalendarEnabled);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            // versionTv displays firstDayText, read from slot 0.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionTv, viewModelFirstDayTextJavaLangObjectNullViewModelFirstDayTextGet);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Every click, whatever its source id, runs the first-day picker action if a handler is
        // set, after UiUtils.disableClickFor holds off clicks on the tapped view for 500 ms.
        com.jalvanex.yunrili.ui.SettingActivity.SettingEventHandler handler = this.handler;
        boolean handlerJavaLangObjectNull = false;
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            UiUtils.disableClickFor(callbackArg_0, 500L);
            // The action's onClick receives null rather than the tapped view.
            handler.getFirstDayPickerAction().onClick(null);
        }
    }
}
