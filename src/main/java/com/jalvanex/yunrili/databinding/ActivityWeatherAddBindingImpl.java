/*
 * Binds the city-adding screen's toolbar back action to the handler's closeActivity. The
 * constructor creates one click listener with source id 1, and invalidateAll sets bit 2, so the
 * first executeBindings pass installs that listener on the toolbar. Each click reads the current
 * handler, so a handler set later still receives the click.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.R;

public class ActivityWeatherAddBindingImpl extends ActivityWeatherAddBinding implements com.jalvanex.yunrili.generated.callback.ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 6 hold views found only by id; slots 0 and 1 are the root layout and the
        // toolbar, which the constructor also reads from the same array of 7.
        sViewsWithIds.put(2131296572, 2);
        sViewsWithIds.put(R.id.tv_hot, 3);
        sViewsWithIds.put(2131297145, 4);
        sViewsWithIds.put(2131297051, 5);
        sViewsWithIds.put(2131297177, 6);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    public ActivityWeatherAddBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityWeatherAddBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.jalvanex.yunrili.views.SimpleToolbar) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback22 = new com.jalvanex.yunrili.generated.callback.ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 2 is set, so the listener is attached once; setHandler's bit 1 needs no
                // view update because the click path reads the handler directly.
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
            // Id 24 only stores the city list and marks nothing dirty, while id 26 goes through
            // setHandler; unknown ids return false.
            if (24 == variableId) {
                this.cityList = (com.jalvanex.yunrili.data.bean.subs.KeyCityList) variable;
            }
            else if (26 == variableId) {
                setHandler((com.jalvanex.yunrili.ui.WeatherAddActivity.WeatherAddViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public final void setHandler(@Nullable com.jalvanex.yunrili.ui.WeatherAddActivity.WeatherAddViewModel Handler) {
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Announces id 26, the same id that setVariable routes here, to any property-change
        // listeners on this binding.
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
        if ((dirtyFlags & 0x4L) != 0) {
                // Attaches the listener to the toolbar through BindingAdapters.setLeftClick;
                // nothing here removes or replaces it afterwards.
                com.jalvanex.yunrili.ui.base.BindingAdapters.setLeftClick(this.toolbar, mCallback22);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        com.jalvanex.yunrili.ui.WeatherAddActivity.WeatherAddViewModel handler = this.handler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;

        // The handler is read into a local once, so it cannot become null between the check and
        // the call; with no handler the click does nothing.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            handler.closeActivity(callbackArg_0);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to report.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): handler
        flag 2 (0x4L): initial bindings
    flag mapping end*/
}
