/*
 * Declares the profile screen binding, with an avatar image and a title text as fields, plus a
 * login view model and a click-action handler held for the concrete binding's setters. The getters
 * return what the last setter stored, or null before any set.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.ui.fragment.MeFragment;
import com.jalvanex.yunrili.vm.LoginActivityViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentMeBinding extends ViewDataBinding {

    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final AppCompatTextView titleText;

    @Bindable
    protected LoginActivityViewModel mViewModel;

    @Bindable
    protected MeFragment.MeClickActions mHandler;

    protected FragmentMeBinding(DataBindingComponent _bindingComponent, View _root, CircleImageView avatarImage, AppCompatTextView titleText) {
        // Reserves four observable slots in the base class for change listeners registered by the
        // concrete binding.
        super(_bindingComponent, _root, 4);
        this.avatarImage = avatarImage;
        this.titleText = titleText;
    }

    public abstract void setViewModel(@Nullable LoginActivityViewModel viewModel);

    @Nullable
    public LoginActivityViewModel getViewModel() {
      return mViewModel;
    }

    public abstract void setHandler(@Nullable MeFragment.MeClickActions handler);

    @Nullable
    public MeFragment.MeClickActions getHandler() {
      return mHandler;
    }

    /**
     * Binds an already inflated view of the fragment_me layout using the default binding
     * component.
     */
    public static FragmentMeBinding bind(@NonNull View view) {
        return (FragmentMeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_me);
    }
}
