/*
 * Binds a card with an action button and a reminder list to a FixedReminderViewModel and a
 * handler. Setting a variable or a change in an observable only sets bits in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits and pushes the reminder
 * list to the RecyclerView through BindingAdapters.bindReminderList. The view model's reminders
 * field is registered as local observable 0, so its changes come back through onFieldChange and
 * set bit 0x1. Button clicks pass through a ClickListener into _internalCallbackOnClick.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.generated.callback.ClickListener;
import com.jalvanex.yunrili.vm.BaseViewModel;

public class ItemSubFixedReminderBindingImpl extends ItemSubFixedReminderBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.cardview.widget.CardView cardRoot;
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton actionButton;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView reminderList;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public ItemSubFixedReminderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 sizes the bindings array to the card root, button and list at indices 0 to
        // 2. No view is looked up by id, because sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSubFixedReminderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.cardRoot = (androidx.cardview.widget.CardView) bindings[0];
        this.cardRoot.setTag(null);
        this.actionButton = (androidx.appcompat.widget.AppCompatButton) bindings[1];
        this.actionButton.setTag(null);
        this.reminderList = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.reminderList.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickListener(this, 1);
        // This call comes last so that every view field is assigned before the first bind is
        // scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field is assigned rather than OR-ed: 0x8 is the full-refresh bit and matches
                // both masks tested in executeBindings. After this call the listener is attached
                // and the list is rebound.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids: 33 is the view model, 26 the handler
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (33 == variableId) {
            this.viewModel = (com.jalvanex.yunrili.vm.FixedReminderViewModel) variable;
            synchronized(this) {
                // Bit 0x2 falls inside mask 0xb, so the reminders observable is read and
                // registered again. It falls outside 0x8, so the click listener is not attached a
                // second time.
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(33);
            super.requestRebind();
        }
        else if (26 == variableId) {
            this.actionHandler = (com.jalvanex.yunrili.vm.BaseViewModel) variable;
            synchronized(this) {
                // Bit 0x4 matches neither mask in executeBindings, so this rebind refreshes no
                // view; the handler is read only when the button is clicked.
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(26);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            // Any other id returns false, telling the caller that the variable does not belong to
            // this layout.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the reminders observable registered in executeBindings; changes
                // with any other id are ignored.
                return onChangeViewModelReminders(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelReminders(int fieldId) {
        // field id 0 stands for a change of the whole observable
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change that arrives during binding
            // sets new bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalvanex.yunrili.vm.FixedReminderViewModel viewModel = this.viewModel;
        java.util.List<com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem> viewModelRemindersGet = null;
        androidx.databinding.ObservableField<java.util.List<com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem>> viewModelReminders = null;

        // Mask 0xb combines bits 0x1, 0x2 and 0x8: the reminders changed, the view model was
        // replaced, or a full refresh was requested.
        if ((dirtyFlags & 0xbL) != 0) {



                if (viewModel != null) {
                    // read viewModel.reminders
                    viewModelReminders = viewModel.reminders;
                }
                // This call is made even when the observable is null, which drops the listener on
                // any observable registered earlier.
                updateRegistration(0, viewModelReminders);


                if (viewModelReminders != null) {
                    // read viewModel.reminders.get()
                    viewModelRemindersGet = viewModelReminders.get();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.actionButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // With no view model or an empty observable, the adapter receives null.
            com.jalvanex.yunrili.ui.base.BindingAdapters.bindReminderList(this.reminderList, viewModelRemindersGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {

        boolean actionHandlerJavaLangObjectNull = false;



        // The handler only gates the click here; the action is the static openAddActivity, given
        // the clicked view.
        actionHandlerJavaLangObjectNull = (actionHandler) != (null);
        if (actionHandlerJavaLangObjectNull) {

            BaseViewModel.openAddActivity(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.reminders
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): handler
        flag 3 (0x8L): null
    flag mapping end*/
}
