/*
 * Connects the password-change screen's three password fields, its submit button and the
 * old-password field's visibility to a ChangeUserInfoActivityViewModel. executeBindings pushes
 * oldPassword, newPassword, confirmPassword, submitEnabled and the negated isSpecialUser into the
 * views. Three InverseBindingListener objects copy typed text back into the matching fields. Each
 * observable has one registration slot (0 confirmPassword, 1 isSpecialUser, 2 submitEnabled, 3
 * newPassword, 4 oldPassword), which onFieldChange turns into dirty bits 0x1 to 0x10; setViewModel
 * adds 0x20 and invalidateAll sets 0x40. Each pass takes and clears the bits under the lock and
 * refreshes only the views whose masks overlap them.
 */
package com.jalvanex.yunrili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.R;

public class FragmentChangeUserPasswordBindingImpl extends FragmentChangeUserPasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The layout wrapper and the three input layouts are found by id and placed in slots 5 to
        // 8. Slots 0 to 4 hold the root, the three edit fields and the button.
        sViewsWithIds.put(R.id.ll_text_layout, 5);
        sViewsWithIds.put(R.id.tv_old_password, 6);
        sViewsWithIds.put(R.id.tv_new_password, 7);
        sViewsWithIds.put(R.id.tv_re_password, 8);
    }
    /**
     * The edit fields are private to this class; the base type exposes only the TextInputLayout
     * views.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText oldPasswordEditText;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText newPasswordEditText;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText rePasswordEditText;
    /**
     * Copies oldPasswordEditText's text into viewModel.oldPassword after each edit. The text is
     * dropped without error when the view model or the field is null.
     */
    private InverseBindingListener oldPasswordEdittextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.oldPassword.get()
            //         is viewModel.oldPassword.set((java.lang.String) newText)
            java.lang.String newText = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(oldPasswordEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.oldPassword
            androidx.databinding.ObservableField<java.lang.String> viewModelOldPassword = null;
            // viewModel.oldPassword != null
            boolean viewModelOldPasswordJavaLangObjectNull = false;
            // viewModel
            com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelOldPassword = viewModel.oldPassword;

                viewModelOldPasswordJavaLangObjectNull = (viewModelOldPassword) != (null);
                if (viewModelOldPasswordJavaLangObjectNull) {




                    viewModelOldPassword.set(((java.lang.String) (newText)));
                }
            }
        }
    };
    /**
     * Copies newPasswordEditText's text into viewModel.newPassword after each edit, with the same
     * null handling as the old-password listener.
     */
    private InverseBindingListener newPasswordEdittextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.newPassword.get()
            //         is viewModel.newPassword.set((java.lang.String) newText)
            java.lang.String newText = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(newPasswordEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.newPassword != null
            boolean viewModelNewPasswordJavaLangObjectNull = false;
            // viewModel.newPassword
            androidx.databinding.ObservableField<java.lang.String> viewModelNewPassword = null;
            // viewModel
            com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelNewPassword = viewModel.newPassword;

                viewModelNewPasswordJavaLangObjectNull = (viewModelNewPassword) != (null);
                if (viewModelNewPasswordJavaLangObjectNull) {




                    viewModelNewPassword.set(((java.lang.String) (newText)));
                }
            }
        }
    };
    /**
     * The re-entry field writes to confirmPassword, not to a field named after the field itself.
     * Null handling matches the other two listeners.
     */
    private InverseBindingListener rePasswordEdittextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.confirmPassword.get()
            //         is viewModel.confirmPassword.set((java.lang.String) newText)
            java.lang.String newText = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(rePasswordEditText);
            // localize variables for thread safety
            // viewModel.confirmPassword
            androidx.databinding.ObservableField<java.lang.String> viewModelConfirmPassword = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel viewModel = mViewModel;
            // viewModel.confirmPassword != null
            boolean viewModelConfirmPasswordJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelConfirmPassword = viewModel.confirmPassword;

                viewModelConfirmPasswordJavaLangObjectNull = (viewModelConfirmPassword) != (null);
                if (viewModelConfirmPasswordJavaLangObjectNull) {




                    viewModelConfirmPassword.set(((java.lang.String) (newText)));
                }
            }
        }
    };
    /**
     * Bits follow the flag mapping at the end of the class. invalidateAll replaces the starting -1
     * with 0x40 during construction.
     */
    private long mDirtyFlags = -1L;

    public FragmentChangeUserPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 to 4 for the root and the tagged, bound views, and 5 to 8 for the
        // id-listed views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentChangeUserPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the base constructor. Slot 7 (tv_new_password) goes to
        // newPasswordLayout and slot 6 (tv_old_password) goes to oldPasswordLayout, so reordering
        // these casts would swap the two layouts without any compile error.
        super(bindingComponent, root, (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7], (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]);
        this.submitButton.setTag(null);
        this.rootLayout.setTag(null);
        // The edit fields are assigned after super returns because they belong to this class, not
        // to the base type.
        this.oldPasswordEditText = (com.google.android.material.textfield.TextInputEditText) bindings[1];
        this.oldPasswordEditText.setTag(null);
        this.newPasswordEditText = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.newPasswordEditText.setTag(null);
        this.rePasswordEditText = (com.google.android.material.textfield.TextInputEditText) bindings[3];
        this.rePasswordEditText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone overlaps every view mask below (0x61, 0x62, 0x64, 0x68, 0x70). The
                // first pass therefore refreshes every view and attaches the three text watchers.
                mDirtyFlags = 0x40L;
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
        // 33 is the view-model variable id here as well; any other id returns false.
        if (33 == variableId) {
            setViewModel((com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel ViewModel) {
        // A null view model is accepted. The next pass clears the three fields, leaves the
        // old-password field visible and disables submit.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings; an unknown slot
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelConfirmPassword(fieldId);
            case 1 :
                return onChangeViewModelIsSpecialUser(fieldId);
            case 2 :
                return onChangeViewModelSubmitEnabled(fieldId);
            case 3 :
                return onChangeViewModelNewPassword(fieldId);
            case 4 :
                return onChangeViewModelOldPassword(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelConfirmPassword(int fieldId) {
        // Only fieldId 0, the whole-value change an ObservableField reports, raises the bit. Each
        // of the handlers below follows the same rule with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSpecialUser(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubmitEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNewPassword(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOldPassword(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock keeps any bits raised during this pass
            // for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelSubmitEnabledGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelNewPassword = null;
        boolean viewModelIsSpecialUserNotBoolean = false;
        java.lang.String viewModelNewPasswordGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsSpecialUser = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelConfirmPassword = null;
        java.lang.Boolean viewModelIsSpecialUserGet = null;
        java.lang.Boolean viewModelIsSpecialUserNot = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelOldPassword = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelSubmitEnabled = null;
        java.lang.String viewModelConfirmPasswordGet = null;
        com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel viewModel = mViewModel;
        java.lang.String viewModelOldPasswordGet = null;
        boolean viewModelSubmitEnabledBoolean = false;

        if ((dirtyFlags & 0x7fL) != 0) {


                // Each branch mask is one field's bit plus 0x20 and 0x40. A new view model or the
                // first pass reloads every field, while a change to one field reloads only that
                // field. Example: typing in the re-entry field sets confirmPassword and raises
                // 0x1, so only this branch and the rePasswordEditText update run.
                if ((dirtyFlags & 0x61L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.confirmPassword
                            viewModelConfirmPassword = viewModel.confirmPassword;
                        }
                        // Re-registering on every pass follows the current confirmPassword object,
                        // and the listener is dropped when the view model is null.
                        updateRegistration(0, viewModelConfirmPassword);


                        if (viewModelConfirmPassword != null) {
                            // read viewModel.confirmPassword.get()
                            viewModelConfirmPasswordGet = viewModelConfirmPassword.get();
                        }
                }
                if ((dirtyFlags & 0x62L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isSpecialUser
                            viewModelIsSpecialUser = viewModel.isSpecialUser;
                        }
                        updateRegistration(1, viewModelIsSpecialUser);


                        if (viewModelIsSpecialUser != null) {
                            // read viewModel.isSpecialUser.get()
                            viewModelIsSpecialUserGet = viewModelIsSpecialUser.get();
                        }


                        // read !viewModel.isSpecialUser.get()
                        viewModelIsSpecialUserNot = !androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSpecialUserGet);
                        // Two safeUnbox steps turn a null isSpecialUser into false, and so into
                        // visible. The old-password field is hidden only when isSpecialUser holds
                        // true.
                        viewModelIsSpecialUserNotBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSpecialUserNot);
                }
                if ((dirtyFlags & 0x64L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.submitEnabled
                            viewModelSubmitEnabled = viewModel.submitEnabled;
                        }
                        updateRegistration(2, viewModelSubmitEnabled);


                        if (viewModelSubmitEnabled != null) {
                            // read viewModel.submitEnabled.get()
                            viewModelSubmitEnabledGet = viewModelSubmitEnabled.get();
                        }
                        // A null submitEnabled unboxes to false, which disables the submit button.
                        viewModelSubmitEnabledBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSubmitEnabledGet);
                }
                if ((dirtyFlags & 0x68L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.newPassword
                            viewModelNewPassword = viewModel.newPassword;
                        }
                        updateRegistration(3, viewModelNewPassword);


                        if (viewModelNewPassword != null) {
                            // read viewModel.newPassword.get()
                            viewModelNewPasswordGet = viewModelNewPassword.get();
                        }
                }
                if ((dirtyFlags & 0x70L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.oldPassword
                            viewModelOldPassword = viewModel.oldPassword;
                        }
                        updateRegistration(4, viewModelOldPassword);


                        if (viewModelOldPassword != null) {
                            // read viewModel.oldPassword.get()
                            viewModelOldPasswordGet = viewModelOldPassword.get();
                        }
                }
        }
        // The submit button's enabled state is reapplied whenever submitEnabled, the view model or
        // the constant pass is dirty.
        if ((dirtyFlags & 0x64L) != 0) {

            this.submitButton.setEnabled(viewModelSubmitEnabledBoolean);
        }
        // Constant bindings run only after invalidateAll. The button styling call and the three
        // after-change text watchers are set once, not on every field change.
        if ((dirtyFlags & 0x40L) != 0) {

            com.kunminx.architecture.ui.a.a_2.a(this.submitButton, 0xffdddddd, 0, 0f, 20f, getColorFromResource(this.submitButton, R.color.colorPrimary), 20f);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.oldPasswordEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, oldPasswordEdittextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.newPasswordEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, newPasswordEdittextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.rePasswordEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, rePasswordEdittextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // Only the edit field's visibility is bound here; the oldPasswordLayout view is not
            // touched by this binding.
            com.jalvanex.yunrili.ui.base.BindingAdapters.setVisible(this.oldPasswordEditText, viewModelIsSpecialUserNotBoolean);
        }
        // Field texts are written after the watchers are attached, so text set here can flow back
        // through the matching listener into the same view-model field.
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.oldPasswordEditText, viewModelOldPasswordGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.newPasswordEditText, viewModelNewPasswordGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rePasswordEditText, viewModelConfirmPasswordGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.confirmPassword
        flag 1 (0x2L): viewModel.isSpecialUser
        flag 2 (0x4L): viewModel.submitEnabled
        flag 3 (0x8L): viewModel.newPassword
        flag 4 (0x10L): viewModel.oldPassword
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): constant bindings
    flag mapping end*/
}
