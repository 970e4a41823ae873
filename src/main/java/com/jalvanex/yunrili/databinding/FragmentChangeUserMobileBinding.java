/*
 * Declares the view references and the bindable view model for the mobile-change layout, leaving
 * setViewModel and the binding logic to a generated subclass. The constructor stores the views it
 * is handed and reserves six observable slots for that subclass. bind attaches a binding to an
 * already inflated view using the default component.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.views.BorderTextView;
import com.jalvanex.yunrili.views.ClearEditText;
import com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel;

public abstract class FragmentChangeUserMobileBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatButton btnGetCode;

    @NonNull
    public final AppCompatButton btnSubmit;

    @NonNull
    public final ClearEditText etCurrentCode;

    @NonNull
    public final ClearEditText etNewMobile;

    @NonNull
    public final LinearLayoutCompat layoutNewMobile;

    @NonNull
    public final AppCompatTextView tvCurrentMobile;

    @NonNull
    public final AppCompatTextView tvNewMobileLabel;

    @NonNull
    public final BorderTextView tvGetCodeBorder;

    @NonNull
    public final AppCompatTextView tvTips;

    @Bindable
    protected ChangeUserInfoActivityViewModel viewModel;

    protected FragmentChangeUserMobileBinding(DataBindingComponent dataBindingComponent,
                                              View view,
                                              AppCompatTextView appCompatTextView,
                                              AppCompatButton appCompatButton,
                                              AppCompatButton appCompatButton2,
                                              ClearEditText clearEditText,
                                              BorderTextView borderTextView,
                                              AppCompatTextView textView,
                                              ClearEditText clearEditText2,
                                              LinearLayoutCompat linearLayoutCompat,
                                              AppCompatTextView appCompatTextView2) {
        // The count must cover every slot number the subclass passes to updateRegistration, which
        // are 0 through 5.
        super(dataBindingComponent, view, 6/* mLocalFieldCount */);
      // The parameter order differs from the field declaration order; the subclass passes views
      // positionally, so both sides must change together.
      this.tvCurrentMobile = appCompatTextView;
      this.btnSubmit = appCompatButton;
      this.btnGetCode = appCompatButton2;
      this.etCurrentCode = clearEditText;
      this.tvGetCodeBorder = borderTextView;
      this.tvTips = textView;
      this.etNewMobile = clearEditText2;
      this.layoutNewMobile = linearLayoutCompat;
      this.tvNewMobileLabel = appCompatTextView2;
    }

    /**
     * Implementations also mark the binding dirty and request a rebind, not only store the model.
     */
    public abstract void setViewModel(@Nullable ChangeUserInfoActivityViewModel viewModel);

    @Nullable
    public ChangeUserInfoActivityViewModel getViewModel() {
      return viewModel;
    }

    /**
     * Expects the root view inflated from fragment_change_user_mobile and casts the binding built
     * for it.
     */
    public static FragmentChangeUserMobileBinding bind(@NonNull View view) {

        return (FragmentChangeUserMobileBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_change_user_mobile);
    }
}
