/*
 * Declares a binding for the sub-setting layout that exposes only the save button and the recycler
 * view, with no bindable variables, so it gives typed access to those two views.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvanex.yunrili.R;

public abstract class FragmentSubSettingBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatButton saveButton;

    @NonNull
    public final RecyclerView recyclerView;

    protected FragmentSubSettingBinding(DataBindingComponent _bindingComponent, View _root, AppCompatButton saveButton, RecyclerView recyclerView) {
        // Zero observable slots, since nothing in this layout watches data.
        super(_bindingComponent, _root, 0);
        this.saveButton = saveButton;
        this.recyclerView = recyclerView;
    }

    /**
     * Binds an already inflated view of the fragment_sub_setting layout using the default binding
     * component.
     */
    public static FragmentSubSettingBinding bind(@NonNull View view) {
        return (FragmentSubSettingBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_sub_setting);
    }
}
