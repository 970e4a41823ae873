/*
 * Binds the reminder-group invite screen layout. It resolves views from the inflated root, holds
 * one nullable click-proxy variable, and routes five view clicks through numbered ClickListener
 * callbacks to that proxy or its activity. The constructor maps views into a ten-slot array,
 * clears their tags, creates the callbacks and calls invalidateAll, so the first executeBindings
 * attaches every listener. The proxy is read only when a click arrives. Setting it therefore never
 * rewires any view; it only decides whether a click does anything.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kunminx.architecture.ui.a.a_2;
import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.generated.callback.ClickListener;
import com.jalvanex.yunrili.ui.base.BindingAdapters;
import com.jalvanex.yunrili.utils.UiUtils;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.BuildersKt;

public class ActivityReminderGroupInviteBindingImpl extends ActivityReminderGroupInviteBinding implements ClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids that carry no binding expression to their slots in the bindings array: title
     * to 7 and the two background images to 8 and 9. These match the indices passed to the
     * superclass constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.top_background, 8);
        sViewsWithIds.put(R.id.middle_background, 9);
    }
    /**
     * Bit 0x1 marks a new click proxy and 0x2 a full invalidation. Starting at -1 sets every bit,
     * so hasPendingBindings reports true even before the constructor's invalidateAll narrows the
     * value to 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView2;
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout mboundView3;
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout mboundView4;
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.AppCompatButton mboundView5;
    // click listeners
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback1;
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback2;
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback5;
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback3;
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback4;

    public ActivityReminderGroupInviteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover indices 0 to 9: the views tagged in the layout plus the three id-only
        // views from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityReminderGroupInviteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (com.jalvanex.yunrili.views.SimpleToolbar) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        // Clearing the tags that mapBindings used to find each view returns the tag to the app's
        // own use; setRootTag then marks the root as belonging to this binding.
        this.button.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatButton) bindings[5];
        this.mboundView5.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        mCallback5 = new ClickListener(this, 5);
        mCallback3 = new ClickListener(this, 3);
        mCallback4 = new ClickListener(this, 4);
        // Without this call no listener would ever be attached, because executeBindings wires
        // views only when bit 0x2 is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is replaced; executeBindings does
                // not test that bit in any case.
                mDirtyFlags = 0x2L;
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
        // Variable id 26 is the click proxy. Any other id is left alone and reported as not set by
        // returning false.
        if (26 == variableId) {
            setClickProxy((com.jalvanex.yunrili.ui.ReminderGroupInviteActivity.TabClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setClickProxy(@Nullable com.jalvanex.yunrili.ui.ReminderGroupInviteActivity.TabClickListener ClickProxy) {
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            // Bit 0x1 is never tested in executeBindings, so this rebind attaches nothing new. The
            // listeners already installed read mClickProxy at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setter running at the same
            // time marks fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation wires the views, so this block runs once after construction and
        // again after any later invalidateAll. Both buttons receive the primary color through the
        // same call with identical extra arguments.
        if ((dirtyFlags & 0x2L) != 0) {
            this.button.setOnClickListener(mCallback5);
            a_2.a(this.button, getColorFromResource(button, R.color.colorPrimary), 0, 0.0F, 20.0F, null, 0.0F);
            this.mboundView3.setOnClickListener(mCallback2);
            this.mboundView4.setOnClickListener(mCallback3);
            this.mboundView5.setOnClickListener(mCallback4);
            a_2.a(this.mboundView5, getColorFromResource(mboundView5, R.color.colorPrimary), 0, 0.0F, 20.0F, null, 0.0F);
            BindingAdapters.setLeftClick(this.toolbar, mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Every case first checks that a click proxy is set; with none, control falls through to
        // break and the click does nothing.
        switch(sourceId) {
            case 1: {
                boolean clickProxyJavaLangObjectNull = false;
                clickProxyJavaLangObjectNull = (mClickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {
                    // closeActivity is called on the class, not on the instance, so here the proxy
                    // serves only as the null guard.
                    com.jalvanex.yunrili.ui.ReminderGroupInviteActivity.TabClickListener.closeActivity(callbackArg_0);
                    return;
                }
                break;
            }
            case 2: {
                boolean clickProxyJavaLangObjectNull = false;
                com.jalvanex.yunrili.ui.ReminderGroupInviteActivity.TabClickListener clickProxy = mClickProxy;
                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {
                    (clickProxy).onTabClick(callbackArg_0, 0);
                    return;
                }
                break;
            }
            case 3: {
                boolean clickProxyJavaLangObjectNull = false;
                com.jalvanex.yunrili.ui.ReminderGroupInviteActivity.TabClickListener clickProxy = mClickProxy;
                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {
                    (clickProxy).onTabClick(callbackArg_0, 1);
                    return;
                }
                break;
            }
            case 4: {
                boolean clickProxyJavaLangObjectNull = false;
                com.jalvanex.yunrili.ui.ReminderGroupInviteActivity.TabClickListener clickProxy = mClickProxy;
                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {
                    // The clicked view and 500L go to UiUtils.disableClickFor first.
                    // copyInviteLink then receives true plus the current view mode, and both the
                    // method and the mode come from the proxy's activity.
                    UiUtils.disableClickFor(callbackArg_0, 500L);
                    (clickProxy).getActivity().copyInviteLink(true, (clickProxy).getActivity().getViewMode());
                }
                break;
            }
            case 5: {
                boolean clickProxyJavaLangObjectNull = false;
                com.jalvanex.yunrili.ui.ReminderGroupInviteActivity.TabClickListener clickProxy = mClickProxy;
                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {
                    // The main button follows the same steps as case 4, but it shares the link
                    // through the proxy itself and passes along the clicked view.
                    UiUtils.disableClickFor(callbackArg_0, 500L);
                    clickProxy.shareInviteLink(callbackArg_0);
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This binding registers no observable fields, so no field change ever marks anything
        // dirty.
        return false;
    }
}
