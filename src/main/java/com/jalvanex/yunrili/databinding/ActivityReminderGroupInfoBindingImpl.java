/*
 * Connects the reminder group info screen to its view model and click handler. Setters and
 * field-change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings then
 * reads the flags, re-registers observers on the fields it reads, works out the derived booleans
 * and pushes values into the views. The edit text and the color list write user changes back into
 * the view model through two inverse listeners. Three click callbacks, told apart by source id,
 * send toolbar and button taps to the handler. Bits 0x1 to 0x80 stand for the eight observed
 * fields, 0x100 for the view model, 0x200 for the click handler and 0x400 for a full invalidation.
 */
package com.jalvanex.yunrili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupUserInfo;
import com.jalvanex.yunrili.generated.callback.ClickListener;
import com.jalvanex.yunrili.utils.UiUtils;
import com.jalvanex.yunrili.views.ReminderGroupColorList;

import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.BuildersKt;

public class ActivityReminderGroupInfoBindingImpl extends ActivityReminderGroupInfoBinding implements ClickListener.ClickCallback  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Every bound view is found by its binding tag, so no id map is needed.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView2;
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView4;
    @NonNull
    private final com.jalvanex.yunrili.views.ReminderGroupColorList mboundView5;
    // listeners
    private InverseBindingListener nameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.name.get()
        //         is viewModel.name.set((java.lang.String) callbackArg_0)
        String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView4);
        // localize variables for thread safety
        // viewModel
        com.jalvanex.yunrili.vm.ReminderGroupInfoViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.name != null
        boolean viewModelNameJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelNameJavaLangObjectNull = ((viewModel.name) != (null));
            if (viewModelNameJavaLangObjectNull) {




                viewModel.name.set(((java.lang.String) callbackArg_0));
            }
        }
        }
    };
    /**
     * Same pattern for the color list: the selected index is written into viewModel.color, with
     * the same two null guards.
     */
    private InverseBindingListener colorListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.color.get()
        //         is viewModel.color.set((java.lang.Integer) callbackArg_0)
        int callbackArg_0 = mboundView5.getSelectedIndex();
        // localize variables for thread safety
        // viewModel
        com.jalvanex.yunrili.vm.ReminderGroupInfoViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.color != null
        boolean viewModelColorJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelColorJavaLangObjectNull = ((viewModel.color) != (null));
            if (viewModelColorJavaLangObjectNull) {




                viewModel.color.set(((int) callbackArg_0));
            }
        }
        }
    };
    // callback impls
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityReminderGroupInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, indices 0 to 8, cover every tagged view in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityReminderGroupInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.jalvanex.yunrili.views.SimpleToolbar) bindings[1]
            );
        this.button.setTag(null);
        this.containerLayout.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatEditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.jalvanex.yunrili.views.ReminderGroupColorList) bindings[5];
        this.mboundView5.setTag(null);
        this.recyclerView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 3);
        mCallback2 = new ClickListener(this, 1);
        mCallback3 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 alone is enough here. It is part of every per-field mask in
                // executeBindings, so the next pass rereads those fields and reattaches all
                // listeners. isRemindEnabled is still reached through the owner and canSave branch
                // bits.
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
        // 33 and 26 are the same ids that setViewModel and setClickProxy pass to
        // notifyPropertyChanged; any other id is reported back as not handled.
        if (33 == variableId) {
            setViewModel((com.jalvanex.yunrili.vm.ReminderGroupInfoViewModel) variable);
        }
        else if (26 == variableId) {
            setClickProxy((com.jalvanex.yunrili.ui.ReminderGroupInfoActivity.ActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable com.jalvanex.yunrili.vm.ReminderGroupInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x100 is part of every per-field read mask, so a new view model makes all of its
            // fields be reread and re-registered. isRemindEnabled is reread only through the owner
            // or canSave branch.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public final void setClickProxy(@Nullable com.jalvanex.yunrili.ui.ReminderGroupInfoActivity.ActionHandler ClickProxy) {
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            // No mask in executeBindings checks 0x200; the click callbacks read mClickProxy when a
            // tap happens, so a new handler takes effect without touching the views.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings, from 0 for
        // isOwner through 7 for isRemindEnabled; returning true asks ViewDataBinding to schedule a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsOwner(fieldId);
            case 1 :
                return onChangeViewModelHasName(fieldId);
            case 2 :
                return onChangeViewModelCanSave(fieldId);
            case 3 :
                return onChangeViewModelUsers(fieldId);
            case 4 :
                return onChangeViewModelGroupId(fieldId);
            case 5 :
                return onChangeViewModelColor(fieldId);
            case 6 :
                return onChangeViewModelName(fieldId);
            case 7 :
                return onChangeViewModelIsRemindEnabled(fieldId);
        }
        return false;
    }
    /**
     * Each of these helpers sets its own field's bit only when fieldId is 0, meaning the whole
     * field changed; any other fieldId is ignored and no rebind follows.
     */
    private boolean onChangeViewModelIsOwner(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasName(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanSave(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUsers(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGroupId(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelColor(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsRemindEnabled(int fieldId) {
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
            // The flags are copied and cleared under the lock, so a change reported during this
            // pass sets new bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsOwner = false;
        java.lang.String viewModelRightTitleHasName = null;
        java.lang.String viewModelLeftTitleHasName = null;
        java.lang.Boolean viewModelIsRemindEnabledGet = null;
        boolean viewModelHasNameGet = false;
        java.lang.String viewModelMainTitleHasName = null;
        boolean viewModelCanSaveGet = false;
        com.jalvanex.yunrili.vm.ReminderGroupInfoViewModel viewModel = mViewModel;
        java.lang.String viewModelName = null;
        List<ReminderGroupUserInfo> viewModelUsersJavaUtilListGet = null;
        boolean viewModelGroupIdGetJavaLangIntegerBoxedIntNeg1viewModelIsOwner = false;
        int viewModelColorGetInt0 = 0;
        boolean viewModelIsOwnerAndViewModelIsRemindEnabled = false;
        boolean viewModelCanSaveAndViewModelIsRemindEnable = false;

        // 0x5ff covers the eight field bits plus the view-model and invalidation bits; when none
        // of them is set, no field is read in this block.
        if ((dirtyFlags & 0x5ffL) != 0) {


            if ((dirtyFlags & 0x581L) != 0) {
                    ObservableField<Boolean> viewModelIsOwnerField = null;
                    if (viewModel != null) {
                        // read viewModel.isOwner
                        viewModelIsOwnerField = viewModel.isOwner;
                    }
                    // Slot 0 is pointed at the current isOwner field, or its old observer is
                    // removed when the field is null, so later changes come back through case 0 of
                    // onFieldChange.
                    updateRegistration(0, viewModelIsOwnerField);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isOwner.get())
                    viewModelIsOwner = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsOwnerField != null ? viewModelIsOwnerField.get() : null);
                if((dirtyFlags & 0x581L) != 0) {
                    // Branch bits record which side of isOwner && isRemindEnabled applies: 0x1000
                    // means the owner case, so isRemindEnabled must be read below, while 0x800
                    // means the result is simply false.
                    if(viewModelIsOwner) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
            }
            if ((dirtyFlags & 0x502L) != 0) {
                    ObservableField<Boolean> viewModelHasNameField = null;
                    if (viewModel != null) {
                        // read viewModel.hasName
                        viewModelHasNameField = viewModel.hasName;
                    }
                    updateRegistration(1, viewModelHasNameField);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.hasName.get())
                    viewModelHasNameGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasNameField != null ? viewModelHasNameField.get() : null);
                if((dirtyFlags & 0x502L) != 0) {
                    if(viewModelHasNameGet) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                    }
                }


                    viewModelRightTitleHasName = ((viewModelHasNameGet) ? ("") : (""));
                    viewModelLeftTitleHasName = ((viewModelHasNameGet) ? ("") : (""));
                    viewModelMainTitleHasName = ((viewModelHasNameGet) ? ("") : (""));
            }
            if ((dirtyFlags & 0x584L) != 0) {
                    ObservableField<Boolean> viewModelCanSaveField = null;
                    if (viewModel != null) {
                        // read viewModel.canSave
                        viewModelCanSaveField = viewModel.canSave;
                    }
                    updateRegistration(2, viewModelCanSaveField);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.canSave.get())
                    viewModelCanSaveGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanSaveField != null ? viewModelCanSaveField.get() : null);
                if((dirtyFlags & 0x584L) != 0) {
                    // 0x40000 marks canSave as true, so isRemindEnabled is needed for the
                    // toolbar's right-enable value; 0x20000 leaves that value false.
                    if(viewModelCanSaveGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
            }
            if ((dirtyFlags & 0x508L) != 0) {
                    ObservableField<List<ReminderGroupUserInfo>> viewModelUsersField = null;
                    if (viewModel != null) {
                        // read viewModel.users
                        viewModelUsersField = viewModel.users;
                    }
                    // users is registered like the other fields but not unboxed, so a null list
                    // goes to bindGroupUsers unchanged.
                    updateRegistration(3, viewModelUsersField);
                    if (viewModelUsersField != null) {
                        viewModelUsersJavaUtilListGet = viewModelUsersField.get();
                    }
            }
            if ((dirtyFlags & 0x510L) != 0) {
                    ObservableField<Integer> viewModelGroupIdField = null;
                    if (viewModel != null) {
                        // read viewModel.groupId
                        viewModelGroupIdField = viewModel.groupId;
                    }
                    updateRegistration(4, viewModelGroupIdField);


                    // read viewModel.groupId.get() != -1
                    viewModelGroupIdGetJavaLangIntegerBoxedIntNeg1viewModelIsOwner = androidx.databinding.ViewDataBinding.safeUnbox(viewModelGroupIdField != null ? viewModelGroupIdField.get() : null) != -1;
            }
            if ((dirtyFlags & 0x520L) != 0) {
                    ObservableField<Integer> viewModelColorField = null;
                    if (viewModel != null) {
                        // read viewModel.color
                        viewModelColorField = viewModel.color;
                    }
                    updateRegistration(5, viewModelColorField);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.color.get())
                    viewModelColorGetInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelColorField != null ? viewModelColorField.get() : null);
            }
            if ((dirtyFlags & 0x540L) != 0) {
                    ObservableField<String> viewModelNameField = null;
                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelNameField = viewModel.name;
                    }
                    updateRegistration(6, viewModelNameField);
                    if (viewModelNameField != null) {
                        viewModelName = viewModelNameField.get();
                    }


            }
        }
        // The 0x41000 mask stands for the owner or canSave branch. Worked case: isRemindEnabled
        // changes and its helper sets 0x80. Mask 0x581 then rereads isOwner, a true value adds
        // 0x1000, and this block rereads the flag. The edit text's enabled state then follows the
        // new value.
        if ((dirtyFlags & 0x41000L) != 0) {
                ObservableField<Boolean> viewModelIsRemindEnabledField = null;
                if (viewModel != null) {
                    // read viewModel.isRemindEnabled
                    viewModelIsRemindEnabledField = viewModel.isRemindEnabled;
                }
                updateRegistration(7, viewModelIsRemindEnabledField);
                if (viewModelIsRemindEnabledField != null) {
                    viewModelIsRemindEnabledGet = viewModelIsRemindEnabledField.get();
                }
        }
        if((dirtyFlags & 0x581L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isOwner.get()) && viewModel.isRemindEnabled.get()
            viewModelIsOwnerAndViewModelIsRemindEnabled = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsOwner ? viewModelIsRemindEnabledGet : (false));
        }
        if((dirtyFlags & 0x584L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.canSave.get()) && viewModel.isRemindEnabled.get()
            viewModelCanSaveAndViewModelIsRemindEnable = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanSaveGet ? viewModelIsRemindEnabledGet : (false));
        }
        // This block runs only after a full invalidation. It attaches the three click callbacks
        // and both inverse listeners, and makes the a_2.a call on the button. Setting a new view
        // model does not reach this block, so the listeners stay attached.
        if ((dirtyFlags & 0x400L) != 0) {
            this.button.setOnClickListener(mCallback1);
            com.kunminx.architecture.ui.a.a_2.a(this.button, getColorFromResource(button, R.color.colorPrimary), 0, 0.0F, 22.0F, null, 0.0F);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameListener);
            ReminderGroupColorList.setListener(this.mboundView5, null, colorListener);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setLeftClick(this.toolbar, mCallback2);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setRightClick(this.toolbar, mCallback3);
        }
        if ((dirtyFlags & 0x510L) != 0) {
            // The group container's visibility depends only on groupId not being -1, not on
            // ownership.
            com.jalvanex.yunrili.ui.base.BindingAdapters.setVisible(this.containerLayout, viewModelGroupIdGetJavaLangIntegerBoxedIntNeg1viewModelIsOwner);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            // Only the owner sees this button; mask 0x501 leaves out 0x80 because isRemindEnabled
            // does not affect it.
            com.jalvanex.yunrili.ui.base.BindingAdapters.setVisible(this.button, viewModelIsOwner);
        }
        if ((dirtyFlags & 0x581L) != 0) {
            // The name edit text is enabled only when the user owns the group and reminders are
            // enabled.
            this.mboundView4.setEnabled(viewModelIsOwnerAndViewModelIsRemindEnabled);
        }
        if ((dirtyFlags & 0x540L) != 0) {
            // A null view model or name field leaves viewModelName null here, which the edit text
            // shows as empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelName);
        }
        if ((dirtyFlags & 0x520L) != 0) {
            ReminderGroupColorList.selectedIndex(this.mboundView5, viewModelColorGetInt0);
        }
        if ((dirtyFlags & 0x508L) != 0) {
            com.jalvanex.yunrili.ui.base.BindingAdapters.bindGroupUsers(this.recyclerView, viewModelUsersJavaUtilListGet);
        }
        if ((dirtyFlags & 0x502L) != 0) {
            com.jalvanex.yunrili.ui.base.BindingAdapters.setLeftTitle(this.toolbar, viewModelLeftTitleHasName);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setRightTitle(this.toolbar, viewModelRightTitleHasName);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setMainTitle(this.toolbar, viewModelMainTitleHasName);
        }
        if ((dirtyFlags & 0x584L) != 0) {
            // Save on the toolbar's right side is enabled only when canSave and isRemindEnabled
            // are both true.
            com.jalvanex.yunrili.ui.base.BindingAdapters.setRightEnable(this.toolbar, viewModelCanSaveAndViewModelIsRemindEnable);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each branch reads mClickProxy into a local once. When no handler is set, it skips both
        // the UiUtils call and the handler.
        switch(sourceId) {
            // Id 3 belongs to mCallback1, which is attached to the button.
            case 3: {
                // localize variables for thread safety
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;
                // clickProxy
                com.jalvanex.yunrili.ui.ReminderGroupInfoActivity.ActionHandler clickProxy = mClickProxy;



                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {

                    UiUtils.disableClickFor(callbackArg_0, 500L);
                    clickProxy.inviteLaunch();
                }
                break;
            }
            // Id 1 belongs to mCallback2, which is attached to the toolbar's left click.
            case 1: {
                // localize variables for thread safety
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;
                // clickProxy
                com.jalvanex.yunrili.ui.ReminderGroupInfoActivity.ActionHandler clickProxy = mClickProxy;



                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {

                    UiUtils.disableClickFor(callbackArg_0, 500L);
                    clickProxy.finishAfterSave();
                }
                break;
            }
            // Id 2 belongs to mCallback3, which is attached to the toolbar's right click.
            case 2: {
                // localize variables for thread safety
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;
                // clickProxy
                com.jalvanex.yunrili.ui.ReminderGroupInfoActivity.ActionHandler clickProxy = mClickProxy;



                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {

                    UiUtils.disableClickFor(callbackArg_0, 500L);
                    clickProxy.saveAction();
                }
                break;
            }
        }
    }
}
