/*
 * Binds the reminder-group manager screen to a ReminderGroupManagerViewModel and a
 * SyncDialogViewModel handler. Five observable fields of the view model (owned, editable and
 * joined groups, the refreshing flag and account calendars) are registered as local fields 0 to 4,
 * and a change in any of them sets one dirty bit. executeBindings re-reads a field only when its
 * own bit, the view-model bit or the full-invalidation bit is set. It then pushes lists into
 * recycler views and toggles visibility and the toolbar title. Three click callbacks close the
 * activity, start Outlook authorization, or sign in and request a token through OutLookHelper,
 * reading the handler only when a click arrives.
 */
package com.jalvanex.yunrili.databinding;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kunminx.architecture.ui.a.a_2;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.generated.callback.ClickListener;
import com.jalvanex.yunrili.helper.OutLookHelper;
import com.jalvanex.yunrili.ui.base.BindingAdapters;
import com.jalvanex.yunrili.utils.UiUtils;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.BuildersKt;

public class ActivityReminderGroupManagerBindingImpl extends ActivityReminderGroupManagerBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * The bits are 0x1 owned groups, 0x2 editable groups, 0x4 refreshing, 0x8 joined groups, 0x10
     * account calendars, 0x20 view model replaced, 0x40 handler replaced and 0x80 full
     * invalidation. Starting at -1 keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;
    // views
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @androidx.annotation.NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView10;
    @androidx.annotation.NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView11;
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView2;
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;
    @androidx.annotation.NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView4;
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout mboundView5;
    @androidx.annotation.NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView6;
    @androidx.annotation.NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView7;
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView9;
    // click listeners
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback1;
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback2;
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ActivityReminderGroupManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover indices 0 to 11. Index 8 (the action button) and index 1 (the
        // toolbar) are handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityReminderGroupManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (com.jalvanex.yunrili.views.SimpleToolbar) bindings[1]
            );
        this.actionButton.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (androidx.recyclerview.widget.RecyclerView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (androidx.recyclerview.widget.RecyclerView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.recyclerview.widget.RecyclerView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.recyclerview.widget.RecyclerView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[9];
        this.mboundView9.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        mCallback3 = new ClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This sets only 0x80, but every read mask in executeBindings includes that bit. A
                // full invalidation therefore re-reads every field and also re-attaches the click
                // listeners.
                mDirtyFlags = 0x80L;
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
        // Id 33 is the view model and 26 the handler. Any other id returns false, so the caller
        // knows this binding did not accept it.
        if (33 == variableId) {
            setViewModel((com.jalvanex.yunrili.vm.ReminderGroupManagerViewModel) variable);
        }
        else if (26 == variableId) {
            setHandler((com.jalvanex.yunrili.ui.ReminderGroupManagerActivity.SyncDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable com.jalvanex.yunrili.vm.ReminderGroupManagerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in every field mask of executeBindings, so a new view model makes all
            // five fields get re-read and registered again against that model.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public final void setHandler(@Nullable com.jalvanex.yunrili.ui.ReminderGroupManagerActivity.SyncDialogViewModel Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Mask 0xbf leaves out bit 0x40, so a new handler alone binds nothing; the click
            // callbacks read mHandler at the moment of the click.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateRegistration in executeBindings. Each handler
        // below marks its bit only for fieldId 0, the whole-value change an ObservableField
        // reports when set, and returning true requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOwnedGroups(fieldId);
            case 1 :
                return onChangeViewModelEditableGroups(fieldId);
            case 2 :
                return onChangeViewModelRefreshing(fieldId);
            case 3 :
                return onChangeViewModelJoinedGroups(fieldId);
            case 4 :
                return onChangeViewModelAccountCalendars(fieldId);
        }
        return false;
    }
    /**
     * A change to owned groups maps to bit 0x1. Only mask 0xa1 covers that bit, so the next pass
     * re-reads and rebinds just the owned list.
     */
    private boolean onChangeViewModelOwnedGroups(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEditableGroups(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRefreshing(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelJoinedGroups(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change to account calendars maps to bit 0x10. Only mask 0xb0 covers that bit, and it
     * drives both Outlook lists.
     */
    private boolean onChangeViewModelAccountCalendars(int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock means any change that arrives during
            // this pass sets bits for the next pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.refreshing
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelRefreshing = null;
        // viewModel.ownedGroups
        androidx.databinding.ObservableField<java.util.List<com.jalvanex.yunrili.data.bean.reminders.ReminderGroupModel>> viewModelOwnedGroups = null;
        // viewModel
        com.jalvanex.yunrili.vm.ReminderGroupManagerViewModel viewModel = mViewModel;
        // viewModel.editableGroups
        androidx.databinding.ObservableField<java.util.List<com.jalvanex.yunrili.data.bean.reminders.ReminderGroupModel>> viewModelEditableGroups = null;
        // viewModel.accountCalendars
        androidx.databinding.ObservableField<java.util.List<kotlin.Pair<com.jalvanex.yunrili.data.bean.reminders.OutLookAccountCacheItem, java.util.List<com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem>>>> viewModelAccountCalendars = null;
        // viewModel.joinedGroups
        androidx.databinding.ObservableField<java.util.List<com.jalvanex.yunrili.data.bean.reminders.ReminderGroupModel>> viewModelJoinedGroups = null;

        java.util.List<com.jalvanex.yunrili.data.bean.reminders.ReminderGroupModel> viewModelOwnedGroupsGet = null;
        boolean javaLangStringViewModelRefreshingGet = false;
        java.util.List<com.jalvanex.yunrili.data.bean.reminders.ReminderGroupModel> viewModelJoinedGroupsGet = null;
        int viewModelJoinedGroupsGetCount = 0;
        java.lang.Boolean viewModelRefreshingGet = null;
        java.util.List<kotlin.Pair<com.jalvanex.yunrili.data.bean.reminders.OutLookAccountCacheItem, java.util.List<com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem>>> viewModelAccountCalendarsGet = null;
        boolean viewModelRefreshingGetViewDataBindingSafeUnboxJavaLangBoolean = false;
        java.util.List<com.jalvanex.yunrili.data.bean.reminders.ReminderGroupModel> viewModelEditableGroupsGet = null;
        java.lang.String javaLangStringRefresh = null;
        boolean viewModelJoinedGroupsNotEmpty = false;

        // 0xbf is every bit except 0x40, so a handler change is the only change that skips all
        // field reads.
        if ((dirtyFlags & 0xbfL) != 0) {


            // Example: an owned-groups change sets 0x1. Mask 0xa1 matches, but 0xa2, 0xa4, 0xa8
            // and 0xb0 do not, so the other fields stay unread and their locals stay null or
            // false. That is harmless because their apply steps below test the same masks.
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ownedGroups
                        viewModelOwnedGroups = viewModel.ownedGroups;
                    }
                    // Registration runs even when the field is null, which clears the observer at
                    // index 0 when there is no view model.
                    updateRegistration(0, viewModelOwnedGroups);


                    if (viewModelOwnedGroups != null) {
                        // read viewModel.ownedGroups.get()
                        viewModelOwnedGroupsGet = viewModelOwnedGroups.get();
                    }
            }
            if ((dirtyFlags & 0xa2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.editableGroups
                        viewModelEditableGroups = viewModel.editableGroups;
                    }
                    updateRegistration(1, viewModelEditableGroups);


                    if (viewModelEditableGroups != null) {
                        // read viewModel.editableGroups.get()
                        viewModelEditableGroupsGet = viewModelEditableGroups.get();
                    }
            }
            if ((dirtyFlags & 0xa4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.refreshing
                        viewModelRefreshing = viewModel.refreshing;
                    }
                    updateRegistration(2, viewModelRefreshing);


                    // A null field or a null value unboxes to false below. A missing view model
                    // therefore shows the non-refreshing state: mboundView2 visible, mboundView9
                    // hidden and the second title.
                    if (viewModelRefreshing != null) {
                        // read viewModel.refreshing.get()
                        viewModelRefreshingGet = viewModelRefreshing.get();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.refreshing.get())
                    viewModelRefreshingGetViewDataBindingSafeUnboxJavaLangBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRefreshingGet);
                if((dirtyFlags & 0xa4L) != 0) {
                    if(viewModelRefreshingGetViewDataBindingSafeUnboxJavaLangBoolean) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read !ViewDataBinding.safeUnbox(viewModel.refreshing.get())
                    javaLangStringViewModelRefreshingGet = androidx.databinding.ViewDataBinding.safeUnbox(Boolean.valueOf(!viewModelRefreshingGetViewDataBindingSafeUnboxJavaLangBoolean));

                // toolbar title depends on whether the view model is refreshing
                javaLangStringRefresh = ((viewModelRefreshingGetViewDataBindingSafeUnboxJavaLangBoolean) ? ("\u65e5\u5386\u7c7b\u578b") : ("\u65e5\u5386/\u8d26\u6237\u7ba1\u7406"));
            }
            // A null joined list counts as 0. For example, a list of three makes mboundView5
            // visible, while an empty or missing list hides it.
            if ((dirtyFlags & 0xa8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.joinedGroups
                        viewModelJoinedGroups = viewModel.joinedGroups;
                    }
                    updateRegistration(3, viewModelJoinedGroups);


                    if (viewModelJoinedGroups != null) {
                        // read viewModel.joinedGroups.get()
                        viewModelJoinedGroupsGet = viewModelJoinedGroups.get();
                    }


                    // read viewModel.joinedGroups.get().size()
                    viewModelJoinedGroupsGetCount = (viewModelJoinedGroupsGet != null) ? viewModelJoinedGroupsGet.size() : 0;


                    // read viewModel.joinedGroups.get().size() != 0
                    viewModelJoinedGroupsNotEmpty = viewModelJoinedGroupsGetCount != 0;
            }
            // The account calendars are a list of pairs, each an account with its calendar list.
            // The list is read once and fed to two recycler views below.
            if ((dirtyFlags & 0xb0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.accountCalendars
                        viewModelAccountCalendars = viewModel.accountCalendars;
                    }
                    updateRegistration(4, viewModelAccountCalendars);


                    if (viewModelAccountCalendars != null) {
                        // read viewModel.accountCalendars.get()
                        viewModelAccountCalendarsGet = viewModelAccountCalendars.get();
                    }
            }
        }
        // Each apply step tests the same mask as its read, so a view is touched only when its
        // value was recomputed in this pass.
        if ((dirtyFlags & 0xa1L) != 0) {
            BindingAdapters.bindReminderGroups(this.mboundView4, viewModelOwnedGroupsGet);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            BindingAdapters.bindReminderGroupSelect(this.mboundView10, viewModelEditableGroupsGet);
        }
        if ((dirtyFlags & 0xb0L) != 0) {
            // The same calendar list fills mboundView11 with Boolean.TRUE as the third argument
            // and mboundView7 with null.
            BindingAdapters.bindOutlookGroups(this.mboundView11, viewModelAccountCalendarsGet, Boolean.TRUE);
            BindingAdapters.bindOutlookGroups(this.mboundView7, viewModelAccountCalendarsGet, null);
        }
        if ((dirtyFlags & 0xa4L) != 0) {
            // The refreshing flag flips the two containers. True hides mboundView2, shows
            // mboundView9 and picks the first fixed title; false does the reverse.
            BindingAdapters.setVisible(this.mboundView2, javaLangStringViewModelRefreshingGet);
            BindingAdapters.setVisible(this.mboundView9, viewModelRefreshingGetViewDataBindingSafeUnboxJavaLangBoolean);
            BindingAdapters.setMainTitle(this.toolbar, javaLangStringRefresh);
        }
        if ((dirtyFlags & 0xa8L) != 0) {
            BindingAdapters.setVisible(this.mboundView5, viewModelJoinedGroupsNotEmpty);
            BindingAdapters.bindReminderGroups(this.mboundView6, viewModelJoinedGroupsGet);
        }
        // Listener wiring and action-button styling depend only on a full invalidation. They run
        // after construction and on later invalidateAll calls, not on data changes.
        if ((dirtyFlags & 0x80L) != 0) {
            this.actionButton.setOnClickListener(mCallback3);
            a_2.a(this.actionButton, getColorFromResource(actionButton, R.color.colorPrimary), 0, 0.0F, 20.0F, getColorFromResource(actionButton, R.color.colorPrimary), 20.0F);
            this.mboundView3.setOnClickListener(mCallback2);
            BindingAdapters.setLeftClick(this.toolbar, mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Every case requires a handler; without one the click is ignored.
        switch(sourceId) {
            case 1: {
                boolean handlerJavaLangObjectNull = false;
                handlerJavaLangObjectNull = (mHandler) != (null);
                if (handlerJavaLangObjectNull) {
                    // closeActivity is static on the handler class, so the handler serves only as
                    // the null guard.
                    com.jalvanex.yunrili.ui.ReminderGroupManagerActivity.SyncDialogViewModel.closeActivity(callbackArg_0);
                    return;
                }
                break;
            }
            case 2: {
                boolean handlerJavaLangObjectNull = false;
                com.jalvanex.yunrili.ui.ReminderGroupManagerActivity.SyncDialogViewModel handler = mHandler;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    UiUtils.disableClickFor(callbackArg_0, 500L);
                    handler.oauthOutlook(callbackArg_0);
                    return;
                }
                break;
            }
            case 3: {
                boolean handlerJavaLangObjectNull = false;
                com.jalvanex.yunrili.ui.ReminderGroupManagerActivity.SyncDialogViewModel handler = mHandler;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    // The OutLookHelper instance, the handler's activity and a new SyncCallbacks
                    // object created from this handler are gathered first. With no MSAL client,
                    // the handler's createClientAndSignIn takes over; otherwise the existing
                    // client calls acquireToken with the helper's scopes and the callback wrapped
                    // by buildAuthCallback.
                    UiUtils.disableClickFor(callbackArg_0, 500L);
                    OutLookHelper outLookHelper = OutLookHelper.Companion.getInstance();
                    Activity activity = handler.getActivity();
                    OutLookHelper.AuthListener authCallback = handler.new SyncCallbacks();
                    try {
                        // create the client first when it is missing, otherwise request a token right away
                        if (outLookHelper.getMsalApp() == null) {
                            handler.createClientAndSignIn(activity, authCallback);
                            return;
                        }
                        // The client is fetched again and null-checked before use, because the
                        // earlier check read it through a separate call.
                        IMultipleAccountPublicClientApplication clientApplication = outLookHelper.getMsalApp();
                        if (clientApplication != null) {
                            clientApplication.acquireToken(activity, outLookHelper.scopes, outLookHelper.buildAuthCallback(authCallback));
                            return;
                        }
                        return;
                    } catch (Exception e) {}
                }
                break;
            }
            default:
                break;
        }
    }
}
