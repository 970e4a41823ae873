/*
 * Wires the weather detail toolbar to two click paths: the left action closes through the handler
 * and the right one opens WeatherSettingActivity. Two listeners with source ids 1 and 2 are
 * created once and attached on the first binding pass that invalidateAll's bit 1 triggers. Both
 * listeners lead into _internalCallbackOnClick, which switches on the source id and reads the
 * handler at click time.
 */
package com.jalvanex.yunrili.databinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.ui.WeatherSettingActivity;
import com.jalvanex.yunrili.utils.UiUtils;

public class ActivityWeatherDetailBindingImpl extends ActivityWeatherDetailBinding implements com.jalvanex.yunrili.generated.callback.ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 and 3 are the tab strip and the pager, found by id; slot 0 is the root and slot
        // 1 the toolbar, out of 4 slots in total.
        sViewsWithIds.put(2131297286, 2);
        sViewsWithIds.put(2131297672, 3);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public ActivityWeatherDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityWeatherDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (com.jalvanex.yunrili.views.SimpleToolbar) bindings[1]
            , (com.ogaclejapan.smarttablayout.SmartTabLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.jalvanex.yunrili.generated.callback.ClickListener(this, 1);
        // Source id 2 selects the settings branch in _internalCallbackOnClick and id 1 selects
        // close; the ids must stay distinct, or both buttons would run one branch.
        mCallback4 = new com.jalvanex.yunrili.generated.callback.ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 alone drives the listener setup. setHandler sets bit 0, which
                // executeBindings never tests, because the click paths fetch the handler
                // themselves.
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
        // Only id 26 is accepted, matching the id setHandler announces; anything else returns
        // false.
        if (26 == variableId) {
            setHandler((com.jalvanex.yunrili.ui.WeatherDetailActivity.WeatherDetailHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setHandler(@Nullable com.jalvanex.yunrili.ui.WeatherDetailActivity.WeatherDetailHandler Handler) {
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both listeners are attached together under the same bit, so they are installed once and
        // stay on the toolbar.
        if ((dirtyFlags & 0x2L) != 0) {
                com.jalvanex.yunrili.ui.base.BindingAdapters.setLeftClick(this.toolbar, mCallback3);
                com.jalvanex.yunrili.ui.base.BindingAdapters.setRightClick(this.toolbar, mCallback4);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Unknown source ids fall through the switch and do nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                com.jalvanex.yunrili.ui.WeatherDetailActivity.WeatherDetailHandler handler = this.handler;

                // A local copy of the handler is checked and then used, so a concurrent
                // setHandler(null) cannot cause a null dereference here.
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.closeActivity(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // handler
                com.jalvanex.yunrili.ui.WeatherDetailActivity.WeatherDetailHandler handler = this.handler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                // Without a handler nothing happens, since its activity supplies the context for the
                // new screen.
                if (handlerJavaLangObjectNull) {
                    // Passes the clicked view and 500L to UiUtils.disableClickFor before the new
                    // screen is started.
                    UiUtils.disableClickFor(callbackArg_0, 500L);
                    // open the weather settings from the hosting activity
                    Context context = handler.activity;
                    Intent intent = new Intent(context, WeatherSettingActivity.class);
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws; an Activity context
                    // opens the screen in its own task.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                break;
            }
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so field changes never arrive here.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): initial bindings
    flag mapping end*/
}
