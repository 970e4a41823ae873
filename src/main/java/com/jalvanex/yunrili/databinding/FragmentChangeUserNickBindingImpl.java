/*
 * Connects the nickname-change screen's views to a ChangeUserInfoActivityViewModel in both
 * directions. executeBindings copies the view model's nickName, modifyCountRemain and
 * submitEnabled observables into the edit field, the label and the save button, and
 * nickNameListener copies text typed into etNick back into nickName. Setters and observable
 * callbacks only OR bits into mDirtyFlags and ask for a rebind. The next executeBindings takes and
 * clears those bits under the object lock and refreshes only the views whose bits are set. The
 * three observables are watched through registration slots 0, 1 and 2, which onFieldChange maps
 * back to dirty bits 0x1, 0x2 and 0x4.
 */
package com.jalvanex.yunrili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.R;

public class FragmentChangeUserNickBindingImpl extends FragmentChangeUserNickBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots 4 and 5 in the array
        // that mapBindings fills; the root and the tagged, bound views take the lower slots 0 to
        // 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appCompatTextView, 4);
        sViewsWithIds.put(R.id.appCompatTextView3, 5);
    }
    /**
     * Reverse half of the two-way text binding: executeBindings attaches it as etNick's
     * after-change callback, and it stores the field's current text into viewModel.nickName. If
     * the view model or its nickName field is null, the typed text is not stored and no error is
     * raised.
     */
    private InverseBindingListener nickNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.nickName.get()
            //         is viewModel.nickName.set((java.lang.String) newText)
            java.lang.String newText = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etNick);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.nickName
            androidx.databinding.ObservableField<java.lang.String> viewModelNickName = null;
            // viewModel
            com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel viewModel = mViewModel;
            // viewModel.nickName != null
            boolean viewModelNickNameJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelNickName = viewModel.nickName;

                viewModelNickNameJavaLangObjectNull = (viewModelNickName) != (null);
                if (viewModelNickNameJavaLangObjectNull) {




                    // When this changes the field's value, the slot-0 registration is notified, so
                    // onFieldChange raises bit 0x1 and a later pass writes the value back into
                    // etNick.
                    viewModelNickName.set(((java.lang.String) (newText)));
                }
            }
        }
    };
    /**
     * Bits follow the flag mapping at the end of the class. The field starts at -1 (all bits set),
     * and invalidateAll overwrites it with 0x10 during construction.
     */
    private long mDirtyFlags = -1L;

    public FragmentChangeUserNickBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree and fills a six-slot array with the bound and
        // id-listed views; the private constructor then hands them to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentChangeUserNickBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (androidx.appcompat.widget.AppCompatTextView) bindings[4], (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5], (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (com.google.android.material.textfield.TextInputEditText) bindings[2]);
        this.tvNickLabel.setTag(null);
        this.btnSave.setTag(null);
        this.rootLayout.setTag(null);
        this.etNick.setTag(null);
        // Tags the root view with this binding so the binding can later be found from that view;
        // the bound views' own tags are cleared just above.
        setRootTag(root);
        // Only the constant bindings are marked here; the view-model bits are added later through
        // setViewModel.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x10 alone still overlaps every mask in executeBindings
                // (0x19, 0x1a, 0x1c and 0x10), so one pass refreshes all views and attaches the
                // text watcher.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including a constant pass that has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 33 is the variable id this binding uses for its view model; any other id is rejected by
        // returning false instead of throwing.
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
        // The field is written before the dirty bit, so a pass triggered by the bit sees the new
        // reference. A null view model is accepted: the next pass blanks both text views and
        // disables the save button.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Lets anything observing this binding learn that the view-model variable changed.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings: 0 is
        // nickName, 1 is modifyCountRemain and 2 is submitEnabled. An unknown slot reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNickName(fieldId);
            case 1 :
                return onChangeViewModelModifyCountRemain(fieldId);
            case 2 :
                return onChangeViewModelSubmitEnabled(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNickName(int fieldId) {
        // Only fieldId 0 marks the bit; that is the whole-value change an ObservableField reports
        // from set. Any other property id is ignored and returns false, and the two handlers below
        // follow the same rule with their own bits.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelModifyCountRemain(int fieldId) {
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

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared together under the lock. Bits raised by another
            // thread during this pass are therefore kept and schedule a further pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelSubmitEnabledGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelNickName = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelSubmitEnabled = null;
        java.lang.String viewModelNickNameGet = null;
        boolean viewModelSubmitEnabledBoolean = false;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelModifyCountRemain = null;
        java.lang.String viewModelModifyCountRemainToString = null;
        com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel viewModel = mViewModel;
        java.lang.Integer viewModelModifyCountRemainGet = null;

        // 0x1f covers every bit, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


                // Runs when nickName, the view-model reference or the constant pass is dirty.
                // Example: after setViewModel the flags are 0x8, which matches 0x19, 0x1a and
                // 0x1c, so all three fields are read. After only the nickname changes the flags
                // are 0x1, and only this block runs.
                if ((dirtyFlags & 0x19L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.nickName
                            viewModelNickName = viewModel.nickName;
                        }
                        // Re-registering on every pass moves the slot-0 listener to the current
                        // nickName object. With a null view model this passes null and drops the
                        // old listener.
                        updateRegistration(0, viewModelNickName);


                        if (viewModelNickName != null) {
                            // read viewModel.nickName.get()
                            viewModelNickNameGet = viewModelNickName.get();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.modifyCountRemain
                            viewModelModifyCountRemain = viewModel.modifyCountRemain;
                        }
                        updateRegistration(1, viewModelModifyCountRemain);


                        if (viewModelModifyCountRemain != null) {
                            // read viewModel.modifyCountRemain.get()
                            viewModelModifyCountRemainGet = viewModelModifyCountRemain.get();
                        }


                        // A null count leaves the label text null rather than showing the string
                        // "null".
                        if (viewModelModifyCountRemainGet != null) {
                            // read viewModel.modifyCountRemain.get().toString()
                            viewModelModifyCountRemainToString = viewModelModifyCountRemainGet.toString();
                        }
                }
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.submitEnabled
                            viewModelSubmitEnabled = viewModel.submitEnabled;
                        }
                        updateRegistration(2, viewModelSubmitEnabled);


                        if (viewModelSubmitEnabled != null) {
                            // read viewModel.submitEnabled.get()
                            viewModelSubmitEnabledGet = viewModelSubmitEnabled.get();
                        }
                        // safeUnbox turns a missing Boolean into false, so the save button stays
                        // disabled until submitEnabled holds true.
                        viewModelSubmitEnabledBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSubmitEnabledGet);
                }
        }
        // The label shows modifyCountRemain as decimal text; for example, 3 becomes "3".
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNickLabel, viewModelModifyCountRemainToString);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.btnSave.setEnabled(viewModelSubmitEnabledBoolean);
        }
        // Constant bindings run only on passes that follow invalidateAll. The button styling call
        // and the text watcher are therefore applied once, not on every value change.
        if ((dirtyFlags & 0x10L) != 0) {

            com.kunminx.architecture.ui.a.a_2.a(this.btnSave, 0xffdddddd, 0, 0f, 20f, getColorFromResource(this.btnSave, R.color.colorPrimary), 20f);
            // Only the after-change callback is supplied, so nickNameListener sees the finished
            // text after every edit.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etNick, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nickNameListener);
        }
        // Runs after the watcher is attached in the same pass, so text written here can pass
        // through nickNameListener back into nickName.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etNick, viewModelNickNameGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.nickName
        flag 1 (0x2L): viewModel.modifyCountRemain
        flag 2 (0x4L): viewModel.submitEnabled
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): constant bindings
    flag mapping end*/
}
