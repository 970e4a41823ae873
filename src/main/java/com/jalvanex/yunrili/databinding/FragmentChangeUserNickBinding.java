/*
 * Declares the views of the nickname-change layout and its bindable view model, with a generated
 * subclass supplying setViewModel and the binding logic. The constructor stores the six views it
 * is handed and reserves three observable slots. bind wraps an already inflated root of
 * fragment_change_user_nick.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel;

public abstract class FragmentChangeUserNickBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatButton btnSave;

    @NonNull
    public final TextInputEditText etNick;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView tvCurrentNick;

    @NonNull
    public final AppCompatTextView tvNickLabel;

    @NonNull
    public final AppCompatTextView tvNickTips;

    /**
     * Protected so a subclass can read and set it directly; getViewModel returns it, and it stays
     * null until a model is set.
     */
    @Bindable
    protected ChangeUserInfoActivityViewModel mViewModel;

    protected FragmentChangeUserNickBinding(DataBindingComponent dataBindingComponent,
                                            View view,
                                            AppCompatTextView appCompatTextView,
                                            AppCompatTextView appCompatTextView2,
                                            AppCompatTextView appCompatTextView3,
                                            AppCompatButton appCompatButton,
                                            ConstraintLayout constraintLayout,
                                            TextInputEditText textInputEditText) {
        // Three slots are reserved, so the subclass may register observables only in slots 0
        // through 2.
        super(dataBindingComponent, view, 3/* mLocalFieldCount */);
      // The parameters follow a fixed positional order that differs from the declaration order,
      // and the subclass must pass views in that order.
      this.tvCurrentNick = appCompatTextView;
      this.tvNickLabel = appCompatTextView2;
      this.tvNickTips = appCompatTextView3;
      this.btnSave = appCompatButton;
      this.rootLayout = constraintLayout;
      this.etNick = textInputEditText;
    }

    public abstract void setViewModel(@Nullable ChangeUserInfoActivityViewModel viewModel);

    @Nullable
    public ChangeUserInfoActivityViewModel getViewModel() {
      return mViewModel;
    }

    /**
     * Expects the root view of fragment_change_user_nick and casts the binding created for that
     * layout.
     */
    public static FragmentChangeUserNickBinding bind(@NonNull View view) {

        return (FragmentChangeUserNickBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_change_user_nick);
    }
}
