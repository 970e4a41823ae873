/*
 * Binds a weather record to a scrolling screen. setWeather stores a WeatherInfo, raises dirty bit
 * 0x4 and asks for a rebind. executeBindings then reads weather.oridata and its realtime, forecast
 * and life-index parts in one pass, and pushes them into two charts, an icon, text views and two
 * lists. The constructor takes the thirteen views out of the array filled by mapBindings and calls
 * invalidateAll, so the first pass fills every view. mDirtyFlags is the state shared between the
 * setters and executeBindings, and each read or write of it is done under the instance lock.
 */
package com.jalvanex.yunrili.databinding;

import AAChartCoreLib.AAChartConfiger.AAChartView;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentWeatherBindingImpl extends FragmentWeatherBinding  {

    /**
     * Both tables are null: this layout has no included layouts and no views found only by id, so
     * every view used here comes from the tagged array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView10;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView11;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView12;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView4;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView7;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView8;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView9;

    public FragmentWeatherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 13 sizes the array that mapBindings fills. Indices 0 to 12 match the casts in
        // the private constructor, and 5 and 6 go to the two charts held by the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentWeatherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The charts go to the superclass first, so primaryChart and secondaryChart are set before
        // their tags are cleared below.
        super(bindingComponent, root
            , (AAChartView) bindings[5]
            , (AAChartView) bindings[6]
            );
        // Clearing each tag removes the marker that mapBindings used to locate the view.
        this.primaryChart.setTag(null);
        this.secondaryChart.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (androidx.appcompat.widget.AppCompatTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (androidx.appcompat.widget.AppCompatTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (androidx.recyclerview.widget.RecyclerView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // Puts the binding in the full-refresh state, so the first pass fills the views even
        // before any weather is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so 0x8 replaces any pending bits. That is
                // enough because 0x8 alone passes the 0xc mask, which refreshes every view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Known ids go to their setter and unknown ids return false. A value of the wrong type for
        // a known id fails in the cast.
        if (33 == variableId) {
            setViewModel((com.jalvanex.yunrili.vm.FMWeatherViewModel) variable);
        }
        else if (26 == variableId) {
            setHandler((com.jalvanex.yunrili.vm.BaseViewModel) variable);
        }
        else if (11 == variableId) {
            setWeather((com.jalvanex.yunrili.data.bean.subs.WeatherInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable com.jalvanex.yunrili.vm.FMWeatherViewModel ViewModel) {
        // The value is only stored. executeBindings reads neither mViewModel nor mHandler, so
        // setting them changes no view.
        this.mViewModel = ViewModel;
    }
    @Override
    public final void setHandler(@Nullable com.jalvanex.yunrili.vm.BaseViewModel Handler) {
        this.mHandler = Handler;
    }
    @Override
    public final void setWeather(@Nullable com.jalvanex.yunrili.data.bean.subs.WeatherInfo Weather) {
        // The field is written before the bit is raised, so a pass that sees 0x4 also sees the new
        // object.
        this.mWeather = Weather;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // notifyPropertyChanged informs property listeners, and requestRebind then schedules
        // executeBindings to apply the change.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A setter that runs during this pass
            // raises its bit again for the next pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mWeatherOridataRealtimeWind = null;
        java.lang.String mWeatherOridataRealtimeHumidity = null;
        java.util.List<com.jalvanex.yunrili.data.bean.subs.Forecast> mWeatherOridataForecasts = null;
        java.util.List<com.jalvanex.yunrili.data.bean.subs.Lifeexponent> mWeatherOridataLifeexponents = null;
        java.lang.String mWeatherOridataRealtimeAqiJavaLangObjectNull = null;
        com.jalvanex.yunrili.data.bean.subs.WeatherInfo weather = mWeather;
        com.jalvanex.yunrili.data.bean.subs.Realtime weatherOridataRealtime = null;
        java.lang.String mWeatherOridataRealtimeWeather = null;
        java.lang.String mWeatherOridataRealtimeTemp = null;
        int mWeatherOridataRealtimeIcon = 0;
        java.lang.String mWeatherOridataRealtimeWindclass = null;
        com.jalvanex.yunrili.data.bean.subs.AreaWeather weatherOridata = null;

        // 0xc is the weather bit 0x4 plus the full-refresh bit 0x8. For example, after setWeather
        // alone dirtyFlags is 0x4; 0x4 & 0xc gives 0x4, so the whole chain is read again.
        if (((dirtyFlags & 0xcL) != 0)) {
            // Each level is null-checked before the next one is read. A missing weather or oridata
            // leaves the later locals null and the icon 0.
            if (weather != null) {
                // read weather.oridata
                weatherOridata = weather.getOridata();
            }
            if (weatherOridata != null) {
                // read weather.oridata.realtime
                weatherOridataRealtime = weatherOridata.getRealtime();
                // read weather.oridata.forecasts
                mWeatherOridataForecasts = weatherOridata.getForecasts();
                // read weather.oridata.lifeexponents
                mWeatherOridataLifeexponents = weatherOridata.getLifeexponents();
            }
            // When realtime is null, the text values stay null. String.valueOf then turns the null
            // aqi into the text "null", which the aqi view shows.
            if (weatherOridataRealtime != null) {
                // read weather.oridata.realtime.wind
                mWeatherOridataRealtimeWind = weatherOridataRealtime.getWind();
                // read weather.oridata.realtime.humidity
                mWeatherOridataRealtimeHumidity = weatherOridataRealtime.getHumidity();
                // read weather.oridata.realtime.weather
                mWeatherOridataRealtimeWeather = weatherOridataRealtime.getWeather();
                // read weather.oridata.realtime.icon
                mWeatherOridataRealtimeIcon = weatherOridataRealtime.getIcon();
                // read weather.oridata.realtime.temp
                mWeatherOridataRealtimeTemp = weatherOridataRealtime.getTemp();
                // read weather.oridata.realtime.aqi
                mWeatherOridataRealtimeAqiJavaLangObjectNull = weatherOridataRealtime.getAqi();
                // read weather.oridata.realtime.windclass
                mWeatherOridataRealtimeWindclass = weatherOridataRealtime.getWindclass();
            }


            // read String.valueOf(weather.oridata.realtime.aqi)
            mWeatherOridataRealtimeAqiJavaLangObjectNull = java.lang.String.valueOf(mWeatherOridataRealtimeAqiJavaLangObjectNull);
        }
        // Uses the same mask, so every view is rewritten when either bit is set. The charts
        // receive the whole WeatherInfo, even when it is null.
        if ((dirtyFlags & 0xcL) != 0) {
            com.jalvanex.yunrili.ui.base.BindingAdapters.drawMaxChart(this.primaryChart, weather);
            com.jalvanex.yunrili.ui.base.BindingAdapters.drawMinChart(this.secondaryChart, weather);
            com.jalvanex.yunrili.ui.base.BindingAdapters.setImageRes(this.mboundView1, mWeatherOridataRealtimeIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, mWeatherOridataRealtimeHumidity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, mWeatherOridataRealtimeAqiJavaLangObjectNull);
            com.jalvanex.yunrili.ui.base.BindingAdapters.bindLifeIndices(this.mboundView12, mWeatherOridataLifeexponents);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mWeatherOridataRealtimeTemp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, mWeatherOridataRealtimeWeather);
            com.jalvanex.yunrili.ui.base.BindingAdapters.bindWeatherDays(this.mboundView4, mWeatherOridataForecasts);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, mWeatherOridataRealtimeWind);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, mWeatherOridataRealtimeWindclass);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because this layout registers no observable fields.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 2 (0x4L): weather
        flag 3 (0x8L): null
    flag mapping end*/
}
