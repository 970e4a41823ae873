/*
 * Binds the main drawer screen's views to a MainActivityViewModel and a
 * MainActivity.NavigationHandler, and tracks what needs refreshing in one long of dirty bits. Each
 * of eight observable fields of the view model owns one bit (0x1 to 0x80). Replacing the view
 * model sets 0x100, replacing the handler sets 0x200, and a full invalidation sets 0x400. Setters
 * and onFieldChange only set bits and ask for a rebind. executeBindings later takes and clears the
 * bits under the object's lock, rereads only the fields whose bits are set, and pushes visibility
 * and list data into the views through BindingAdapters.
 */
package com.jalvanex.yunrili.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvanex.yunrili.R;

/**
 * Implements ClickCallback so the ClickListener built in the constructor can call
 * _internalCallbackOnClick on this binding, passing its source id.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding implements com.jalvanex.yunrili.generated.callback.ClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that need only a reference to their slots in the array built by
        // mapBindings, which are slots 15 to 20. mapBindings fills the lower slots from the layout
        // itself.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_main_root, 15);
        sViewsWithIds.put(R.id.vs_main, 16);
        sViewsWithIds.put(R.id.fl_splash, 17);
        sViewsWithIds.put(R.id.iv_splash, 18);
        sViewsWithIds.put(R.id.ic_reminder_w, 19);
        sViewsWithIds.put(R.id.ic_reminder_w2, 20);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat headerLayout2;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat bottomLayout;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView drawerList;
    @NonNull
    private final android.view.View dividerView;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat emptyStateLayout;
    @NonNull
    private final android.view.View overlayView;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat reminderLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView addButtonText;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView reminderList;
    @NonNull
    private final android.view.View sectionDivider;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat sectionLayout;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView sectionList;
    @NonNull
    private final android.view.View footerDivider;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener addButtonListener;

    /**
     * mapBindings walks the inflated tree under root and returns a 21-slot array. The private
     * constructor then casts that array slot by slot into the view fields.
     */
    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The superclass receives the root DrawerLayout from slot 0, six more located views, and a
        // ViewStubProxy wrapping the stub in slot 16. The proxy lets the stub's layout be inflated
        // later and still be driven from this binding.
        super(bindingComponent, root, (androidx.drawerlayout.widget.DrawerLayout) bindings[0], (androidx.appcompat.widget.LinearLayoutCompat) bindings[18]
            , (android.widget.FrameLayout) bindings[17], (android.widget.RelativeLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14], (android.widget.RelativeLayout) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[16]));
        // Each bound view's tag is cleared once the view has been taken from the array.
        this.drawerLayout.setTag(null);
        this.headerLayout2 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.headerLayout2.setTag(null);
        this.bottomLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[10];
        this.bottomLayout.setTag(null);
        this.drawerList = (androidx.recyclerview.widget.RecyclerView) bindings[11];
        this.drawerList.setTag(null);
        this.dividerView = (android.view.View) bindings[12];
        this.dividerView.setTag(null);
        this.emptyStateLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[13];
        this.emptyStateLayout.setTag(null);
        this.overlayView = (android.view.View) bindings[2];
        this.overlayView.setTag(null);
        this.reminderLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[3];
        this.reminderLayout.setTag(null);
        this.addButtonText = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.addButtonText.setTag(null);
        this.reminderList = (androidx.recyclerview.widget.RecyclerView) bindings[5];
        this.reminderList.setTag(null);
        this.sectionDivider = (android.view.View) bindings[6];
        this.sectionDivider.setTag(null);
        this.sectionLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[7];
        this.sectionLayout.setTag(null);
        this.sectionList = (androidx.recyclerview.widget.RecyclerView) bindings[8];
        this.sectionList.setTag(null);
        this.footerDivider = (android.view.View) bindings[9];
        this.footerDivider.setTag(null);
        this.drawerMenuList.setTag(null);
        // Ties the stub's binding, once inflated, to this one. executeBindings relies on this when
        // it finishes by running the stub's own bindings.
        this.overlayStub.setContainingBinding(this);
        // Marks the root view with this binding so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // listeners
        this.addButtonListener = new com.jalvanex.yunrili.generated.callback.ClickListener(this, 1);
        // The field initializer has set every dirty bit. invalidateAll replaces that with just
        // 0x400 and schedules the first pass. That pass reads every field, because each block's
        // mask includes 0x400, and it attaches the click listener.
        invalidateAll();
    }

    /**
     * Forces a full rebind. 0x400 is part of every field mask tested by executeBindings, so the
     * next pass rereads all eight fields, re-registers them, and reattaches the click listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is set, which lasts from a setter or field change until
     * executeBindings has taken the bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic entry for setting a variable by its numeric id. 36 goes to setViewModel and 26 goes
     * to setHandler. Any other id is ignored and reported as false. A value of the wrong type for
     * its id fails at the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (36 == variableId) {
            setViewModel((com.jalvanex.yunrili.vm.MainActivityViewModel) variable);
        }
        else if (26 == variableId) {
            setHandler((com.jalvanex.yunrili.ui.MainActivity.NavigationHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new view model and sets 0x100, which is part of every field block's mask. The
     * next pass therefore rereads and re-registers all eight observables from the new instance.
     * notifyPropertyChanged(36) tells listeners on this binding before the rebind is requested.
     */
    @Override
    public final void setViewModel(@Nullable com.jalvanex.yunrili.vm.MainActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    /**
     * Sets 0x200, which no mask in executeBindings tests, so a new handler changes no view.
     * _internalCallbackOnClick reads mHandler when a click arrives, so the most recent handler is
     * the one used.
     */
    @Override
    public final void setHandler(@Nullable com.jalvanex.yunrili.ui.MainActivity.NavigationHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /**
     * Called for the observables registered through updateRegistration in executeBindings.
     * localFieldId is the slot given there (0 to 7) and selects which bit to set. Returning true
     * asks for a rebind. A slot outside 0 to 7 returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHasReminderGroups(fieldId);
            case 1 :
                return onChangeViewModelReminderGroupList(fieldId);
            case 2 :
                return onChangeViewModelCalendarAccountList(fieldId);
            case 3 :
                return onChangeViewModelHasOutlookCalendars(fieldId);
            case 4 :
                return onChangeViewModelOutlookCalendarList(fieldId);
            case 5 :
                return onChangeViewModelHasCalendarAccounts(fieldId);
            case 6 :
                return onChangeViewModelCalendarEventList(fieldId);
            case 7 :
                return onChangeViewModelHasCalendarEvents(fieldId);
        }
        return false;
    }
    /**
     * Every onChange method below follows the same rule. Only fieldId 0, which an ObservableField
     * reports when its value is set, raises that field's bit (here 0x1). Any other fieldId returns
     * false and leaves the flags unchanged.
     */
    private boolean onChangeViewModelHasReminderGroups(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelReminderGroupList(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCalendarAccountList(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasOutlookCalendars(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOutlookCalendarList(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasCalendarAccounts(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCalendarEventList(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasCalendarEvents(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads and zeroes mDirtyFlags in one synchronized block. A change that arrives while views
     * are being updated therefore sets fresh bits and causes another pass rather than being lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once, so a concurrent setViewModel cannot swap the instance
        // partway through the pass. A null view model leaves every observable null and every value
        // at its default.
        com.jalvanex.yunrili.vm.MainActivityViewModel viewModel = mViewModel;
        boolean viewModelHasCalendarEventsValue = false;
        com.jalvanex.yunrili.data.bean.DrawerReminderBeanList viewModelCalendarEventListValue = null;
        boolean viewModelHasReminderGroupsValue = false;
        boolean viewModelHasCalendarAccountsValue = false;
        com.jalvanex.yunrili.data.bean.DrawerReminderBeanList viewModelCalendarAccountListValue = null;
        com.jalvanex.yunrili.data.bean.DrawerReminderBeanList viewModelReminderGroupListValue = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelHasReminderGroups = null;
        androidx.databinding.ObservableField<com.jalvanex.yunrili.data.bean.DrawerReminderBeanList> viewModelReminderGroupList = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelHasOutlookCalendars = null;
        androidx.databinding.ObservableField<com.jalvanex.yunrili.data.bean.DrawerReminderBeanList> viewModelOutlookCalendarList = null;
        androidx.databinding.ObservableField<com.jalvanex.yunrili.data.bean.DrawerReminderBeanList> viewModelCalendarAccountList = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelHasCalendarAccounts = null;
        androidx.databinding.ObservableField<com.jalvanex.yunrili.data.bean.DrawerReminderBeanList> viewModelCalendarEventList = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelHasCalendarEvents = null;
        com.jalvanex.yunrili.data.bean.DrawerReminderBeanList viewModelOutlookCalendarListValue = null;
        java.lang.Boolean viewModelHasReminderGroupsBoolean = null;
        java.lang.Boolean viewModelHasCalendarAccountsBoolean = null;
        java.lang.Boolean viewModelHasOutlookCalendarsBoolean = null;
        boolean viewModelHasOutlookCalendarsValue = false;
        java.lang.Boolean viewModelHasCalendarEventsBoolean = null;

        // 0x5ff covers the eight field bits plus 0x100 and 0x400, so a pass caused only by 0x200
        // skips all reads. Each inner mask is 0x500 plus one field bit. For example, a set on
        // hasReminderGroups raises only 0x1: 0x1 & 0x501 is nonzero, while 0x1 & 0x502 is zero, so
        // only that field is reread.
        if ((dirtyFlags & 0x5ffL) != 0) {


            if ((dirtyFlags & 0x501L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasReminderGroups
                        viewModelHasReminderGroups = viewModel.hasReminderGroups;
                    }
                    // Registers this binding on the current observable under slot 0, or drops the
                    // slot when the observable is null, so later sets reach onFieldChange. Each
                    // block repeats this so that, after the view model is replaced, the new
                    // instance's observables are followed.
                    updateRegistration(0, viewModelHasReminderGroups);


                    // A null observable and a null stored Boolean both become false through
                    // safeUnbox below, so setVisible receives false in either case.
                    if (viewModelHasReminderGroups != null) {
                        // read viewModel.hasReminderGroups.get()
                        viewModelHasReminderGroupsBoolean = viewModelHasReminderGroups.get();
                    }


                    // read safeUnbox(viewModel.hasReminderGroups.get())
                    viewModelHasReminderGroupsValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasReminderGroupsBoolean);
            }
            if ((dirtyFlags & 0x502L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.reminderGroupList
                        viewModelReminderGroupList = viewModel.reminderGroupList;
                    }
                    updateRegistration(1, viewModelReminderGroupList);


                    // A null observable leaves the list value null, and bindReminderFilter is then
                    // called with null.
                    if (viewModelReminderGroupList != null) {
                        // read viewModel.reminderGroupList.get()
                        viewModelReminderGroupListValue = viewModelReminderGroupList.get();
                    }
            }
            if ((dirtyFlags & 0x504L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.calendarAccountList
                        viewModelCalendarAccountList = viewModel.calendarAccountList;
                    }
                    updateRegistration(2, viewModelCalendarAccountList);


                    if (viewModelCalendarAccountList != null) {
                        // read viewModel.calendarAccountList.get()
                        viewModelCalendarAccountListValue = viewModelCalendarAccountList.get();
                    }
            }
            if ((dirtyFlags & 0x508L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasOutlookCalendars
                        viewModelHasOutlookCalendars = viewModel.hasOutlookCalendars;
                    }
                    updateRegistration(3, viewModelHasOutlookCalendars);


                    if (viewModelHasOutlookCalendars != null) {
                        // read viewModel.hasOutlookCalendars.get()
                        viewModelHasOutlookCalendarsBoolean = viewModelHasOutlookCalendars.get();
                    }


                    // read safeUnbox(viewModel.hasOutlookCalendars.get())
                    viewModelHasOutlookCalendarsValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasOutlookCalendarsBoolean);
            }
            if ((dirtyFlags & 0x510L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.outlookCalendarList
                        viewModelOutlookCalendarList = viewModel.outlookCalendarList;
                    }
                    updateRegistration(4, viewModelOutlookCalendarList);


                    if (viewModelOutlookCalendarList != null) {
                        // read viewModel.outlookCalendarList.get()
                        viewModelOutlookCalendarListValue = viewModelOutlookCalendarList.get();
                    }
            }
            if ((dirtyFlags & 0x520L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasCalendarAccounts
                        viewModelHasCalendarAccounts = viewModel.hasCalendarAccounts;
                    }
                    updateRegistration(5, viewModelHasCalendarAccounts);


                    if (viewModelHasCalendarAccounts != null) {
                        // read viewModel.hasCalendarAccounts.get()
                        viewModelHasCalendarAccountsBoolean = viewModelHasCalendarAccounts.get();
                    }


                    // read safeUnbox(viewModel.hasCalendarAccounts.get())
                    viewModelHasCalendarAccountsValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasCalendarAccountsBoolean);
            }
            if ((dirtyFlags & 0x540L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.calendarEventList
                        viewModelCalendarEventList = viewModel.calendarEventList;
                    }
                    updateRegistration(6, viewModelCalendarEventList);


                    if (viewModelCalendarEventList != null) {
                        // read viewModel.calendarEventList.get()
                        viewModelCalendarEventListValue = viewModelCalendarEventList.get();
                    }
            }
            if ((dirtyFlags & 0x580L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasCalendarEvents
                        viewModelHasCalendarEvents = viewModel.hasCalendarEvents;
                    }
                    updateRegistration(7, viewModelHasCalendarEvents);


                    if (viewModelHasCalendarEvents != null) {
                        // read viewModel.hasCalendarEvents.get()
                        viewModelHasCalendarEventsBoolean = viewModelHasCalendarEvents.get();
                    }


                    // read safeUnbox(viewModel.hasCalendarEvents.get())
                    viewModelHasCalendarEventsValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasCalendarEventsBoolean);
            }
        }
        // Views are written only for bits set in this pass. The three views given
        // viewModelHasCalendarAccountsValue share its 0x520 mask, so they are updated together.
        if ((dirtyFlags & 0x520L) != 0) {

            com.jalvanex.yunrili.ui.base.BindingAdapters.setVisible(this.bottomLayout, viewModelHasCalendarAccountsValue);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setVisible(this.drawerList, viewModelHasCalendarAccountsValue);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setVisible(this.footerDivider, viewModelHasCalendarAccountsValue);
        }
        // drawerList gets both a visibility setting (0x520) and a list (0x504). The two are
        // applied independently, so a change in one field leaves the other setting as it was.
        if ((dirtyFlags & 0x504L) != 0) {

            com.jalvanex.yunrili.ui.base.BindingAdapters.bindReminderFilter(this.drawerList, viewModelCalendarAccountListValue);
        }
        if ((dirtyFlags & 0x580L) != 0) {

            com.jalvanex.yunrili.ui.base.BindingAdapters.setVisible(this.dividerView, viewModelHasCalendarEventsValue);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setVisible(this.emptyStateLayout, viewModelHasCalendarEventsValue);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setVisible(this.drawerMenuList, viewModelHasCalendarEventsValue);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            com.jalvanex.yunrili.ui.base.BindingAdapters.setVisible(this.overlayView, viewModelHasReminderGroupsValue);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setVisible(this.reminderLayout, viewModelHasReminderGroupsValue);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setVisible(this.reminderList, viewModelHasReminderGroupsValue);
        }
        // The listener is attached only when 0x400 is set, as in the first pass after
        // construction. Since it is a final field, later passes would attach the same object.
        if ((dirtyFlags & 0x400L) != 0) {

            this.addButtonText.setOnClickListener(this.addButtonListener);
        }
        if ((dirtyFlags & 0x502L) != 0) {

            com.jalvanex.yunrili.ui.base.BindingAdapters.bindReminderFilter(this.reminderList, viewModelReminderGroupListValue);
        }
        if ((dirtyFlags & 0x508L) != 0) {

            com.jalvanex.yunrili.ui.base.BindingAdapters.setVisible(this.sectionDivider, viewModelHasOutlookCalendarsValue);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setVisible(this.sectionLayout, viewModelHasOutlookCalendarsValue);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setVisible(this.sectionList, viewModelHasOutlookCalendarsValue);
        }
        if ((dirtyFlags & 0x510L) != 0) {

            com.jalvanex.yunrili.ui.base.BindingAdapters.bindReminderFilter(this.sectionList, viewModelOutlookCalendarListValue);
        }
        if ((dirtyFlags & 0x540L) != 0) {

            com.jalvanex.yunrili.ui.base.BindingAdapters.bindReminderFilter(this.drawerMenuList, viewModelCalendarEventListValue);
        }
        // Runs the stub layout's pending bindings only after the stub has been inflated. Before
        // that, getBinding returns null and nothing happens.
        if (this.overlayStub.getBinding() != null) {
            executeBindingsOn(overlayStub.getBinding());
        }
    }

    /**
     * Target of addButtonListener, which was created with source id 1. The id is not checked
     * because this binding creates no other listener.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mHandler is read when the click arrives. With no handler set, the click does nothing.
        com.jalvanex.yunrili.ui.MainActivity.NavigationHandler handler = mHandler;

        final boolean handlerJavaLangObjectNull = (handler) != (null);


        if (handlerJavaLangObjectNull) {



            // openAddActivity is static on NavigationHandler and receives only the clicked view.
            // The handler instance only decides whether the call happens.
            com.jalvanex.yunrili.ui.MainActivity.NavigationHandler.openAddActivity(callbackArg_0);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
