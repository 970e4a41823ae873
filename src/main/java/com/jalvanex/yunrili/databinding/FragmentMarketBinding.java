/*
 * Declares the market screen binding, with two views exposed as fields plus a market view model
 * and a base view model handler that the concrete binding's setters fill. The getters return
 * whatever the last setter stored, or null before any set.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.views.TintableImageView;
import com.jalvanex.yunrili.vm.FMMarketViewModel;
import com.jalvanex.yunrili.vm.BaseViewModel;

public abstract class FragmentMarketBinding extends ViewDataBinding {

    @NonNull
    public final TintableImageView arrow;

    @NonNull
    public final RecyclerView recyclerView;

    @Bindable
    protected FMMarketViewModel mViewModel;

    @Bindable
    protected BaseViewModel mHandler;

    protected FragmentMarketBinding(DataBindingComponent _bindingComponent, View _root, TintableImageView arrow, RecyclerView recyclerView) {
        // The 1 reserves one observable slot in the base class, which the concrete binding uses
        // for the view model's subscription list.
        super(_bindingComponent, _root, 1);
        this.arrow = arrow;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable FMMarketViewModel viewModel);

    @Nullable
    public FMMarketViewModel getViewModel() {
      return mViewModel;
    }

    public abstract void setHandler(@Nullable BaseViewModel handler);

    @Nullable
    public BaseViewModel getHandler() {
      return mHandler;
    }

    /**
     * Binds an already inflated view of the fragment_market layout using the default binding
     * component.
     */
    public static FragmentMarketBinding bind(@NonNull View view) {
        return (FragmentMarketBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_market);
    }
}
