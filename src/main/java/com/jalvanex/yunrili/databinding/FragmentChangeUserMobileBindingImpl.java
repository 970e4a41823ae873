/*
 * Binds a ChangeUserInfoActivityViewModel to the mobile-change layout. Six observable fields set
 * the current-mobile text, the code input, and the text and enabled state of two buttons, while
 * two text watchers copy edits back into the model. onFieldChange and setViewModel set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes those bits and re-reads,
 * re-registers and applies only the matching fields. The full-rebind bit 0x80, set by
 * invalidateAll, is what attaches the watchers.
 */
package com.jalvanex.yunrili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.kunminx.architecture.ui.a.a_2;
import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.views.BorderTextView;
import com.jalvanex.yunrili.views.ClearEditText;
import com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel;

public class FragmentChangeUserMobileBindingImpl extends FragmentChangeUserMobileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static
    {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views without binding expressions get slots 5 to 9 of the ten-slot array, keyed by their
        // layout ids.
        sViewsWithIds.put(R.id.tv_currentEmail, 5);
        sViewsWithIds.put(R.id.tv_tips, 6);
        sViewsWithIds.put(R.id.tv_newEmail, 7);
        sViewsWithIds.put(R.id.tv_country_code, 8);
        sViewsWithIds.put(R.id.tv_mobile, 9);
    }

    @NonNull
    private final ConstraintLayout mRootLayout;

    /**
     * Pending-work bits as listed in the flag mapping at the end of the class; touched only under
     * synchronized(this).
     */
    private long mDirtyFlags;

    /**
     * Copies tvCurrentMobile's text into viewModel.maskedMobile, and drops the edit while the view
     * model or field is null.
     */
    private InverseBindingListener currentMobileListener
                    = new InverseBindingListener()
    {
        @Override
        public final void onChange()
        {
            String tvCurrentMobileTextString = TextViewBindingAdapter.getTextString(tvCurrentMobile);
            ChangeUserInfoActivityViewModel viewModel = FragmentChangeUserMobileBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> maskedMobileObservableFieldJavaLangString = viewModel.maskedMobile;

                boolean maskedMobileObservableFieldJavaLangStringJavaLangObjectNull = maskedMobileObservableFieldJavaLangString != null;
                if (maskedMobileObservableFieldJavaLangStringJavaLangObjectNull) {
                    maskedMobileObservableFieldJavaLangString.set(tvCurrentMobileTextString);
                }
            }
        }
    };
    /**
     * Copies etCurrentCode's text into viewModel.mobileCheckCode under the same null guards.
     */
    private InverseBindingListener newMobileListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String etCurrentCodeTextString = TextViewBindingAdapter.getTextString(etCurrentCode);
            ChangeUserInfoActivityViewModel viewModel = FragmentChangeUserMobileBindingImpl.this.viewModel;

            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> mobileCheckCodeObservableFieldJavaLangString = viewModel.mobileCheckCode;

                boolean mobileCheckCodeObservableFieldJavaLangStringJavaLangObjectNull = mobileCheckCodeObservableFieldJavaLangString != null;
                if (mobileCheckCodeObservableFieldJavaLangStringJavaLangObjectNull) {
                    mobileCheckCodeObservableFieldJavaLangString.set(etCurrentCodeTextString);
                }
            }
        }
    };

    public FragmentChangeUserMobileBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                               @NonNull View root) {
        // Ten slots: 0 is the root, 1 to 4 are views with binding tags, and 5 to 9 come from
        // sViewsWithIds.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentChangeUserMobileBindingImpl(DataBindingComponent bindingComponent,
                                                View root, Object[] bindings) {
        // Slot use: 1 tvCurrentMobile, 2 etCurrentCode, 3 btnSubmit, 4 btnGetCode, 5 tvTips, 6
        // tvNewMobileLabel, 7 layoutNewMobile, 8 tvGetCodeBorder, 9 etNewMobile. Each cast must
        // match the layout's view at that slot.
        super(bindingComponent, root, (AppCompatTextView) bindings[1],
                (AppCompatButton) bindings[3], (AppCompatButton) bindings[4],
                (ClearEditText) bindings[2], (BorderTextView) bindings[8],
                (AppCompatTextView) bindings[5], (ClearEditText) bindings[9],
                (LinearLayoutCompat) bindings[7], (AppCompatTextView) bindings[6]);
        this.mDirtyFlags = -1L;
        // Only the views in slots 0 to 4 have their tags cleared.
        this.tvCurrentMobile.setTag(null);
        this.btnSubmit.setTag(null);
        this.btnGetCode.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.etCurrentCode.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // 0x80 appears in every mask executeBindings tests, so this single bit re-reads every
            // field and attaches the watchers.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)
    {
        boolean variableSet = true;
        // 33 is the binding id of the view model variable
        if (33 == variableId)
        {
            setViewModel((ChangeUserInfoActivityViewModel) variable);
        }
        else
        {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable ChangeUserInfoActivityViewModel ViewModel)
    {
        this.viewModel = ViewModel;
        synchronized (this)
        {
            // 0x40 is also in every field mask, so a new model causes all six fields to be re-read
            // and re-registered.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // Slot n sets bit 1<<n; the six cases match the six slots reserved by the base
        // constructor, and any other slot returns false.
        switch (localFieldId)
        {
            case 0:
                return onBit0Changed(fieldId);
            case 1:
                return onBit1Changed(fieldId);
            case 2:
                return onBit2Changed(fieldId);
            case 3:
                return onBit3Changed(fieldId);
            case 4:
                return onBit4Changed(fieldId);
            case 5:
                return onBit5Changed(fieldId);
        }
        return false;
    }

    private boolean onBit0Changed(int fieldId)
    {
        // Only fieldId 0, a whole-value change such as ObservableField.set, marks the slot dirty;
        // any other id returns false.
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 is maskedMobile (mask 0xc2).
     */
    private boolean onBit1Changed(int fieldId)
    {
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 is checkButtonEnabled, which reaches the views through the 0xd4 mask.
     */
    private boolean onBit2Changed(int fieldId)
    {
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 is submitEnabled (mask 0xc8).
     */
    private boolean onBit3Changed(int fieldId)
    {
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 is emailValid (mask 0xd4).
     */
    private boolean onBit4Changed(int fieldId)
    {
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 is checkButtonText (mask 0xe0).
     */
    private boolean onBit5Changed(int fieldId)
    {
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings()
    {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so bits set during the pass start another rebind.
        synchronized (this)
        {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel viewModel = this.viewModel;
        ObservableField<java.lang.String> viewModelMobileCheckCode = null;
        java.lang.String viewModelMobileCheckCodeGet = null;
        ObservableField<java.lang.String> viewModelMaskedMobile = null;
        java.lang.String viewModelMaskedMobileGet = null;
        ObservableField<java.lang.Boolean> viewModelSubmitEnabled = null;
        boolean viewModelSubmitEnabledGet = false;
        ObservableField<java.lang.Boolean> viewModelEmailValid = null;
        boolean viewModelEmailValidGet = false;
        ObservableField<java.lang.String> viewModelCheckButtonText = null;
        java.lang.String viewModelCheckButtonTextGet = null;
        ObservableField<java.lang.Boolean> viewModelCheckButtonEnabled = null;
        java.lang.Boolean viewModelCheckButtonEnabledGet = null;
        // 0xff covers source bits 0 to 7; 0x100 and 0x200 are derived inside.
        if ((dirtyFlags & 0xffL) != 0)
        {
            // 0xc1 is a full rebind, a new view model, or mobileCheckCode (bit 0).
            if ((dirtyFlags & 0xc1L) != 0)
            {
                if (viewModel != null)
                {
                    // read viewModel.mobileCheckCode
                    viewModelMobileCheckCode = viewModel.mobileCheckCode;
                }
                updateRegistration(0, viewModelMobileCheckCode);

                if (viewModelMobileCheckCode != null)
                {
                    // read viewModel.mobileCheckCode.get()
                    viewModelMobileCheckCodeGet = viewModelMobileCheckCode.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0)
            {
                if (viewModel != null)
                {
                    // read viewModel.maskedMobile
                    viewModelMaskedMobile = viewModel.maskedMobile;
                }
                updateRegistration(1, viewModelMaskedMobile);

                if (viewModelMaskedMobile != null)
                {
                    // read viewModel.maskedMobile.get()
                    viewModelMaskedMobileGet = viewModelMaskedMobile.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0)
            {
                if (viewModel != null)
                {
                    // read viewModel.submitEnabled
                    viewModelSubmitEnabled = viewModel.submitEnabled;
                }
                updateRegistration(3, viewModelSubmitEnabled);

                if (viewModelSubmitEnabled != null)
                {
                    // read viewModel.submitEnabled.get()
                    java.lang.Boolean pojoViewModelSubmitEnabledObservableFieldGet = viewModelSubmitEnabled.get();
                    // read viewModel.submitEnabled.get().booleanValue()
                    viewModelSubmitEnabledGet = androidx.databinding.ViewDataBinding.safeUnbox(pojoViewModelSubmitEnabledObservableFieldGet);
                }
            }
            // 0xd4 = 0x80|0x40|0x10|0x4, covering emailValid and checkButtonEnabled. With dirty
            // 0x4, 0x4 & 0xd4 is non-zero, so emailValid is re-read; if it is true, 0x200 is set
            // and checkButtonEnabled follows.
            if ((dirtyFlags & 0xd4L) != 0)
            {
                if (viewModel != null)
                {
                    // read viewModel.emailValid
                    viewModelEmailValid = viewModel.emailValid;
                }
                updateRegistration(4, viewModelEmailValid);

                if (viewModelEmailValid != null) {
                    // read viewModel.emailValid.get()
                    java.lang.Boolean pojoViewModelEmailValidObservableFieldGet = viewModelEmailValid.get();
                    // read viewModel.emailValid.get().booleanValue()
                    viewModelEmailValidGet = androidx.databinding.ViewDataBinding.safeUnbox(pojoViewModelEmailValidObservableFieldGet);
                }
                if((dirtyFlags & 0xd4L) != 0) {
                    // True adds 0x200, which gates the checkButtonEnabled read below; false or
                    // null adds 0x100.
                    if(viewModelEmailValidGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
            if ((dirtyFlags & 0xe0L) != 0)
            {
                if (viewModel != null)
                {
                    // read viewModel.checkButtonText
                    viewModelCheckButtonText = viewModel.checkButtonText;
                }
                updateRegistration(5, viewModelCheckButtonText);

                if (viewModelCheckButtonText != null)
                {
                    // read viewModel.checkButtonText.get()
                    viewModelCheckButtonTextGet = viewModelCheckButtonText.get();
                }
            }
        }
        // checkButtonEnabled is only read while emailValid is true
        if ((dirtyFlags & 0x200L) != 0)
        {
            if (viewModel != null)
            {
                // read viewModel.checkButtonEnabled
                viewModelCheckButtonEnabled = viewModel.checkButtonEnabled;
            }
            // Slot 2 is registered only while emailValid is true.
            updateRegistration(2, viewModelCheckButtonEnabled);

            if (viewModelCheckButtonEnabled != null)
            {
                // read viewModel.checkButtonEnabled.get()
                viewModelCheckButtonEnabledGet = viewModelCheckButtonEnabled.get();
            }
        }
        // read viewModel.emailValid.get() ? (viewModel.checkButtonEnabled.get()) : (false)
        boolean viewModelEmailValidGetViewModelCheckButtonEnabledGet = (dirtyFlags & 0xd4L) != 0
                ? androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(viewModelEmailValidGet ? androidx.databinding.ViewDataBinding.safeUnbox(viewModelCheckButtonEnabledGet) : false))
                : false;

        if ((dirtyFlags & 0xc2L) != 0)
        {
            // Shows maskedMobile, the field currentMobileListener writes from this same view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCurrentMobile, viewModelMaskedMobileGet);
        }
        if ((dirtyFlags & 0x80L) != 0)
        {

            // Watchers are attached only on a full-rebind pass, after invalidateAll.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvCurrentMobile, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, currentMobileListener);
            // Called only on a full rebind, with btnGetCode, fixed numeric arguments, and
            // colorPrimary resolved through btnGetCode's context.
            a_2.a(btnGetCode,-2236963,0,0.0f,20.0f,getColorFromResource(btnGetCode,R.color.colorPrimary),20.0f);

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCurrentCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, newMobileListener);
        }
        if ((dirtyFlags & 0xd4L) != 0)
        {
            // btnSubmit is enabled only when emailValid and checkButtonEnabled are both true, and
            // is disabled if either is null.
            this.btnSubmit.setEnabled(viewModelEmailValidGetViewModelCheckButtonEnabledGet);
        }
        if ((dirtyFlags & 0xe0L) != 0)
        {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnSubmit, viewModelCheckButtonTextGet);
        }
        if ((dirtyFlags & 0xc8L) != 0)
        {
            // btnGetCode follows submitEnabled, and a null value gives disabled.
            this.btnGetCode.setEnabled(viewModelSubmitEnabledGet);
        }
        if ((dirtyFlags & 0xc1L) != 0)
        {
            // Shows mobileCheckCode, the field newMobileListener fills from etCurrentCode.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCurrentCode, viewModelMobileCheckCodeGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.mobileCheckCode
        flag 1 (0x2L): viewModel.maskedMobile
        flag 2 (0x4L): viewModel.checkButtonEnabled
        flag 3 (0x8L): viewModel.submitEnabled
        flag 4 (0x10L): viewModel.emailValid
        flag 5 (0x20L): viewModel.checkButtonText
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): invalidateAll
        flag 8 (0x100L): viewModel.emailValid is false
        flag 9 (0x200L): viewModel.emailValid is true
    flag mapping end*/
}
