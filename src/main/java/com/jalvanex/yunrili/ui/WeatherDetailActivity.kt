/*
 * Shows a swipeable set of weather pages, one per saved city plus an optional first page for the
 * device's located area, and keeps the toolbar title matched to the selected page. onResume takes
 * the city list from the SubWeatherViewModel's user data, or else from JSON stored in the
 * weatherConfig preference. It writes that list back into the view model's cities and rebuilds the
 * pager adapter and tab strip. The page listener set in initView reads the same cities list and
 * the hasLocationItem flag, so its index mapping depends on onResume having set both.
 */
package com.jalvanex.yunrili.ui

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.subs.WeatherCity
import com.jalvanex.yunrili.databinding.ActivityWeatherDetailBinding
import com.jalvanex.yunrili.helper.LocationHelper
import com.jalvanex.yunrili.ui.adapter.MyFragmentAdapter
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.ui.fragment.WeatherFragment
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.SubWeatherViewModel
import kotlinx.android.synthetic.main.activity_weather_detail.*

class WeatherDetailActivity : BaseActivity() {

    // Persisted preference used as the fallback title when no city list exists, and to choose the
    // initially selected page when it equals a city's area.
    private var localWeatherAreaName: String by Preference("localWeatherAreaName", "北京")

    // Persisted JSON array of WeatherCity; the "[]" default parses to an empty list.
    private var weatherConfig: String by Preference("weatherConfig", "[]")

    // Set in onResume once a valid location is found; when true, pager index 0 is the location
    // page and every city sits one position later.
    private var hasLocationItem = false

    override fun initData() {
        // The handler gives the data-binding layout access to this activity.
        DataBindingUtil.setContentView<ActivityWeatherDetailBinding>(this, R.layout.activity_weather_detail).apply {
            setHandler(WeatherDetailHandler())
        }
    }

    override fun initView() {

        stl_weather.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Maps the pager position back to a city, e.g. with a location page, position 2 shows
            // cities[1]. Any out-of-range or null failure is swallowed by the empty catch, leaving
            // the previous title.
            override fun onPageSelected(position: Int) {
                val application = MainApplication.getInstance()
                application?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                        .get(SubWeatherViewModel::class.java)
                }?.run {
                    try {
                        if (hasLocationItem && position == 0) {
                            LocationHelper.getValidLocation()?.run {
                                st_bar.setMainTitle("\uD83D\uDCCD" + second)
                            }
                        } else {
                            val cityList: List<WeatherCity>? = cities
                            if (cityList.isNullOrEmpty()) {
                                st_bar.setMainTitle(localWeatherAreaName)
                            } else {
                                st_bar.setMainTitle(cityList!![if (hasLocationItem) position - 1 else position].area)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }

        })
    }

    inner class WeatherDetailHandler : BaseViewModel() {
        @JvmField val activity = this@WeatherDetailActivity
    }


    override fun onResume() {
        super.onResume()
        val application = MainApplication.getInstance()
        application?.let {
            ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                .get(SubWeatherViewModel::class.java)
        }?.run {
            // takeIf turns an empty list into null, so both a missing and an empty user list fall
            // through to the stored JSON.
            val cities: List<WeatherCity>? = weatherUser?.weatherCitys?.takeIf {
                it.isNotEmpty()
            }?.run {
                st_bar.setMainTitle(this[0].area)
                weatherUser!!.weatherCitys
            } ?: run {
                // Gson can return null for the stored text, so the elvis keeps the result a
                // non-null list.
                val list = Gson().fromJson<List<WeatherCity>>(weatherConfig, object : TypeToken<List<WeatherCity>>() {}.type) ?: listOf()
                if (list.isNotEmpty()) {
                    st_bar.setMainTitle(list[0].area)
                } else {
                    st_bar.setMainTitle(localWeatherAreaName)
                }
                list
            }
            this.cities = cities.orEmpty()
            // Runs after the city title is set, so a located area replaces it in the toolbar.
            LocationHelper.getValidLocation()?.let {
                hasLocationItem = true
                st_bar.setMainTitle("\uD83D\uDCCD" + it.second)
            }
            if (cities.isNullOrEmpty()) {
                // With no cities there is one page; listOfNotNull leaves the title list empty when
                // no location is available.
                vp_content.adapter = MyFragmentAdapter(supportFragmentManager, listOf(WeatherFragment.newInstance(WeatherFragment())), listOfNotNull(LocationHelper.getValidLocation()?.let { "\uD83D\uDCCD" + it.second }))
                stl_weather.setViewPager(vp_content)
            } else {
                cities.map {
                    // The index passed is the city's position in cities, not its pager position.
                    WeatherFragment().setCityArgs(cities.indexOf(it), it)
                }.toMutableList().let {
                    // The location page, when present, comes first
                    if (hasLocationItem) {
                        it.add(0, WeatherFragment.newInstance(WeatherFragment()))
                    }
                    // Each tab is titled with its page's city, the location page with the located area.
                    vp_content.adapter = MyFragmentAdapter(supportFragmentManager, it, it.map { page -> page.weatherCity?.area ?: "\uD83D\uDCCD" + LocationHelper.getValidLocation()?.second })
                    stl_weather.setViewPager(vp_content)
                    // E.g. if the stored area matches cities[2] and a location page exists, the
                    // pager moves to item 3; with no match the pager stays where it is.
                    cities.find { it.area == localWeatherAreaName }?.let {
                        val pagerIndex = cities.indexOf(it)
                        // Shifted past the location page when one exists.
                        val currentItem = if (hasLocationItem) {
                            pagerIndex + 1
                        } else {
                            pagerIndex
                        }
                        vp_content.setCurrentItem(currentItem, true)
                    }
                }
            }
        }
    }
}
