/*
 * Picks the weather area for a subscription card and fetches that area's weather for the shared
 * selected date. onSubscribeBeanLoaded resolves the area in order: the subscription's user config,
 * then the stored city list, then the device location. It saves the area code and name to
 * preferences and then calls onDateChanged. onDateChanged requests the weather from the
 * subscription's API URL and publishes it to the bound weatherInfo field, while updateAreaCode
 * broadcasts a widget refresh whenever the stored code changes.
 */
package com.jalvanex.yunrili.vm

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.widget.Toast
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.MultipleItem
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.data.bean.subs.AreaWeather
import com.jalvanex.yunrili.data.bean.subs.WeatherCity
import com.jalvanex.yunrili.data.bean.subs.WeatherInfo
import com.jalvanex.yunrili.data.bean.subs.WeatherUser
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.helper.LocationHelper
import com.jalvanex.yunrili.helper.WeatherHelper
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.widget.WeatherWidget
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class SubWeatherViewModel : BaseRequestViewModel() {

    var weatherUser: WeatherUser? = null
    /**
     * One-shot flag: when set, the next successful weather load shows a toast and clears it.
     */
    var showUpdateToast = false

    /**
     * Area code and name are persisted through Preference, so they survive restarts and seed
     * areaName at construction.
     */
    private var weatherAreaCode: String by Preference("weatherareacode", "101010100")
    private var localWeatherAreaName: String by Preference("localWeatherAreaName", "北京")
    var selectedCity: WeatherCity? = null

    /**
     * City lists held as JSON text; weatherConfig is the fallback read when the user config yields
     * nothing, and weatherUserConfig receives the user config's cities.
     */
    private var weatherConfig: String by Preference("weatherConfig", "[]")
    private var weatherUserConfig: String by Preference("weatherUserConfig", "[]")

    @JvmField val weatherInfo = ObservableField<WeatherInfo>()
    @JvmField val areaName = ObservableField<String>(localWeatherAreaName)

    var cities: List<WeatherCity> = listOf()

    /**
     * When localOnly is set, this hides the local content and stops. Otherwise the area search and
     * the weather request share one coroutine, so the request starts only after the area has been
     * resolved.
     */
    override fun onSubscribeBeanLoaded(subscribeBean: SubScribeBean, localOnly: Boolean) {
        this.subscribeBean = subscribeBean
        this.selectedItem = MultipleItem(2, subscribeBean.subscribedetailid)
        // set when no city is selected, so the located area is used instead
        var useLocation = false

        if (localOnly) {
            localVisible.set(false)
            localVisible.notifyChange()
            return
        }
        localVisible.set(true)
        localVisible.notifyChange()
        viewModelScope.launch {
            val type = object : TypeToken<WeatherUser>() {}.type
            val userConfig = this@SubWeatherViewModel.subscribeBean?.userconfig
            // an unparsable user config counts as missing
            weatherUser = if (!userConfig.isNullOrEmpty()) {
                try {
                    Gson().fromJson<WeatherUser>(userConfig, type)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            // Cities from the user config win. When none is marked selected, the first city's name
            // is shown, but useLocation lets a located area replace it. An area that findAreaCode
            // cannot match leaves the previous area unchanged.
            val weatherCitys = weatherUser?.weatherCitys
            if (weatherCitys != null && weatherCitys.isNotEmpty()) {
                weatherUserConfig = Gson().toJson(weatherCitys)
                var city = weatherCitys.firstOrNull { it.selected }

                if (city == null) {
                    city = weatherCitys.first()
                    useLocation = true
                }

                val code = WeatherHelper.findAreaCode(city.city, city.area)
                if (code.isNotEmpty()) {
                    updateAreaCode(weatherAreaCode, code)
                    localWeatherAreaName = city.area
                    areaName.set(localWeatherAreaName)
                }
            }
            // Reached only when the user config is missing or unparsable; a parsed user with an
            // empty city list skips this branch and keeps useLocation false.
            if (weatherUser == null) {
                val listType = object : TypeToken<List<WeatherCity>>() {}.type
                val cities: List<WeatherCity>? = Gson().fromJson(weatherConfig, listType)
                if (!cities.isNullOrEmpty()) {
                    var city = cities.firstOrNull { it.selected }

                    if (city == null) {
                        city = cities.first()
                        useLocation = true
                    }
                    updateAreaCode(weatherAreaCode, city.areacode)
                    localWeatherAreaName = city.area
                    areaName.set(localWeatherAreaName)

                    // Wrapping the stored cities makes weatherUser non-null for later readers even
                    // though no user config existed.
                    weatherUser = WeatherUser(cities)
                } else {
                    useLocation = true
                }
            }

            // A valid located area overrides the chosen one only when no city was explicitly
            // selected; its third value is the area code and its second the name.
            val sysAreaCode = LocationHelper.getValidLocation()

            if (sysAreaCode != null && useLocation) {
                updateAreaCode(weatherAreaCode, sysAreaCode.third)
                localWeatherAreaName = sysAreaCode.second
                areaName.set(localWeatherAreaName)
            }

            onDateChanged(SharedViewModel.getInstance().getSelectedDate())
        }
    }

    override fun onDateChanged(date: DateTime) {
        viewModelScope.launch {
            val type = object : TypeToken<JsonResult<AreaWeather>>() {}.type
            // The deferred gives every path one result: success content, or null for a missing
            // bean or an unsuccessful request.
            val deferred = CompletableDeferred<AreaWeather?>()
            deferred.start()

            val bean = subscribeBean
            if (bean != null) {
                val apiurl = bean.apiurl
                if (apiurl != null) {
                    val url = buildRequestUrl(apiurl)
                    val result: JsonResult<AreaWeather>? = HttpHelper.getJson(url, null, null, true, type)
                    if (result != null) {
                        deferred.complete(if (result.success) result.content else null)
                    }
                }
            } else {
                deferred.complete(null)
            }

            // Does nothing if already completed; it covers a missing apiurl or a null HTTP result,
            // which would otherwise leave await suspended forever.
            deferred.complete(null)
            deferred.await()?.let {
                weatherInfo.set(WeatherHelper.toWeatherInfo(it))
                if (showUpdateToast) {
                    UiUtils.showToast("天气更新成功", Toast.LENGTH_SHORT)
                    showUpdateToast = false
                }
            }
        }
    }

    /**
     * Blank codes are ignored. Callers pass the current stored code as oldCode, so the widget
     * refresh is sent only on a real change, and any failure while broadcasting is swallowed.
     */
    private fun updateAreaCode(oldCode: String, newCode: String) {
        if (UiUtils.isNotEmpty(newCode)) {
            weatherAreaCode = newCode
            if (newCode != oldCode) {
                // tell the weather widgets to refresh for the new area
                val context = MainApplication.getAppContext()
                try {
                    val updateIntent = Intent(context, WeatherWidget::class.java)
                        .setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_WEATHER_REFRESH")
                    val appWidgetIds = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(ComponentName(context, WeatherWidget::class.java))
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
                    context.sendBroadcast(updateIntent)
                } catch (ignore: Exception) {
                }

            }
        }
    }

}
