/*
 * Declares the weather screen binding, with two AAChartCore chart views as fields and three
 * bindable variables: a weather view model, a weather info value and a base view model handler.
 * Their setters are left to a concrete binding, and each getter returns the value last stored by
 * its setter, or null before one.
 */
package com.jalvanex.yunrili.databinding;

import AAChartCoreLib.AAChartConfiger.AAChartView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.data.bean.subs.WeatherInfo;
import com.jalvanex.yunrili.vm.FMWeatherViewModel;
import com.jalvanex.yunrili.vm.BaseViewModel;

public abstract class FragmentWeatherBinding extends ViewDataBinding {

    @NonNull
    public final AAChartView primaryChart;

    @NonNull
    public final AAChartView secondaryChart;

    @Bindable
    protected FMWeatherViewModel mViewModel;

    @Bindable
    protected WeatherInfo mWeather;

    @Bindable
    protected BaseViewModel mHandler;

    protected FragmentWeatherBinding(DataBindingComponent _bindingComponent, View _root, AAChartView primaryChart, AAChartView secondaryChart) {
        // No observable slots are reserved, so the concrete binding has no slot in which to
        // register listeners on fields inside these variables.
        super(_bindingComponent, _root, 0);
        this.primaryChart = primaryChart;
        this.secondaryChart = secondaryChart;
    }

    public abstract void setWeather(@Nullable WeatherInfo weather);

    @Nullable
    public WeatherInfo getWeather() {
      return mWeather;
    }

    public abstract void setViewModel(@Nullable FMWeatherViewModel viewModel);

    @Nullable
    public FMWeatherViewModel getViewModel() {
      return mViewModel;
    }

    public abstract void setHandler(@Nullable BaseViewModel handler);

    @Nullable
    public BaseViewModel getHandler() {
      return mHandler;
    }

    /**
     * Binds an already inflated view of the fragment_weather layout using the default binding
     * component.
     */
    public static FragmentWeatherBinding bind(@NonNull View view) {
        return (FragmentWeatherBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_weather);
    }
}
