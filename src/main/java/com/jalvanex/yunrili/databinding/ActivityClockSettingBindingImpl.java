/*
 * Binds the clock-setting layout and turns the toolbar's two buttons into presenter actions.
 * Construction maps three views, clears the tags, creates listeners with source ids 1 and 2, and
 * asks for a full rebind. executeBindings then attaches id 1 to the toolbar's left click and id 2
 * to its right click. Both clicks go to _internalCallbackOnClick, which switches on the source id,
 * reads the presenter at that moment and does nothing when it is null. The right click opens
 * ClockAddActivity. The left click gathers the timezone items and passes them to presenter.save.
 */
package com.jalvanex.yunrili.databinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.generated.callback.ClickListener;
import com.jalvanex.yunrili.ui.ClockAddActivity;
import com.jalvanex.yunrili.ui.ClockSettingActivity;
import com.jalvanex.yunrili.ui.base.BindingAdapters;
import com.jalvanex.yunrili.utils.UiUtils;
import com.jalvanex.yunrili.views.SimpleToolbar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.BuildersKt;

public class ActivityClockSettingBindingImpl extends ActivityClockSettingBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the recycler view is found by id, into slot 2. The root (slot 0) and the toolbar
        // (slot 1) are found by their tags.
        sViewsWithIds.put(R.id.recyclerview, 2);
    }

    @NonNull
    private final LinearLayoutCompat rootLayout;

    public ActivityClockSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityClockSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (RecyclerView) bindings[2]
            , (SimpleToolbar) bindings[1]
            );
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // These source ids are the case labels in _internalCallbackOnClick, so changing one means
        // changing the other.
        mCallback4 = new ClickListener(this, 1);
        mCallback5 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the full-rebind bit, the one executeBindings acts on.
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
            setPresenter((ClockSettingActivity.ClockSettingPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setPresenter(@Nullable ClockSettingActivity.ClockSettingPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // The presenter bit has no effect in executeBindings, because clicks read
            // this.presenter directly.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full rebind, which the constructor requests. They are
        // in place after the first pass and are not replaced when the presenter changes.
        if ((dirtyFlags & 0x2L) != 0) {
            BindingAdapters.setLeftClick(this.toolbar, (View.OnClickListener)mCallback4);
            BindingAdapters.setRightClick(this.toolbar, (View.OnClickListener)mCallback5);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        switch(sourceId) {
            case 2: {
                ClockSettingActivity.ClockSettingPresenter presenter = this.presenter;
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    // Hands the clicked view and 500 ms to UiUtils.disableClickFor before starting
                    // the new screen, just as the left-click case does before saving.
                    UiUtils.disableClickFor(callbackArg_0, 500L);
                    Context context = presenter.getActivity();
                    Intent intent = new Intent(context, ClockAddActivity.class);
                    // Starting an activity from a context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                break;
            }
            case 1: {
                ClockSettingActivity.ClockSettingPresenter presenter = this.presenter;
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    UiUtils.disableClickFor(callbackArg_0, 500L);
                    // With no entries, a toast is shown and nothing is saved.
                    if (presenter.getItems().size() == 0) {
                        UiUtils.showToast("\u81f3\u5c11\u9700\u8981\u6dfb\u52a0\u4e00\u4e2a\u5730\u533a", 0);
                        return;
                    }
                    Iterable<ClockSettingActivity.TimezoneEntry> items = presenter.getItems();
                    // collectionSizeOrDefault gives the size when items is a Collection and 10
                    // otherwise; it is used only as the initial capacity. For three entries, the
                    // loop adds three timezone items in the same order.
                    Collection regions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                    for (ClockSettingActivity.TimezoneEntry item : items) {
                        regions.add(item.getTimezoneItem());
                    }
                    List regionList = (List) regions;
                    if (!regionList.isEmpty()) {
                        // saved in a coroutine on the main scope
                        presenter.save(regionList);
                    }
                    return;
                }
                break;
            }
        }
    }

    // bit 0x1: presenter changed, bit 0x2: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
