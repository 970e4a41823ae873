/*
 * Loads traffic-restriction data for a subscription and exposes it through observable fields for
 * data binding. A city list is fetched once, when the view model is created. When a subscription
 * arrives without local content, its stored user config is parsed into a location that overwrites
 * the persisted city id and name, and a date change then triggers the fetch. onDateChanged calls
 * the subscription's API URL and publishes the limits together with the current city name, even
 * when nothing came back.
 */
package com.jalvanex.yunrili.vm

import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.MultipleItem
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.data.bean.TrafficCityBean
import com.jalvanex.yunrili.data.bean.TrafficLimitBean
import com.jalvanex.yunrili.data.bean.TrafficLimitCityBean
import com.jalvanex.yunrili.data.bean.subs.TrafficLocationBean
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.helper.TrafficCityHelper
import com.jalvanex.yunrili.utils.Preference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class SubTrafficLimitViewModel : BaseRequestViewModel() {

    private var selectedLocation: TrafficLocationBean? = null
    /**
     * City id and name live in preferences under these keys, defaulting to 1 and 北京, so they
     * outlast this instance.
     */
    var trafficLimitCityId: Int by Preference("trafficlimitcityid", 1)
    var trafficLimitCityName: String by Preference("trafficlimitcityname", "北京")
    @JvmField val trafficLimitCity = ObservableField<TrafficLimitCityBean>()
    val trafficCities = ObservableField<List<TrafficCityBean>>()
    val trafficLimits = ObservableField<List<TrafficLimitBean>>()

    /**
     * Starts eagerly at construction on a MainScope created here, not on viewModelScope; if the
     * helper returns null, trafficCities stays unset and the deferred yields null.
     */
    val cityLoadJob: Deferred<List<TrafficCityBean>?> = MainScope().async {
        TrafficCityHelper.fetchTrafficCities()?.run {
            trafficCities.set(this)
            return@run this
        }
    }

    override fun onSubscribeBeanLoaded(subscribeBean: SubScribeBean, localavaliable: Boolean) {
        this.subscribeBean = subscribeBean
        selectedItem = MultipleItem(7, subscribeBean.subscribedetailid)
        // When local content is available, the section is hidden and no limits are fetched.
        if (localavaliable) {
            localVisible.set(false)
            localVisible.notifyChange()
        } else {
            localVisible.set(true)
            localVisible.notifyChange()

            val locationTypeToken = object : TypeToken<TrafficLocationBean>() {}.type
            // An empty or malformed config gives null, which leaves the persisted city untouched.
            selectedLocation = if (!subscribeBean.userconfig.isNullOrEmpty()) {
                try {
                    Gson().fromJson<TrafficLocationBean>(this.subscribeBean?.userconfig, locationTypeToken)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            selectedLocation?.apply { trafficLimitCityId = this.id; trafficLimitCityName = this.name; }
            // Fetches limits right away for the date currently held by the shared view model.
            onDateChanged(SharedViewModel.getInstance().getSelectedDate())
        }
    }

    override fun onDateChanged(date: DateTime) {
        viewModelScope.launch {
            try {
                val limitJsonResultType = object : TypeToken<JsonResult<List<TrafficLimitBean>>>() {}.type
                // Every path must settle this deferred before the await below. complete only takes
                // effect the first time, so the later fallback call is a no-op once a branch has
                // completed it.
                val trafficResult = CompletableDeferred<List<TrafficLimitBean>?>()
                trafficResult.start()
                if (subscribeBean != null) {
                    val apiurl = subscribeBean!!.apiurl
                    if (apiurl != null) {
                        val httpResult: JsonResult<List<TrafficLimitBean>>? = HttpHelper.getJson(
                                buildRequestUrl(apiurl), null, null, true, limitJsonResultType)
                        httpResult?.let {
                            if (it.success) trafficResult.complete(it.content) else trafficResult.complete(null)
                        }
                    }
                } else {
                    trafficResult.complete(null)
                }
                // Settled with null when no branch above completed the deferred.
                trafficResult.complete(null)
                val result = trafficResult.await()
                if (result != null) {
                    trafficLimits.set(result)
                    trafficLimitCity.set(TrafficLimitCityBean(trafficLimitCityName, result))
                } else {
                    trafficLimitCity.set(TrafficLimitCityBean(trafficLimitCityName, null))
                }

            } catch (e: Exception) {
                // Network or parsing exceptions are swallowed, so the observable fields keep their
                // earlier values.
                e.printStackTrace()
            }
        }
    }
}
