/*
 * Binds the home screen layout to a home view model and a drawer click handler. Three observable
 * strings on the view model feed the lunar, title and date text views, and five views get click
 * listeners that all lead into one callback method. Setters and field-change callbacks only set
 * bits in mDirtyFlags under a lock and ask for a rebind. executeBindings later takes and clears
 * those bits and updates only the views whose bits are set, while the click handler is read when a
 * click arrives rather than during binding.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.generated.callback.ClickListener;
import com.jalvanex.yunrili.ui.fragment.HomeFragment;
import com.jalvanex.yunrili.utils.UiUtils;
import com.jalvanex.yunrili.views.AdvanceSwipeRefreshLayout;
import com.jalvanex.yunrili.vm.SettingViewModel;



import org.joda.time.DateTime;

/**
 * Receives the mapped views through the abstract home binding's constructor and implements the
 * click callback shared by the five listeners.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps five view resource ids to slots 10 to 14 of the bindings array, so mapBindings also
        // captures those views by id; they are passed to the base class, but no expressions are
        // bound to them here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131296483, 10);
        sViewsWithIds.put(2131297017, 11);
        sViewsWithIds.put(2131296451, 12);
        sViewsWithIds.put(2131296452, 13);
        sViewsWithIds.put(2131297115, 14);
    }
    /**
     * Bit set of pending work: 0x1 leftText, 0x2 rightText, 0x4 centerText, 0x8 view model, 0x10
     * click handler, 0x20 full rebind. Starting at -1 marks everything dirty until the
     * constructor's invalidateAll sets it to 0x20.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * The view in slot 8 has no public field; it gets mCallback4 during the full rebind.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView8;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * mCallback1 to mCallback5 are built with ids 1 to 5, and those ids are the sourceId cases
     * handled in _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;

    /**
     * Collects the 15 views of the inflated layout into an array and hands them to the private
     * constructor.
     */
    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * Slots 0 to 9 come from views tagged in the layout and slots 10 to 14 from sViewsWithIds. The
     * order of the casts must match the parameter order of the base class constructor.
     */
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (RelativeLayout) bindings[9]
            , (CalendarLayout) bindings[12]
            , (CalendarView) bindings[13]
            , (ConstraintLayout) bindings[10]
            , (AppCompatImageView) bindings[3]
            , (LinearLayoutCompat) bindings[5]
            , (LinearLayoutCompat) bindings[2]
            , (AdvanceSwipeRefreshLayout) bindings[11]
            , (RecyclerView) bindings[14]
            , (RelativeLayout) bindings[0]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[6]
            );
        // Clearing the tags frees each view's tag once it has been mapped, and setRootTag then
        // attaches this binding to the root view.
        this.rootLayout.setTag(null);
        this.imageView.setTag(null);
        this.weekLayout.setTag(null);
        this.bottomLayout.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.AppCompatImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.headerLayout.setTag(null);
        this.titleTextView.setTag(null);
        this.dateTextView.setTag(null);
        this.lunarTextView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        mCallback4 = new ClickListener(this, 4);
        mCallback5 = new ClickListener(this, 5);
        mCallback2 = new ClickListener(this, 2);
        mCallback3 = new ClickListener(this, 3);
        // Schedules the first executeBindings, so the click listeners are attached even before any
        // variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags rather than ORing into them, because bit 0x20 alone matches every
        // mask in executeBindings and makes every binding run on the next pass.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means executeBindings has not yet consumed a pending change.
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
        // Routes a variable by its id; 33 and 26 are the same ids that the setters pass to
        // notifyPropertyChanged. Any other id leaves the binding unchanged and returns false, and
        // an object of the wrong type throws ClassCastException at the cast.
        if (33 == variableId) {
            setHomeViewModel((com.jalvanex.yunrili.vm.FMHomeViewModel) variable);
        }
        else if (26 == variableId) {
            setClickHandler((com.jalvanex.yunrili.ui.fragment.HomeFragment.DrawerClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setHomeViewModel(@Nullable com.jalvanex.yunrili.vm.FMHomeViewModel HomeViewModel) {
        // Bit 0x8 falls in all three text masks, so a new view model makes all three strings be
        // read again and their listeners re-registered on the new model's fields.
        this.mHomeViewModel = HomeViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public final void setClickHandler(@Nullable com.jalvanex.yunrili.ui.fragment.HomeFragment.DrawerClickHandler ClickHandler) {
        // Bit 0x10 appears in no mask in executeBindings, so this rebind updates no view;
        // mClickHandler is read only when a click arrives.
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateRegistration: 0 is leftText, 1 is
        // rightText and 2 is centerText. Returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeHomeViewModelLeftText(fieldId);
            case 1 :
                return onChangeHomeViewModelRightText(fieldId);
            case 2 :
                return onChangeHomeViewModelCenterText(fieldId);
        }
        return false;
    }
    private boolean onChangeHomeViewModelLeftText(int fieldId) {
        // ObservableField notifies with field id 0 when its value is replaced, so only that id
        // marks the text dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 matches only mask 0x29, so a leftText change refreshes lunarTextView
                    // alone.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeViewModelRightText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 matches only mask 0x2a, so only titleTextView is refreshed.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeViewModelCenterText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 matches only mask 0x2c, so only dateTextView is refreshed.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change that arrives while the views
        // update sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String homeViewModelLeftTextGet = null;
        java.lang.String homeViewModelRightTextGet = null;
        com.jalvanex.yunrili.vm.FMHomeViewModel homeViewModel = mHomeViewModel;
        java.lang.String homeViewModelCenterTextGet = null;
        ObservableField<String> homeViewModelLeftText = null;
        ObservableField<String> homeViewModelRightText = null;
        ObservableField<String> homeViewModelCenterText = null;

        // 0x2f is every bit except the click handler's 0x10, so the view-model reads are skipped
        // when only the handler changed.
        if ((dirtyFlags & 0x2fL) != 0) {


            // Each text mask combines the text's own bit with the view-model bit 0x8 and the
            // full-rebind bit 0x20: 0x29 for leftText, 0x2a for rightText and 0x2c for centerText.
            // For example, after setHomeViewModel the flags are 0x8, and 0x8 & 0x29, 0x8 & 0x2a
            // and 0x8 & 0x2c are all nonzero, so all three are read.
            if ((dirtyFlags & 0x29L) != 0) {

                    if (homeViewModel != null) {
                        // read homeViewModel.leftText
                        homeViewModelLeftText = homeViewModel.leftText;
                    }
                    // Moves the slot 0 change listener onto the current field, or drops it when
                    // the view model or its field is null; in that case the string stays null and
                    // null is passed to the text view below.
                    updateRegistration(0, homeViewModelLeftText);
                    if (homeViewModelLeftText != null) {
                        homeViewModelLeftTextGet = homeViewModelLeftText.get();
                    }
            }
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (homeViewModel != null) {
                        // read homeViewModel.rightText
                        homeViewModelRightText = homeViewModel.rightText;
                    }
                    updateRegistration(1, homeViewModelRightText);
                    if (homeViewModelRightText != null) {
                        homeViewModelRightTextGet = homeViewModelRightText.get();
                    }
            }
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (homeViewModel != null) {
                        // read homeViewModel.centerText
                        homeViewModelCenterText = homeViewModel.centerText;
                    }
                    updateRegistration(2, homeViewModelCenterText);
                    if (homeViewModelCenterText != null) {
                        homeViewModelCenterTextGet = homeViewModelCenterText.get();
                    }
            }
        }
        // Listeners are attached only on a full rebind, because they are fixed at construction and
        // never change.
        if ((dirtyFlags & 0x20L) != 0) {

            this.rootLayout.setOnClickListener(mCallback5);
            this.imageView.setOnClickListener(mCallback2);
            this.weekLayout.setOnClickListener(mCallback3);
            this.bottomLayout.setOnClickListener(mCallback1);
            this.mboundView8.setOnClickListener(mCallback4);
        }
        // rightText goes to titleTextView, centerText to dateTextView and leftText to
        // lunarTextView. Each update uses the same mask as its read above, so it receives the
        // value read in that same pass.
        if ((dirtyFlags & 0x2aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, homeViewModelRightTextGet);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateTextView, homeViewModelCenterTextGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lunarTextView, homeViewModelLeftTextGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {


        HomeFragment.DrawerClickHandler handler = mClickHandler;
        boolean androidxDatabindingViewDataBindingSafeUnboxClickHandler = false;
        androidxDatabindingViewDataBindingSafeUnboxClickHandler = mClickHandler != null;

        switch(sourceId) {
            // Cases 4, 1 and 2 run only when a handler is set, so these clicks do nothing
            // before setClickHandler.
            case 4: {
                if (androidxDatabindingViewDataBindingSafeUnboxClickHandler) {
                    handler.goSpecialActivity(callbackArg_0);
                }
                break;
            }
            // A rootLayout click first blocks clicks on the view for 500 ms, then gives haptic
            // feedback when the setting read through SettingsAccessor is on, and then passes
            // today's year, month and day to the fragment's calendar view. requireView throws if
            // the fragment currently has no view.
            case 5: {
                if (handler != null) {
                    UiUtils.disableClickFor(callbackArg_0, 500L);
                    SettingViewModel.SettingsAccessor settingCompanion = SettingViewModel.SettingsAccessor;
                    if (SettingViewModel.SettingsAccessor.getHapticFromVM()) {
                        callbackArg_0.performHapticFeedback(0, 1);
                    }
                    // scroll the calendar back to the current date
                    DateTime time = new DateTime();
                    ((CalendarView) handler.getFragment().requireView().findViewById(R.id.calendarView))
                            .a(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth());
                }
                break;
            }
            case 3: {
                // Like case 5, this blocks repeat clicks for 500 ms before asking the handler to
                // pick a date.
                if (handler != null) {
                    UiUtils.disableClickFor(callbackArg_0, 500L);
                    handler.pickDate();
                }
                break;
            }
            case 1: {
                if (androidxDatabindingViewDataBindingSafeUnboxClickHandler) {
                    handler.showDevelopingToast(callbackArg_0);
                }
                break;
            }
            case 2: {
                if (androidxDatabindingViewDataBindingSafeUnboxClickHandler) {
                    handler.openDrawerOnClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
