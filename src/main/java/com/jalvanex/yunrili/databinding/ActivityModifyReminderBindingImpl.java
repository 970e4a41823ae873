/*
 * Binds the reminder editing screen by wiring the toolbar's left and right clicks to two
 * ClickListener instances. Both call back into _internalCallbackOnClick, with source ids 1 and 2.
 * Source 1 closes the screen through the handler. Source 2 disables the clicked view for a time,
 * then branches. With an empty outlookId it saves through the handler, or stops early when the
 * user is signed out but holds an access token. Otherwise it calls saveOutlookEvent. Setting the
 * handler raises bit 0x2, but the click paths read mHandler only when a click arrives.
 */
package com.jalvanex.yunrili.databinding;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.manager.LoginManager;
import com.jalvanex.yunrili.utils.UiUtils;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.BuildersKt;

public class ActivityModifyReminderBindingImpl extends ActivityModifyReminderBinding implements com.jalvanex.yunrili.generated.callback.ClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the content frame is located by id, in slot 2. mapBindings fills the toolbar slot
        // (1) and the root slot (0) from the layout itself.
        sViewsWithIds.put(R.id.fl_content, 2);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener saveClickListener;
    @Nullable
    private final android.view.View.OnClickListener backClickListener;

    public ActivityModifyReminderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityModifyReminderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.FrameLayout) bindings[2]
            , (com.jalvanex.yunrili.views.SimpleToolbar) bindings[1]
            );
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        this.saveClickListener = new com.jalvanex.yunrili.generated.callback.ClickListener(this, 2);
        this.backClickListener = new com.jalvanex.yunrili.generated.callback.ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit and the only bit executeBindings tests. The
                // toolbar listeners are therefore attached on each full invalidation.
                mDirtyFlags = 0x4L;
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
        // 33 goes to setViewModel and 26 goes to setHandler. Any other id returns false.
        if (33 == variableId) {
            setViewModel((com.jalvanex.yunrili.vm.ModifyReminderActivityViewModel) variable);
        }
        else if (26 == variableId) {
            setHandler((com.jalvanex.yunrili.ui.ModifyReminderActivity.ReminderBindingHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable com.jalvanex.yunrili.vm.ModifyReminderActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }
    @Override
    public final void setHandler(@Nullable com.jalvanex.yunrili.ui.ModifyReminderActivity.ReminderBindingHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both toolbar actions are attached together. The listener objects are final, so every
        // pass attaches the same two objects.
        if ((dirtyFlags & 0x4) != 0) {

            com.jalvanex.yunrili.ui.base.BindingAdapters.setLeftClick(this.toolbar, backClickListener);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setRightClick(this.toolbar, saveClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches on the id given to each ClickListener. An id other than 1 or 2 does nothing,
        // and when no handler is set both cases simply break.
        switch(sourceId) {
            case 2: {
                com.jalvanex.yunrili.ui.ModifyReminderActivity.ReminderBindingHandler handler = mHandler;

                final boolean handlerJavaLangObjectNull = (handler) != (null);


                if (handlerJavaLangObjectNull) {
                    // An empty outlookId takes this path with a 500 ms argument to
                    // disableClickFor. A set id takes the path below with 5000 ms.
                    if (TextUtils.isEmpty(handler.activity.getOutlookId())) {
                        UiUtils.disableClickFor(callbackArg_0, 500L);
                        // The early return needs both conditions: not logged in and a stored
                        // token. A signed-out user without one reaches save().
                        if (!LoginManager.Companion.getInstance().isLoggedIn()) {
                            if (UiUtils.isNotEmpty(LoginManager.Companion.getInstance().getAccessToken())) {
                                // This starts a login and shows the toast, then
                                // returns without starting any task.
                                LoginManager.Companion.getInstance().login("", "");
                                UiUtils.showToast("\u8054\u7f51\u72b6\u6001\u4e0b\u624d\u80fd\u4fee\u6539", 0);
                                return;
                            }
                        }
                        handler.save();
                        return;
                    }
                    UiUtils.disableClickFor(callbackArg_0, 5000L);
                    handler.saveOutlookEvent(callbackArg_0);
                    return;
                }
                break;
            }
            case 1: {
                com.jalvanex.yunrili.ui.ModifyReminderActivity.ReminderBindingHandler handler = mHandler;

                final boolean handlerJavaLangObjectNull = (handler) != (null);


                if (handlerJavaLangObjectNull) {



                    // closeActivity is static and receives only the clicked view. The handler
                    // check only decides whether the call happens.
                    com.jalvanex.yunrili.ui.ModifyReminderActivity.ReminderBindingHandler.closeActivity(callbackArg_0);
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
