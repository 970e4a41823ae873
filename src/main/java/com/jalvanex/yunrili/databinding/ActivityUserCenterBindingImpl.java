/*
 * Keeps the user-center views in step with a LoginActivityViewModel by recording changes as bits
 * in mDirtyFlags and applying them in executeBindings. setViewModel and the onChange methods only
 * set bits and request a rebind. executeBindings then copies and clears the bits, re-registers
 * listeners on the model's observables and writes only the views whose bits are set. Bits 0 to 5
 * follow weixinBound, qqBound, user, displayName, phone and weiboBound, bit 6 marks a new model
 * and bit 7 the first pass. Bits 8 and 9 exist only inside a single pass.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.kunminx.architecture.ui.a.a_2;
import com.jalvanex.yunrili.BR;
import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.data.bean.UserInfo;
import com.jalvanex.yunrili.data.bean.UserModel;
import com.jalvanex.yunrili.vm.LoginActivityViewModel;

public class ActivityUserCenterBindingImpl extends ActivityUserCenterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression get fixed slots 9 to 14 in the bindings
        // array, and slots 0 to 8 go to views with expressions, so the constructor's indices must
        // match this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131297128, 9);
        sViewsWithIds.put(2131296669, 10);
        sViewsWithIds.put(2131297158, 11);
        sViewsWithIds.put(2131297159, 12);
        sViewsWithIds.put(2131297154, 13);
        sViewsWithIds.put(2131297138, 14);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView4;

    public ActivityUserCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array, one slot for each index 0 to 14 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityUserCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are taken by index, not in order: the avatar row is slot 9 and the image slot 10,
        // and the third switch sits in slot 5, before the first (6) and the second (7).
        super(bindingComponent, root
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[6]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[7]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[5]
            );
        // Clears the layout tag that mapBindings used to find this view.
        this.logoutButton.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.firstSwitch.setTag(null);
        this.secondSwitch.setTag(null);
        this.thirdSwitch.setTag(null);
        setRootTag(root);
        // Must come last, after every view field is assigned, because it schedules the first
        // executeBindings pass that writes to those fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them: bit 7 alone gives a full refresh
                // because every view mask below includes 0x80, for example 0xc1 for the first
                // switch.
                mDirtyFlags = 0x80L;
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
        // Accepts only variable id 33, the same id setViewModel announces; any other id leaves the
        // binding untouched and returns false, so the caller knows the variable was not consumed.
        if (33 == variableId) {
            setViewModel((com.jalvanex.yunrili.vm.LoginActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable com.jalvanex.yunrili.vm.LoginActivityViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 6 is in every field mask (0xc1 through 0xe0), so a new model makes the next pass
            // reread all six observables and move the listeners onto them.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers are the first argument given to updateRegistration in executeBindings: slot
        // 0 is weixinBound, slot 2 is user, slot 5 is weiboBound, and so on. Unknown slots report
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFirstSwitch(fieldId);
            case 1 :
                return onChangeViewModelSecondSwitch(fieldId);
            case 2 :
                return onChangeViewModelUser(fieldId);
            case 3 :
                return onChangeViewModelSubtitle(fieldId);
            case 4 :
                return onChangeViewModelDetail(fieldId);
            case 5 :
                return onChangeViewModelThirdSwitch(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFirstSwitch(int fieldId) {
        // ObservableBoolean and ObservableField announce a set with BR._all, so only that id marks
        // the bit. Returning true tells the base class to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondSwitch(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUser(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDetail(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelThirdSwitch(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and zeroing the flags under the lock means a change that arrives mid-pass sets
        // fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginActivityViewModel viewModel = this.viewModel;
        boolean viewModelFirstSwitchGet = false;
        boolean viewModelSecondSwitchGet = false;
        UserModel viewModelUserGet = null;
        boolean viewModelUserNotNull = false;
        String viewModelSubtitleGet = null;
        String viewModelDetailGet = null;
        boolean viewModelThirdSwitchGet = false;
        String viewModelUserUserInfoNickname = null;

        // 0xff covers bits 0 to 7, which are all the bits that can ever be stored in mDirtyFlags.
        if ((dirtyFlags & 0xffL) != 0) {
            // Each mask joins the field's own bit with bits 6 and 7. For example, 0xc1 is bit 0
            // plus the model-swap and first-pass bits, so the switch refreshes on any of the
            // three.
            if ((dirtyFlags & 0xc1L) != 0) {
                ObservableBoolean viewModelFirstSwitch = null;
                if (viewModel != null) {
                    viewModelFirstSwitch = viewModel.weixinBound;
                }
                // Registering in slot 0 moves the change listener from the previous observable to
                // this one. With a null model the slot holds null and the switch reads false.
                updateRegistration(0, viewModelFirstSwitch);
                if (viewModelFirstSwitch != null) {
                    viewModelFirstSwitchGet = viewModelFirstSwitch.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableBoolean viewModelSecondSwitch = null;
                if (viewModel != null) {
                    viewModelSecondSwitch = viewModel.qqBound;
                }
                updateRegistration(1, viewModelSecondSwitch);
                if (viewModelSecondSwitch != null) {
                    viewModelSecondSwitchGet = viewModelSecondSwitch.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                ObservableField<UserModel> viewModelUser = null;
                if (viewModel != null) {
                    viewModelUser = viewModel.user;
                }
                updateRegistration(2, viewModelUser);
                if (viewModelUser != null) {
                    viewModelUserGet = viewModelUser.get();
                }
                // These two bits are set only on the local copy and never written back, so they
                // just choose between the nickname lookup (bit 9) and leaving the nickname null
                // (bit 8).
                viewModelUserNotNull = viewModelUserGet != null;
                if (viewModelUserNotNull) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                ObservableField<String> viewModelSubtitle = null;
                if (viewModel != null) {
                    viewModelSubtitle = viewModel.displayName;
                }
                updateRegistration(3, viewModelSubtitle);
                if (viewModelSubtitle != null) {
                    viewModelSubtitleGet = viewModelSubtitle.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                ObservableField<String> viewModelDetail = null;
                if (viewModel != null) {
                    viewModelDetail = viewModel.phone;
                }
                updateRegistration(4, viewModelDetail);
                if (viewModelDetail != null) {
                    viewModelDetailGet = viewModelDetail.get();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                ObservableBoolean viewModelThirdSwitch = null;
                if (viewModel != null) {
                    viewModelThirdSwitch = viewModel.weiboBound;
                }
                updateRegistration(5, viewModelThirdSwitch);
                if (viewModelThirdSwitch != null) {
                    viewModelThirdSwitchGet = viewModelThirdSwitch.get();
                }
            }
        }
        if ((dirtyFlags & 0x200L) != 0) {
            UserInfo viewModelUserUserInfo = null;
            if (viewModelUserGet != null) {
                // Walks from user to userInfo to nickname and stops at the first null, so a user
                // whose getUserInfo returns null leaves the nickname null.
                viewModelUserUserInfo = viewModelUserGet.getUserInfo();
            }
            if (viewModelUserUserInfo != null) {
                viewModelUserUserInfoNickname = viewModelUserUserInfo.getNickname();
            }
        }
        // the nickname is only shown while a user is present
        if ((dirtyFlags & 0xc4L) == 0 || !viewModelUserNotNull) {
            viewModelUserUserInfoNickname = null;
        }
        // Bit 7 is set only by invalidateAll, so this styling call runs on the first pass and
        // after later full invalidations, never for a plain model or field change.
        if ((dirtyFlags & 0x80L) != 0) {
                a_2.a(this.logoutButton, getColorFromResource(this.logoutButton, R.color.colorPrimary), 0, 0.0F, 20.0F, getColorFromResource(this.logoutButton, R.color.colorPrimary), 20.0F);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // The nickname text depends on bit 2 or a model change; TextViewBindingAdapter.setText
            // skips the write when the new text equals the current one.
            TextViewBindingAdapter.setText(this.mboundView2, viewModelUserUserInfoNickname);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelDetailGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // Example: weixinBound.set(true) sets bit 0 through onFieldChange slot 0, the next
            // pass matches only the masks that include 0x1, and only this switch is updated.
            CompoundButtonBindingAdapter.setChecked(this.firstSwitch, viewModelFirstSwitchGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.secondSwitch, viewModelSecondSwitchGet);
        }
        // The third switch follows weiboBound under bit 5, independently of the other two
        // switches.
        if ((dirtyFlags & 0xe0L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.thirdSwitch, viewModelThirdSwitchGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.firstSwitchChecked
        flag 1 (0x2L): viewModel.secondSwitchChecked
        flag 2 (0x4L): viewModel.user
        flag 3 (0x8L): viewModel.subtitle
        flag 4 (0x10L): viewModel.detail
        flag 5 (0x20L): viewModel.thirdSwitchChecked
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): initial bindings
        flag 8 (0x100L): viewModel.user == null
        flag 9 (0x200L): viewModel.user != null
    flag mapping end*/
}
