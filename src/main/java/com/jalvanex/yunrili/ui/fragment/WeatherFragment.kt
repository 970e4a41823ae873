/*
 * Shows a weather card through FragmentWeatherBinding. Position -1, which newInstance sets, marks
 * the default page. That page takes its WeatherInfo from the application-wide SubWeatherViewModel
 * when the view is created and never fetches. Any other position comes from setCityArgs, which
 * must run before the view exists. Such a page binds any weatherInfo already assigned, then on
 * lazy load fetches the city's weather over HTTP on the IO dispatcher and rebinds on the main
 * thread.
 */
package com.jalvanex.yunrili.ui.fragment

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.api.Api
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.subs.AreaWeather
import com.jalvanex.yunrili.data.bean.subs.WeatherCity
import com.jalvanex.yunrili.data.bean.subs.WeatherInfo
import com.jalvanex.yunrili.databinding.FragmentWeatherBinding
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.helper.WeatherHelper
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.FMWeatherViewModel
import com.jalvanex.yunrili.vm.SubWeatherViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WeatherFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(fragment: WeatherFragment): WeatherFragment {
            // Resets the passed instance to position -1 with no city and returns that same object,
            // not a new fragment.
            return fragment.setCityArgs(-1, null)
        }
    }

    /**
     * Stores the position and city that onViewInit and onLazyLoad read later, and returns this so
     * calls can be chained.
     */
    fun setCityArgs(position: Int, city: WeatherCity?): WeatherFragment {
        this.position = position
        weatherCity = city
        return this
    }

    lateinit var mFMWeatherViewModel: FMWeatherViewModel
    lateinit var mBinding: FragmentWeatherBinding
    var weatherCity: WeatherCity? = null
    var weatherInfo: WeatherInfo? = null
    private var position: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_weather
    }

    override fun onViewInit(view: View) {
        mFMWeatherViewModel = appViewModelProvider.get(FMWeatherViewModel::class.java)
        mBinding = FragmentWeatherBinding.bind(view)
        mBinding.setViewModel(mFMWeatherViewModel)
        mBinding.setHandler(BaseViewModel())

        // A positioned page shows only a weatherInfo assigned beforehand; without one, nothing is
        // bound until onLazyLoad succeeds.
        if (position != -1) {
            weatherInfo?.let {
                it.oridata?.realtime?.setIcon()
                mBinding.setWeather(it)
            }
        } else {
            (MainApplication.getContext() as MainApplication?)?.let {
                // The Application is the ViewModelStoreOwner here, so each call gets the same
                // SubWeatherViewModel instance.
                ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                    .get(
                        SubWeatherViewModel::class.java
                    )
            }?.run {
                // Inside run, weatherInfo is the view model's member, not this fragment's
                // property; a null value leaves the binding unset.
                weatherInfo.get()?.let {
                    it.oridata?.realtime?.setIcon()
                    mBinding.setWeather(it)
                }
            }
        }
    }

    override fun onLazyLoad() {
        if (position == -1) {
            return
        }
        MainScope().launch {
            // http请求，更新天气数据
            (MainApplication.getContext() as MainApplication?)?.let {
                ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                    .get(
                        SubWeatherViewModel::class.java
                    )
            }?.run {
                // No request is made until the shared view model has cities and this page has a
                // city.
                if (!cities.isNullOrEmpty() && this@WeatherFragment.weatherCity != null) {
                    val city = this@WeatherFragment.weatherCity!!
                    val areaCode = WeatherHelper.findAreaCode(city.city, city.area)
                    val type = object : TypeToken<JsonResult<AreaWeather>>() {}.type
                    // The weatherareacode placeholder in the subscription's API URL is replaced
                    // with the area code; subscribeBean and apiurl are asserted non-null.
                    val api = Api(subscribeBean!!.apiurl!!).replace("weatherareacode", areaCode).toString()
                    val result = withContext(Dispatchers.IO) {
                        HttpHelper.getJson<AreaWeather>(api, null, null, true, type)
                    }
                    result?.run {
                        // Only a successful result with content replaces weatherInfo; a null or
                        // failed result keeps the current display.
                        if (success && content != null) {
                            this@WeatherFragment.weatherInfo = WeatherHelper.toWeatherInfo(content!!)
                            this@WeatherFragment.weatherInfo?.oridata?.realtime?.setIcon()
                            mBinding.setWeather(this@WeatherFragment.weatherInfo)
                        }
                    }
                }
            }
        }
    }
}
