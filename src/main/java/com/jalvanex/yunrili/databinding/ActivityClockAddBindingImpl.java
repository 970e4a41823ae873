/*
 * Binds the clock-add layout: it looks up six views by tag or id, hands the typed ones to
 * ActivityClockAddBinding, and puts one click listener on the toolbar's left button. The
 * constructor sets the full-rebind bit and asks for a rebind. executeBindings then clears the
 * flags and, when that bit was set, attaches mCallback8. A click comes back through
 * _internalCallbackOnClick, which reads the handler only at click time, so a handler set later
 * still works without reattaching the listener.
 */
package com.jalvanex.yunrili.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvanex.yunrili.generated.callback.ClickListener;
import com.jalvanex.yunrili.ui.ClockAddActivity;
import com.jalvanex.yunrili.ui.base.BindingAdapters;
import com.jalvanex.yunrili.views.SimpleToolbar;

public class ActivityClockAddBindingImpl extends ActivityClockAddBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final View.OnClickListener mCallback8;

    static {
        // There are no included layouts. The map sends four layout ids to binding slots 2 to 5,
        // while slot 0 (the root) and slot 1 (the toolbar) are found by their binding tags.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296572, 2);
        sViewsWithIds.put(2131297134, 3);
        sViewsWithIds.put(2131297050, 4);
        sViewsWithIds.put(2131297135, 5);
    }

    @NonNull
    private final LinearLayoutCompat rootLayout;

    public ActivityClockAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: index 0 is the root, 1 the toolbar and 2 to 5 the id-mapped views. The
        // private constructor casts each slot to its field type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityClockAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (AppCompatEditText) bindings[2]
            , (RelativeLayout) bindings[4]
            , (RecyclerView) bindings[3]
            , (RecyclerView) bindings[5]
            , (SimpleToolbar) bindings[1]
            );
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        // Only the two tagged views need their tags cleared, since the other views were found by
        // id.
        this.rootLayout.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // This is the only listener created, with source id 1, so the click callback never checks
        // sourceId.
        mCallback8 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            setClockAddHandler((ClockAddActivity.ClockAddPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setClockAddHandler(@Nullable ClockAddActivity.ClockAddPresenter ClockAddHandler) {
        this.clockAddHandler = ClockAddHandler;
        synchronized(this) {
            // Only marks the handler bit, and executeBindings does nothing for it. A new handler
            // takes effect because clicks read this.clockAddHandler directly.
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
            // Copies and clears under the lock, so a setter running after this point sets fresh
            // bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            BindingAdapters.setLeftClick(this.toolbar, (View.OnClickListener)mCallback8);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        ClockAddActivity.ClockAddPresenter clockAddHandler = this.clockAddHandler;
        boolean clockAddHandlerJavaLangObjectNull = false;

        // With a null handler the click does nothing. The close call is static and receives only
        // the clicked view, not the handler.
        clockAddHandlerJavaLangObjectNull = (clockAddHandler) != (null);
        if (clockAddHandlerJavaLangObjectNull) {
            ClockAddActivity.ClockAddPresenter.closeActivity(callbackArg_0);
        }
    }

    // bit 0x1: handler changed, bit 0x2: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
