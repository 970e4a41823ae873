/*
 * Keeps the user's location choice in SpUtils preferences: an auto/manual flag, the last
 * auto-located city, area and code, and the last manual pick. getValidLocation reads the flag to
 * choose which saved triple to return, and treats an empty code as no location. requestLocation
 * asks for coarse-location permission and runs LocationUtil once. It strips administrative
 * suffixes from the address, caches the result as JSON and resumes the caller, or resumes with
 * null after an optional timeout. showCityPicker opens the CityPicker dialog and saves the pick;
 * its relocate callback calls requestLocation with a 5000 ms limit and matches the result through
 * WeatherHelper before saving it and updating the dialog.
 */
package com.jalvanex.yunrili.helper

import android.Manifest
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LocationUtil
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.PermissionHelper
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.StringUtils
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.LocatedCity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object LocationHelper {

    /**
     * Log tag passed to every LogUtils call here, taken from the object's class simple name.
     */
    val tag = this::class.java.simpleName


    /**
     * showCityPicker sets this to true when the located-city entry is picked, and to false when a
     * manual pick matches a weather city.
     */
    fun setAutoLocationState(isAutoState: Boolean) {
        SpUtils.putValue("autoLocationState", isAutoState)
    }

    /** 当前是否为自动定位模式 */
    fun isAutoLocationState(): Boolean {
        // Defaults to true when never written, so with no saved choice the auto-located triple is
        // used.
        return SpUtils.getValue("autoLocationState", true) as Boolean
    }

    /** 保存自动定位结果 */
    fun saveAutoLocation(city: String, area: String, code: String) {
        // Written only from the relocate path in showCityPicker, after WeatherHelper matched the
        // location.
        SpUtils.putValue("autoLocationCityName", city)
        SpUtils.putValue("autoLocationAreaName", area)
        SpUtils.putValue("autoLocationCode", code)
    }

    /** 获取自动定位结果 */
    fun getAutoLocation(): Triple<String, String, String> {
        // Missing keys read back as empty strings, never null.
        val city = (SpUtils.getValue("autoLocationCityName", "") as String)
        val area = (SpUtils.getValue("autoLocationAreaName", "") as String)
        val code = (SpUtils.getValue("autoLocationCode", "") as String)
        return Triple(city, area, code)
    }

    /** 获取手动选区 */

    fun getManualLocation(): Triple<String, String, String> {
        // Filled by the manual branch of showCityPicker's pick listener.
        val city = (SpUtils.getValue("manualLocationCityName", "") as String)
        val area = (SpUtils.getValue("manualLocationAreaName", "") as String)
        val code = (SpUtils.getValue("manualLocationCode", "") as String)
        return Triple(city, area, code)
    }

    /** 获取已保存的定位结果 */
    fun getValidLocation(): Triple<String, String, String>? {
        // Only the triple for the current mode is checked; in manual mode with an empty manual
        // code the result is null even when an auto location is saved.
        return if (isAutoLocationState()) {
            val (city, area, code) = getAutoLocation()
            if (StringUtils.isNotEmpty(code)) Triple(city, area, code) else null
        } else {
            val (city, area, code) = getManualLocation()
            if (StringUtils.isNotEmpty(code)) Triple(city, area, code) else null
        }
    }




    /** 请求定位，timeout毫秒后仍未拿到结果则返回null */
    suspend fun requestLocation(context: Context?,timeout: Long? = null): LocationInfo? = suspendCancellableCoroutine { continuation ->
        MainScope().launch(Dispatchers.Main) {
            // Awaited on the main dispatcher; every returned grant flag must be true to go on.
            val grantResult = PermissionHelper.requestPermissions(Manifest.permission.ACCESS_COARSE_LOCATION).await()
            if (!grantResult.all { it }) {
                LogUtils.error(tag,"没有权限")
                // The suspended caller then throws IllegalAccessException.
                continuation.resumeWithException(IllegalAccessException("没有定位权限"))
                return@launch
            }
            try {
                val locationUtil = LocationUtil()
                // Cancelling the caller stops location updates; the stop is posted to the main
                // dispatcher because the cancellation handler runs on whichever thread cancels.
                continuation.invokeOnCancellation {
                    MainScope().launch(Dispatchers.Main) { locationUtil.stop() }
                }
                locationUtil.setCallback { latitude, longitude, amapLocation ->
                    locationUtil.stop() //经纬度拿到了，停止定位
                    // Each address part goes through stripAdminSuffix, e.g. a province of "广东省" is
                    // stored as "广东".
                    val model = LocationInfo(
                        latitude,
                        longitude,
                        stripAdminSuffix(amapLocation.country),
                        stripAdminSuffix(amapLocation.province),
                        stripAdminSuffix(amapLocation.city),
                        stripAdminSuffix(amapLocation.district),
                        stripAdminSuffix(amapLocation.street),
                        stripAdminSuffix(amapLocation.cityCode),
                        stripAdminSuffix(amapLocation.adCode)
                    )
                    // The latest fix is also cached as JSON under localLocationModel.
                    SpUtils.putValue("localLocationModel", GsonUtil.toJson(model))
                    LogUtils.info(tag,model.toString())
                    continuation.resume(model)
                }
                locationUtil.start(context)
                // With no timeout the coroutine simply waits for the callback to resume the
                // caller.
                if(timeout != null && continuation.isActive) {
                    try {
                        // E.g. timeout 5000: if no fix arrives within 5 s, location stops and the
                        // caller gets null.
                        delay(timeout) //多少毫秒后取消定位
                        if(continuation.isActive) {
                            locationUtil.stop()
                            continuation.resume(null)
                        }
                    } finally {
                        // Logs only if the caller is still waiting when this block exits.
                        if(continuation.isActive) LogUtils.info(tag, "已取消定位")
                    }
                }
            } catch (e: Exception) {
                // Any exception from creating or starting LocationUtil reaches the caller as the
                // thrown exception.
                LogUtils.error(tag,e.toString())
                continuation.resumeWithException(e)
            }
        }
    }

    /** 展示选区对话框，内置定位功能 */
    fun showCityPicker(
        context: Context?,
        curLocatedCity: LocatedCity?,
        onPicked: (City) -> Unit
    ) {
        // context must be a FragmentActivity, otherwise the cast throws ClassCastException.
        MainScope().launch {
            CityPicker.from(context as FragmentActivity).a()
                    .setLocatedCity(curLocatedCity)
                    .setOnPickListener(object : OnPickListener {
                        override fun a(city: City?) {
                            // A null pick is ignored and onPicked is not called.
                            if (city == null) return

                            //点击重新定位，重新弹出选区框
                            if (city.code == "-1") {
                                // Code "-1" is the failure entry set by the relocate callback
                                // below; picking it reopens the dialog with the same located city,
                                // and the check further down skips onPicked.
                                showCityPicker(context, curLocatedCity, onPicked)
                            } else if (city.pinyin == "定位城市") {
                                //用户点击了自动定位，沿用之前的定位信息
                                setAutoLocationState(true)
                            } else {
                                val province = city.province
                                // The manual choice is saved only if WeatherHelper knows this
                                // province and name pair; otherwise the mode stays as it was,
                                // though onPicked still runs.
                                if (WeatherHelper.findWeatherCity(province, city.name) != null) {
                                    //保存手动选择
                                    setAutoLocationState(false)
                                    // The province goes under the city-name key and the picked
                                    // name under the area key.
                                    SpUtils.putValue("manualLocationCityName", province)
                                    SpUtils.putValue("manualLocationAreaName", city.name)
                                    SpUtils.putValue("manualLocationCode", city.code)
                                }
                            }
                            // onPicked runs for the located entry and for any real city, matched
                            // or not.
                            if (city.code != "-1") {
                                onPicked(city)
                            }
                        }

                        // Relocate callback; each outcome ends by passing a LocatedCity to the
                        // picker's b method.
                        override fun a() {
                            //开始定位
                            MainScope().launch {
                                // Shared by both permission branches below so the request is
                                // launched the same way.
                                val requestLoca = {
                                    MainScope().launch {
                                        // A 5000 ms limit; null means no fix arrived in time.
                                        val result = requestLocation(context,5000)
                                        if(result != null){
                                            // An empty country is treated as a failed fix.
                                            if (StringUtils.isNotEmpty(result.country)) {
                                                val weatherCity = WeatherHelper.findWeatherCity(result.province, result.city)
                                                if (weatherCity != null) {
                                                    // Saves the weather city's own names and areacode
                                                    // rather than the raw address, and shows the located
                                                    // city with that areacode as its code.
                                                    LocationHelper.saveAutoLocation(weatherCity.city, weatherCity.area, weatherCity.areacode)
                                                    CityPicker.from(context as FragmentActivity).b(LocatedCity(result.city.orEmpty(), result.province.orEmpty(),weatherCity.areacode)) //完成定位
                                                }
                                                // No weather match gives the failure entry with code
                                                // "-1", handled by the reopen branch above.
                                                if (weatherCity == null) CityPicker.from(context as FragmentActivity).b(LocatedCity("定位失败", "定位失败", "-1")) //定位失败
                                            }
                                            else CityPicker.from(context as FragmentActivity).b(LocatedCity("定位失败", "定位失败", "-1")) //定位失败
                                        }
                                        if (result == null) CityPicker.from(context as FragmentActivity).b(LocatedCity("定位失败", "定位失败", "-1")) //定位失败
                                    }
                                }
                                // Checks location permission first, then all permissions; if
                                // neither passes, failure is shown without calling
                                // requestLocation.
                                if(PermissionHelper.checkLocationPermission()) requestLoca()
                                else if(PermissionHelper.checkAllPermissions()) requestLoca()
                                else CityPicker.from(context as FragmentActivity).b(LocatedCity("定位失败", "定位失败", "-1")) //定位失败
                            }
                        }
                    })
                    .show()
        }
    }




    /** 剔除行政区后缀 */
    private val administrativeSuffixes = arrayOf("省", "市", "区")
    /**
     * Only input longer than two characters is trimmed, and only the first matching suffix in
     * array order is removed, once: "杭州市" gives "杭州", while a two-character name ending in 市 stays
     * whole. Empty input is returned unchanged.
     */
    fun stripAdminSuffix(input: String): String {
        if (!StringUtils.isNotEmpty(input) || input.length <= 2) return input
        for (suffix in administrativeSuffixes) {
            if (input.endsWith(suffix)) {
                return input.substring(0, input.length - suffix.length)
            }
        }
        return input
    }

}
