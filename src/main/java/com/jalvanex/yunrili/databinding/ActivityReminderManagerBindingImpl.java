/*
 * Binds the reminder manager screen's views and sends four click sources to a handler object. The
 * constructor maps the inflated hierarchy into an array, passes the id-only views to the base
 * class and keeps three bound views of its own. It then creates one ClickListener per source id
 * and calls invalidateAll. The first executeBindings pass attaches those listeners to the
 * empty-state text and to the toolbar's left, right and centre slots. Each click then comes back
 * through _internalCallbackOnClick, which reads whatever handler is stored at click time;
 * mDirtyFlags is shared by setHandler, invalidateAll and executeBindings under the object's lock.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvanex.yunrili.generated.callback.ClickListener;

public class ActivityReminderManagerBindingImpl extends ActivityReminderManagerBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry no binding expression are found by id and given fixed slots 5 to 15 in
        // the bindings array; slots 0 to 4 hold the views found through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.jalvanex.yunrili.R.id.ll_search, 5);
        sViewsWithIds.put(com.jalvanex.yunrili.R.id.et_input, 6);
        sViewsWithIds.put(com.jalvanex.yunrili.R.id.iv_filter, 7);
        sViewsWithIds.put(com.jalvanex.yunrili.R.id.srl_refresh, 8);
        sViewsWithIds.put(com.jalvanex.yunrili.R.id.rv_reminder_list, 9);
        sViewsWithIds.put(com.jalvanex.yunrili.R.id.drawer_filter_panel, 10);
        sViewsWithIds.put(com.jalvanex.yunrili.R.id.rv_reminder_group_list, 11);
        sViewsWithIds.put(com.jalvanex.yunrili.R.id.rv_reminder_type_list, 12);
        sViewsWithIds.put(com.jalvanex.yunrili.R.id.rg_sort, 13);
        sViewsWithIds.put(com.jalvanex.yunrili.R.id.rb_asc, 14);
        sViewsWithIds.put(com.jalvanex.yunrili.R.id.rb_desc, 15);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat topLayout;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat filterLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView emptyText;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ActivityReminderManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array length, one slot for each index from 0 through 15 used by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityReminderManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[10]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[15]
            , (android.widget.RadioGroup) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[8]
            , (com.jalvanex.yunrili.views.SimpleToolbar) bindings[2]
            );
        // Clears the binding tag left on each bound view once it has been picked up by its index.
        this.drawerLayout.setTag(null);
        this.topLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.topLayout.setTag(null);
        this.filterLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[3];
        this.filterLayout.setTag(null);
        this.emptyText = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.emptyText.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 2);
        mCallback4 = new ClickListener(this, 4);
        mCallback3 = new ClickListener(this, 3);
        mCallback1 = new ClickListener(this, 1);
        // Until this first pass runs, no view has a click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything and bit 0x1 is the handler bit set by
                // setHandler; assigning rather than OR-ing replaces the initial -1L.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any change until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 26 is the same id setHandler passes to notifyPropertyChanged; any other id returns
        // false, so the caller knows the value was not taken.
        if (26 == variableId) {
            setHandler((com.jalvanex.yunrili.ui.ReminderManagerActivity.ScrollToTopHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setHandler(@Nullable com.jalvanex.yunrili.ui.ReminderManagerActivity.ScrollToTopHandler Handler) {
        this.handler = Handler;
        synchronized(this) {
            // executeBindings never tests the handler bit, so this rebind changes no view; the
            // listeners already read this.handler when a click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags under the lock means a change that lands during this
            // pass sets fresh bits and is handled on the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full rebind touches the listeners. After invalidateAll, dirtyFlags is 0x2, so all
        // four are attached; a later setHandler alone gives 0x1 and skips this block.
        if ((dirtyFlags & 0x2L) != 0) {
            this.emptyText.setOnClickListener(mCallback4);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setLeftClick(this.toolbar, mCallback1);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setRightClick(this.toolbar, mCallback2);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setCenterClick(this.toolbar, mCallback3);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch (sourceId) {
            case 1:
            {
                com.jalvanex.yunrili.ui.ReminderManagerActivity.ScrollToTopHandler handler = this.handler;
                boolean handlerJavaLangObjectNull = false;
                // With no handler set, the click does nothing.
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    // Only this branch throttles the tapped view, calling UiUtils.disableClickFor
                    // with 500 ms before the back press.
                    com.jalvanex.yunrili.utils.UiUtils.disableClickFor(callbackArg_0, 500L);
                    handler.activity.onBackPressed();
                }
                break;
            }
            case 2:
            {
                boolean handlerJavaLangObjectNull = false;
                handlerJavaLangObjectNull = (this.handler) != (null);
                if (handlerJavaLangObjectNull) {
                    // Cases 2 to 4 check that an instance is set but then call a class-level
                    // method with just the tapped view; the instance itself is not used.
                    com.jalvanex.yunrili.ui.ReminderManagerActivity.ScrollToTopHandler.onActionClick(callbackArg_0);
                    return;
                }
                break;
            }
            case 3:
            {
                boolean handlerJavaLangObjectNull = false;
                handlerJavaLangObjectNull = (this.handler) != (null);
                if (handlerJavaLangObjectNull) {
                    com.jalvanex.yunrili.ui.ReminderManagerActivity.ScrollToTopHandler.onSecondActionClick(callbackArg_0);
                    return;
                }
                break;
            }
            case 4:
            {
                boolean handlerJavaLangObjectNull = false;
                handlerJavaLangObjectNull = (this.handler) != (null);
                if (handlerJavaLangObjectNull) {
                    com.jalvanex.yunrili.ui.ReminderManagerActivity.ScrollToTopHandler.onEmptyTextClick(callbackArg_0);
                    return;
                }
                break;
            }
            // Source ids outside 1 to 4 are ignored.
            default:
            {
                break;
            }
        }
    }
}
