/*
 * Connects the weather settings layout to its views and sends toolbar clicks to a
 * SaveClickListener. The constructor gathers nine views into an array and hands them to the base
 * class. It then creates two click callbacks and marks a full rebind, and executeBindings puts
 * those callbacks on the toolbar's left and right actions. Each click lands in
 * _internalCallbackOnClick, which reads the handler at that moment, so a handler set after binding
 * still takes effect without reinstalling listeners. mDirtyFlags is shared by the setters and
 * executeBindings and is only touched under the object's lock.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvanex.yunrili.R;

/**
 * Binds the weather settings screen. The toolbar's left and right clicks are routed through
 * _internalCallbackOnClick to the bound SaveClickListener.
 */
public class ActivityWeatherSettingBindingImpl extends ActivityWeatherSettingBinding implements com.jalvanex.yunrili.generated.callback.ClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views listed here are located by id into slots 3 to 8 of the bindings array. The
        // remaining slots are filled from binding tags in the layout, and the constructor clears
        // the tags on the views it keeps.
        sViewsWithIds.put(R.id.empty_layout, 3);
        sViewsWithIds.put(R.id.empty_txt, 4);
        sViewsWithIds.put(R.id.empty_message, 5);
        sViewsWithIds.put(R.id.tips, 6);
        sViewsWithIds.put(R.id.add_btn, 7);
        sViewsWithIds.put(R.id.rv_areas, 8);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ActivityWeatherSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 sizes the array for slots 0 through 8, one more than the highest index used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludedLayouts, sViewsWithIds));
    }
    private ActivityWeatherSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the base constructor's parameters. Each cast assumes the
        // layout still has that view type at that slot; otherwise a ClassCastException is thrown
        // here.
        super(bindingComponent, root
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.jalvanex.yunrili.views.SimpleToolbar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.emptyLayout.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.jalvanex.yunrili.generated.callback.ClickListener(this, 2);
        mCallback2 = new com.jalvanex.yunrili.generated.callback.ClickListener(this, 1);
        // invalidateAll is the only method that sets the full-rebind bit 0x2, so this call is what
        // gets the toolbar listeners installed on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, so a pending handler bit is dropped.
                // That is harmless because executeBindings acts only on 0x2.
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
        if (26 == variableId) {
            setHandler((com.jalvanex.yunrili.ui.WeatherSettingActivity.SaveClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setHandler(@Nullable com.jalvanex.yunrili.ui.WeatherSettingActivity.SaveClickListener Handler) {
        this.handler = Handler;
        synchronized(this) {
            // Bit 0x1 keeps hasPendingBindings true, but executeBindings never tests it. The new
            // handler is picked up when a click arrives, not by rebinding.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and then cleared under the lock. A bit set by a setter while
            // this pass runs lands in mDirtyFlags for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The left action gets source 1 (onSaveClick) and the right action gets source 2 (open
            // WeatherAddActivity).
            com.jalvanex.yunrili.ui.base.BindingAdapters.setLeftClick(this.toolbar, mCallback2);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setRightClick(this.toolbar, mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The handler is read into a local once. With no handler set, both clicks are ignored.
        com.jalvanex.yunrili.ui.WeatherSettingActivity.SaveClickListener handler = this.handler;
        boolean handlerJavaLangObjectNull = false;

        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            switch(sourceId) {
                case 2: {
                    com.jalvanex.yunrili.utils.UiUtils.disableClickFor(callbackArg_0, 500L);
                    android.content.Context context = handler.owner;
                    android.content.Intent intent = new android.content.Intent(context, com.jalvanex.yunrili.ui.WeatherAddActivity.class);
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK; without it the platform throws.
                    if (!(context instanceof android.app.Activity)) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                }
                case 1: {
                    handler.onSaveClick(callbackArg_0);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered in this binding, so field changes never request a
        // rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): full rebind
    flag mapping end*/
}
