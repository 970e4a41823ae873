/*
 * Binds a ChangeUserInfoActivityViewModel to the email-change layout. Its ObservableFields drive a
 * title text view, two text inputs, and the enabled state and text of two buttons, while three
 * text watchers copy edits back into the view model. Changes arrive through onFieldChange or
 * setViewModel, which set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits, then re-reads, re-registers and pushes into the views only the fields
 * whose bits are set. invalidateAll sets the full-rebind bit, and that bit is the only path that
 * attaches the text watchers.
 */
package com.jalvanex.yunrili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.kunminx.architecture.ui.a.a_2;
import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel;

public class FragmentChangeUserEmailBindingImpl extends FragmentChangeUserEmailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Views that have ids but no binding expressions get fixed slots after the bound ones:
     * tv_currentEmail goes to slot 6 and tv_tips to slot 7 of the eight-entry array built by
     * mapBindings.
     */
    static
    {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_currentEmail, 6);
        sViewsWithIds.put(R.id.tv_tips, 7);
    }

    /**
     * Root ConstraintLayout taken from slot 0; the base constructor receives no parameter for it,
     * so it is kept here.
     */
    @NonNull
    private final ConstraintLayout mRootLayout;

    /**
     * Bit set of pending work, laid out in the flag mapping at the end of the class; every read
     * and write happens under synchronized(this), because notifications and executeBindings can
     * run at different times.
     */
    private long mDirtyFlags;

    /**
     * Fires after titleView's text changes and copies that text into viewModel.maskedUsername;
     * with a null view model or null field the edit is dropped, so edits made before setViewModel
     * never reach the model.
     */
    private InverseBindingListener currentEmailListener
                    = new InverseBindingListener()
    {
        @Override
        public final void onChange()
        {
            String titleViewTextString = TextViewBindingAdapter.getTextString(titleView);
            ChangeUserInfoActivityViewModel viewModel = FragmentChangeUserEmailBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> maskedUsernameObservableFieldJavaLangString = viewModel.maskedUsername;

                boolean maskedUsernameObservableFieldJavaLangStringJavaLangObjectNull = maskedUsernameObservableFieldJavaLangString != null;
                if (maskedUsernameObservableFieldJavaLangStringJavaLangObjectNull) {
                    maskedUsernameObservableFieldJavaLangString.set(titleViewTextString);
                }
            }
        }
    };
    /**
     * Copies emailInput's text into viewModel.emailCheckCode, with the same null guards as the
     * listener above.
     */
    private InverseBindingListener newEmailListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String emailTextString = TextViewBindingAdapter.getTextString(emailInput);
            ChangeUserInfoActivityViewModel viewModel = FragmentChangeUserEmailBindingImpl.this.viewModel;

            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> emailCheckCodeObservableFieldJavaLangString = viewModel.emailCheckCode;

                boolean emailCheckCodeObservableFieldJavaLangStringJavaLangObjectNull = emailCheckCodeObservableFieldJavaLangString != null;
                if (emailCheckCodeObservableFieldJavaLangStringJavaLangObjectNull) {
                    emailCheckCodeObservableFieldJavaLangString.set(emailTextString);
                }
            }
        }
    };
    /**
     * Copies codeInput's text into viewModel.email, again skipping a null view model or field.
     */
    private InverseBindingListener verifyCodeListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String codeInputTextString = TextViewBindingAdapter.getTextString(codeInput);
            ChangeUserInfoActivityViewModel viewModel = FragmentChangeUserEmailBindingImpl.this.viewModel;

            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> emailObservableFieldJavaLangString = viewModel.email;
                boolean emailObservableFieldJavaLangStringJavaLangObjectNull = emailObservableFieldJavaLangString != null;
                if (emailObservableFieldJavaLangStringJavaLangObjectNull) {
                    emailObservableFieldJavaLangString.set(codeInputTextString);
                }

            }
        }
    };

    /**
     * mapBindings walks the root and fills an eight-slot array: slot 0 is the root, slots 1 to 5
     * are the views carrying binding tags, and slots 6 and 7 come from sViewsWithIds.
     */
    public FragmentChangeUserEmailBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                              @NonNull View root)
    {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes,
                        sViewsWithIds));
    }

    private FragmentChangeUserEmailBindingImpl(DataBindingComponent bindingComponent, View root,
                    Object[] bindings)
    {
        // Each cast must match the view type the layout has at that slot, or construction throws
        // ClassCastException, so moving views in the layout means updating these indices together.
        super(bindingComponent, root, (AppCompatTextView) bindings[1],
                        (AppCompatButton) bindings[4], (AppCompatButton) bindings[5],
                        (TextInputEditText) bindings[3], (AppCompatTextView) bindings[6],
                        (TextInputEditText) bindings[2], (AppCompatTextView) bindings[7]);
        // Marks everything dirty until invalidateAll below replaces the value with the single
        // full-rebind bit.
        this.mDirtyFlags = -1L;
        // Clears the tags mapBindings used to find these bound views.
        this.titleView.setTag(null);
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.emailInput.setTag(null);
        this.codeInput.setTag(null);
        // Associates this binding with the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first executeBindings pass with the full-rebind bit, which reads every
        // field and attaches the watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Assigns rather than ORs, because 0x100 alone selects every branch: each mask tested
            // in executeBindings includes it.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            // True while any bit is set, including bits from onFieldChange that no executeBindings
            // pass has consumed yet.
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
            // The value is cast without a check; any other id returns false so the caller can tell
            // the variable does not belong to this layout.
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
        // The field is stored before the bit is set so the coming pass reads the new model. 0x80
        // is part of every field mask, so all seven fields are re-read and re-registered against
        // it.
        this.viewModel = ViewModel;
        synchronized (this)
        {
            mDirtyFlags |= 0x80L;
        }
        // Notifies observers of this binding itself that the view-model property, id 33, changed.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // localFieldId is the slot number passed to updateRegistration in executeBindings; slot n
        // marks bit 1<<n, and an unknown slot returns false so no rebind follows.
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
            case 6:
                return onBit6Changed(fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 is the id sent when the whole observable changes, as ObservableField.set does; any
     * other id is ignored and returns false.
     */
    private boolean onBit0Changed(int fieldId)
    {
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
     * Slot 1 is viewModel.email, so a change here re-runs the branches tested with 0x182.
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
     * Slot 2 is viewModel.maskedUsername (mask 0x184).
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
     * Slot 3 is viewModel.submitEnabled (mask 0x188).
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
     * Slot 4 is viewModel.emailCheckCode (mask 0x190).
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
     * Slot 5 is viewModel.emailValid (mask 0x1a1).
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

    /**
     * Slot 6 is viewModel.checkButtonText (mask 0x1c0).
     */
    private boolean onBit6Changed(int fieldId)
    {
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings()
    {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another rebind instead of being lost.
        synchronized (this)
        {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy keeps the whole pass on one model even if setViewModel runs meanwhile.
        com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel viewModel = this.viewModel;
        ObservableField<java.lang.String> viewModelEmail = null;
        java.lang.String viewModelEmailGet = null;
        ObservableField<java.lang.String> viewModelMaskedUsername = null;
        java.lang.String viewModelMaskedUsernameGet = null;
        ObservableField<java.lang.Boolean> viewModelSubmitEnabled = null;
        boolean viewModelSubmitEnabledGet = false;
        ObservableField<java.lang.String> viewModelEmailCheckCode = null;
        java.lang.String viewModelEmailCheckCodeGet = null;
        ObservableField<java.lang.Boolean> viewModelEmailValid = null;
        boolean viewModelEmailValidGet = false;
        ObservableField<java.lang.String> viewModelCheckButtonText = null;
        java.lang.String viewModelCheckButtonTextGet = null;
        ObservableField<java.lang.Boolean> viewModelCheckButtonEnabled = null;
        java.lang.Boolean viewModelCheckButtonEnabledGet = null;
        // Stays false unless the emailValid branch below computes it; it is only pushed to a view
        // under that same mask.
        boolean viewModelEmailValidGetViewModelCheckButtonEnabledGet = false;
        // 0x1ff covers source bits 0 to 8; the derived bits 0x200 and 0x400 are only added inside
        // this block.
        if ((dirtyFlags & 0x1ffL) != 0)
        {
            // 0x182 selects a full rebind, a new view model, or a change to email (bit 1).
            if ((dirtyFlags & 0x182L) != 0)
            {
                if (viewModel != null)
                {
                    // read viewModel.email
                    viewModelEmail = viewModel.email;
                }
                // Re-registers slot 1 before reading it, so later set calls on this field reach
                // onFieldChange.
                updateRegistration(1, viewModelEmail);

                if (viewModelEmail != null)
                {
                    // read viewModel.email.get()
                    viewModelEmailGet = viewModelEmail.get();
                }
            }
            if ((dirtyFlags & 0x184L) != 0)
            {
                if (viewModel != null)
                {
                    // read viewModel.maskedUsername
                    viewModelMaskedUsername = viewModel.maskedUsername;
                }
                updateRegistration(2, viewModelMaskedUsername);

                if (viewModelMaskedUsername != null)
                {
                    // read viewModel.maskedUsername.get()
                    viewModelMaskedUsernameGet = viewModelMaskedUsername.get();
                }
            }
            if ((dirtyFlags & 0x188L) != 0)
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
                    java.lang.Boolean pojoviewModelSubmitEnabledObservableFieldGet = viewModelSubmitEnabled.get();
                    // read viewModel.submitEnabled.get().booleanValue()
                    viewModelSubmitEnabledGet = androidx.databinding.ViewDataBinding.safeUnbox(pojoviewModelSubmitEnabledObservableFieldGet);
                }
            }
            if ((dirtyFlags & 0x190L) != 0)
            {
                if (viewModel != null)
                {
                    // read viewModel.emailCheckCode
                    viewModelEmailCheckCode = viewModel.emailCheckCode;
                }
                updateRegistration(4, viewModelEmailCheckCode);

                if (viewModelEmailCheckCode != null)
                {
                    // read viewModel.emailCheckCode.get()
                    viewModelEmailCheckCodeGet = viewModelEmailCheckCode.get();
                }
            }
            // 0x1a1 includes checkButtonEnabled (bit 0) as well as emailValid (bit 5), because
            // confirmButton depends on both. For example, dirty 0x1 gives 0x1 & 0x1a1 = 0x1, so
            // emailValid is re-read; if it is true, 0x400 is added and checkButtonEnabled is
            // re-read too.
            if ((dirtyFlags & 0x1a1L) != 0)
            {
                if (viewModel != null)
                {
                    // read viewModel.emailValid
                    viewModelEmailValid = viewModel.emailValid;
                }
                updateRegistration(5, viewModelEmailValid);

                if (viewModelEmailValid != null) {
                    // read viewModel.emailValid.get()
                    java.lang.Boolean pojoviewModelEmailValidObservableFieldGet = viewModelEmailValid.get();
                    // read viewModel.emailValid.get().booleanValue()
                    viewModelEmailValidGet = androidx.databinding.ViewDataBinding.safeUnbox(pojoviewModelEmailValidObservableFieldGet);
                }
                if((dirtyFlags & 0x1a1L) != 0) {
                    // Records the branch taken as a derived bit: 0x400 when emailValid is true,
                    // 0x200 when it is false or null.
                    if(viewModelEmailValidGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0)
            {
                if (viewModel != null)
                {
                    // read viewModel.checkButtonText
                    viewModelCheckButtonText = viewModel.checkButtonText;
                }
                updateRegistration(6, viewModelCheckButtonText);

                if (viewModelCheckButtonText != null)
                {
                    // read viewModel.checkButtonText.get()
                    viewModelCheckButtonTextGet = viewModelCheckButtonText.get();
                }
            }
        }
        // checkButtonEnabled is only read while emailValid is true
        if ((dirtyFlags & 0x400L) != 0)
        {
            if (viewModel != null)
            {
                // read viewModel.checkButtonEnabled
                viewModelCheckButtonEnabled = viewModel.checkButtonEnabled;
            }
            // Slot 0 is registered only in this branch, that is, when emailValid is true.
            updateRegistration(0, viewModelCheckButtonEnabled);

            if (viewModelCheckButtonEnabled != null)
            {
                // read viewModel.checkButtonEnabled.get()
                viewModelCheckButtonEnabledGet = viewModelCheckButtonEnabled.get();
            }
        }
        if ((dirtyFlags & 0x1a1L) != 0)
        {
            // read viewModel.emailValid.get() ? (viewModel.checkButtonEnabled.get()) : (false)
            viewModelEmailValidGetViewModelCheckButtonEnabledGet = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(viewModelEmailValidGet ? (androidx.databinding.ViewDataBinding.safeUnbox(viewModelCheckButtonEnabledGet)) : (false)));
        }

        if ((dirtyFlags & 0x184L) != 0)
        {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelMaskedUsernameGet);
        }
        if ((dirtyFlags & 0x100L) != 0)
        {

            // Watchers are attached only on a full-rebind pass; among the shown methods, only
            // invalidateAll sets 0x100.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, currentEmailListener);
            // Called only on a full rebind, with cancelButton, fixed numeric arguments, and
            // colorPrimary resolved through cancelButton's context.
            a_2.a(cancelButton, -2236963, 0,0,20f,getColorFromResource(cancelButton,R.color.colorPrimary),20f);

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, newEmailListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codeInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, verifyCodeListener);
        }
        if ((dirtyFlags & 0x1a1L) != 0)
        {
            // confirmButton is enabled only when both emailValid and checkButtonEnabled are true.
            this.confirmButton.setEnabled(viewModelEmailValidGetViewModelCheckButtonEnabledGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0)
        {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmButton, viewModelCheckButtonTextGet);
        }
        if ((dirtyFlags & 0x188L) != 0)
        {
            // cancelButton follows submitEnabled, and a null value gives disabled.
            this.cancelButton.setEnabled(viewModelSubmitEnabledGet);
        }
        if ((dirtyFlags & 0x190L) != 0)
        {
            // Shows emailCheckCode, the field newEmailListener writes;
            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged,
            // which keeps the write-back from echoing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailInput, viewModelEmailCheckCodeGet);
        }
        if ((dirtyFlags & 0x182L) != 0)
        {
            // Shows email, the field verifyCodeListener fills from this same view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.codeInput, viewModelEmailGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.checkButtonEnabled
        flag 1 (0x2L): viewModel.email
        flag 2 (0x4L): viewModel.maskedUsername
        flag 3 (0x8L): viewModel.submitEnabled
        flag 4 (0x10L): viewModel.emailCheckCode
        flag 5 (0x20L): viewModel.emailValid
        flag 6 (0x40L): viewModel.checkButtonText
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): invalidateAll
        flag 9 (0x200L): viewModel.emailValid is false
        flag 10 (0x400L): viewModel.emailValid is true
    flag mapping end*/
}
