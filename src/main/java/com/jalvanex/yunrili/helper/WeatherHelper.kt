/*
 * Fetches, converts and caches weather and area-code data for the calendar app. Area lists come
 * from a preference-stored JSON string or a remote endpoint, and findAreaCode searches them to map
 * a city and area to a code. fetchWeather and loadAreaWeather request weather over HTTP and reuse
 * results saved within a time window. toWeatherInfo turns the raw AreaWeather into the display
 * model with AQI labels, gradient colors and forecast rows, and the city helpers read city lists
 * from CityRepository and a raw JSON resource.
 */
package com.jalvanex.yunrili.helper

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.api.Api
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.data.bean.subs.AreaWeather
import com.jalvanex.yunrili.data.bean.subs.CountryArea
import com.jalvanex.yunrili.data.bean.subs.KeyCityList
import com.jalvanex.yunrili.data.bean.subs.WeatherCity
import com.jalvanex.yunrili.data.bean.subs.WeatherDayInfo
import com.jalvanex.yunrili.data.bean.subs.WeatherInfo
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.zaaach.citypicker.data.CityRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

object WeatherHelper {

    /**
     * Holds the whole area list as serialized JSON; an empty string means nothing has been saved
     * yet and forces a network load.
     */
    var localAreaCodesString by Preference("areacodes_v1","")
    private var lastAreaCode by Preference("lastAreaCode", 0)
    /**
     * In-memory only, so it is lost when the process dies; the first element is the city key the
     * weather was fetched for, and the second stays null until a fetch succeeds.
     */
    var cachedWeather: Pair<String, WeatherInfo?> = Pair("", null)

    /**
     * Returns null when the request fails, the response is unsuccessful or empty, or any exception
     * is thrown while parsing.
     */
    suspend fun loadCountryAreas(): List<CountryArea>? = withContext(Dispatchers.IO) {
        try{
            if (localAreaCodesString.isNotEmpty()) {
                return@withContext Gson().fromJson(
                    localAreaCodesString,
                    object : TypeToken<List<CountryArea>>() {}.type
                ) as List<CountryArea>
            }
            val requestUrl = CloudConfig.getApi("weatherarea").toRequestUrl()
            val type = object : TypeToken<JsonResult<List<CountryArea>>>() {}.type
            val result = HttpHelper.getJson<List<CountryArea>>(requestUrl, null, null, true, type)
            if (result?.success == true && result.content?.isNotEmpty() == true) {
                // The content is serialized into the preference and parsed back, so a first load
                // and later loads return lists built the same way.
                localAreaCodesString = Gson().toJson(result.content)
                return@withContext Gson().fromJson(
                    localAreaCodesString,
                    object : TypeToken<List<CountryArea>>() {}.type
                ) as List<CountryArea>
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return@withContext null
    }

    /**
     * The result comes from a previously stored value under a per-city-and-area key if one exists;
     * otherwise it is searched in the area list, and it is the empty string when nothing matches.
     */
    suspend fun findAreaCode(city: String, area: String): String = withContext(Dispatchers.IO) {
        val targetKey = "areacode_${city}_$area"
        var areaCode = SpUtils.getValue(targetKey, "") as String
        if (areaCode.isNotEmpty()) {
            return@withContext areaCode
        }

        val dataList = loadCountryAreas()
        dataList?.let {
            for (province in it) {
                for (countryArea in province.provinces.orEmpty()) {
                    val provName = countryArea.province
                    for (cityData in countryArea.citys.orEmpty()) {
                        val cityName = cityData.city
                        // City names must match exactly. If the areas are [A:101, B:102], asking
                        // for area B gives 102, while asking for an unknown area C falls back to
                        // the first code, 101.
                        if (city == cityName) {
                            areaCode = cityData.areas?.firstOrNull()?.areacode ?: ""
                            val cityCodeData = cityData.areas?.firstOrNull { areaData ->
                                areaData.area == area
                            }
                            cityCodeData?.let { data ->
                                areaCode = data.areacode ?: areaCode
                            }
                            // These breaks stop all three loops as soon as a code has been chosen,
                            // so only the first matching city is ever used.
                            break
                        } else if (areaCode.isNotEmpty()) {
                            break
                        }
                    }
                    if (areaCode.isNotEmpty())
                        break
                }
                if (areaCode.isNotEmpty()) {
                    break
                }
            }
        }
        return@withContext areaCode
    }

    fun toWeatherInfo(areaWeather: AreaWeather): WeatherInfo {
        val today = DateTime()
        val todayString = today.toString("yyyy-MM-dd")
        // A blank AQI becomes -1 and selects the unknown branch below. Any other value must parse
        // as an integer.
        val aqi = if (TextUtils.isEmpty(areaWeather.realtime!!.aqi))
            -1
        else
            areaWeather.realtime!!.aqi!!.toInt()
        val subTitle: String
        val maxAqi: String
        val minColor: String
        val maxColor: String
        // Each band sets a label with the value appended, the upper bound of its band and a pair
        // of gradient colors. For example, an AQI of 120 lands in the band up to 150, giving
        // maxAqi "150" and colors #ffbb65 to #ff923d. The unknown case reuses the first band's
        // colors with a 00 alpha prefix, which makes them fully transparent.
        if (aqi < 0) {
            subTitle = "未知"
            maxAqi = "50"
            minColor = "#00a8f47c"
            maxColor = "#005ce97c"
        } else if (aqi <= 50) {
            subTitle = "优 $aqi"
            maxAqi = "50"
            minColor = "#a8f47c"
            maxColor = "#5ce97c"
        } else if (aqi <= 100) {
            subTitle = "良 $aqi"
            maxAqi = "100"
            minColor = "#ffdd46"
            maxColor = "#ffce42"
        } else if (aqi <= 150) {
            subTitle = "轻度污染 $aqi"
            maxAqi = "150"
            minColor = "#ffbb65"
            maxColor = "#ff923d"
        } else if (aqi <= 200) {
            subTitle = "中度污染 $aqi"
            maxAqi = "200"
            minColor = "#fe7f4a"
            maxColor = "#f65e55"
        } else if (aqi <= 300) {
            subTitle = "重度污染 $aqi"
            maxAqi = "300"
            minColor = "#ec6161"
            maxColor = "#d83838"
        } else {
            subTitle = "严重污染 $aqi"
            maxAqi = "other"
            minColor = "#d23534"
            maxColor = "#ae1d1e"
        }

        val weatherForecast: MutableList<WeatherDayInfo> = mutableListOf()
        var minMaxTmp = ""
        // Today's entry only supplies the min/max text, and every other date becomes a forecast
        // row. If no forecast date equals today, minMaxTmp stays empty.
        for (forecast in areaWeather.forecasts.orEmpty()) {
            if (forecast.date == todayString) {
                minMaxTmp = "${forecast.tempmin}℃/ ${forecast.tempmax}℃"
            } else {
                weatherForecast.add(
                    WeatherDayInfo(
                        forecast.weathericon,
                        "${forecast.tempmin}℃/ ${forecast.tempmax}℃",
                        "${forecast.dayDesc} | ${forecast.weather}"
                    )
                )
            }
        }
        val weatherFavecast: MutableList<WeatherDayInfo> = mutableListOf()
        var trailingInfo = ""
        // This second list keeps every forecast day, today included, unlike weatherForecast above.
        for (forecast in areaWeather.forecasts.orEmpty()) {
            trailingInfo = "${forecast.dayDesc} | ${forecast.weather}"
            weatherFavecast.add(
                WeatherDayInfo(
                    forecast.weathericon,
                    "${forecast.tempmin}℃/ ${forecast.tempmax}℃",
                    trailingInfo
                )
            )
        }
        // The value assigned in the loop is discarded here; the trailing text is rebuilt from the
        // realtime data, and humidity is appended only when it is non-null.
        trailingInfo = "${areaWeather.realtime!!.weather ?: ""} | ${areaWeather.realtime!!.wind} ${areaWeather.realtime!!.windclass}"
        areaWeather.realtime!!.humidity?.let { humidity ->
            trailingInfo += " | 湿度 ${humidity}"
        }
        return WeatherInfo(
            areaWeather.realtime!!.weathericon,
            areaWeather.realtime!!.temp,
            minMaxTmp,
            areaWeather.realtime!!.areaname ?: "",
            subTitle,
            maxAqi,
            minColor,
            maxColor,
            trailingInfo,
            "${areaWeather.realtime!!.weather ?: ""}",
            areaWeather.realtime!!.updatetime,
            weatherForecast.toList(),
            weatherFavecast.toList(),
            areaWeather
        )
    }

    /**
     * Any exception from the repository yields null rather than an empty list.
     */
    suspend fun loadWeatherCities(): List<WeatherCity>? = withContext(Dispatchers.IO){
        val cities = mutableListOf<WeatherCity>()
        try {
            val cityBeans = CityRepository.loadWeatherCities(MainApplication.context)
            cityBeans.forEach {city ->
                cities.add(WeatherCity.getCity(city.city, city.area, city.areacode, city.totalname))
            }
            return@withContext cities
        } catch (e: Exception) {  }
        return@withContext null
    }

    /**
     * Names match when either one contains the other, so "Suzhou" matches a stored "Suzhou City".
     * A city whose area equals the given area wins; otherwise the first name match is used, and
     * null is returned when there is none.
     */
    fun findWeatherCity(city: String?, area: String?): WeatherCity? {
        city ?: return null
        val cities = CityRepository.loadWeatherCities(MainApplication.context).filter {
            it.city.contains(city) || city.contains(it.city)
        }
        var weatherCity = cities.firstOrNull {
            it.area == area
        }
        if (weatherCity == null) {
            weatherCity = cities.firstOrNull()
        }
        return weatherCity?.let { WeatherCity.getCity(it.city, it.area, it.areacode, it.totalname) }
    }

    /**
     * Parses the bundled city JSON and returns the group whose key equals the fixed marker; the
     * result is null on any read or parse error or when no group matches.
     */
    suspend fun loadHotCityList(): KeyCityList? = withContext(Dispatchers.IO) {
        try {
            val areas: List<KeyCityList> = Gson().fromJson(
                MainApplication.context.resources
                    .openRawResource(R.raw.citys)
                    .bufferedReader().use { it.readText() },
                object : TypeToken<List<KeyCityList>>() {}.type
            )
            return@withContext areas.firstOrNull { it.key == "热" }
        } catch (e: Exception) {
        }
        return@withContext null
    }

    /**
     * The Boolean is false only when fresh data was just fetched. It is true when the in-memory
     * weather was reused or the request failed, and in both of those cases the weather returned is
     * whatever cachedWeather currently holds.
     */
    suspend fun fetchWeather(city: String, clear:Boolean = false): Pair<WeatherInfo?, Boolean> = withContext(Dispatchers.IO) {
        val modifiedKey = "weatherModifiedTime$city"
        val lastModified = SpUtils.getValue(modifiedKey, 0L) as Long
        if (!clear) {
            // A weather fetched within the last 20 minutes is reused
            val periodStart = DateTime().minus(1200000)
            if (periodStart.millis < lastModified){
                if (cachedWeather.second != null && DateTime().isAfter(lastModified) && city == cachedWeather.first) {
                    return@withContext Pair(cachedWeather.second, true)
                }
            }
        }

        // The placeholder token in the configured URL is replaced with the given city value before
        // the request is made.
        val requestUrl = CloudConfig.getApi("weatherdetail").replace("weatherareacode", city).toRequestUrl()
        val type = object : TypeToken<JsonResult<AreaWeather>>() {}.type
        val result = HttpHelper.getJson<AreaWeather>(requestUrl, null, null, true, type)
        val areaWeather = result?.content
        if (result?.success == true && areaWeather != null) {
            cachedWeather = Pair(city, toWeatherInfo(areaWeather))
            // The timestamp is stored per city, and it is written only after a successful
            // conversion.
            SpUtils.putValue(modifiedKey, DateTime().millis)
            return@withContext Pair(cachedWeather.second, false)
        }

        return@withContext Pair(cachedWeather.second, true)
    }

    /**
     * Caches each area's raw weather JSON in SpUtils under a key built from the area code, with
     * its save time under a sibling key. The endpoint URL comes from the subscription's apiurl,
     * which must be non-null.
     */
    private suspend fun loadAreaWeather(areaCode: String, data: SubScribeBean): AreaWeather? = withContext(Dispatchers.IO) {
        val weatherKey = "areaweather_$areaCode"
        val timeKey = "${weatherKey}_time"
        var areaWeatherJson = SpUtils.getValue(weatherKey, "") as String
        val lastTime = SpUtils.getValue(timeKey, 0L) as Long
        val currentTime = DateTime().millis
        // A stored weather younger than 5 minutes is reused
        if (currentTime - lastTime < 300000 && areaWeatherJson.isNotEmpty()) {
           return@withContext Gson().fromJson(areaWeatherJson, AreaWeather::class.java)
        }
        val requestUrl = Api(data.apiurl!!).replace("weatherareacode", areaCode).toRequestUrl()
        val result = withContext(Dispatchers.IO) {
            val type = object : TypeToken<JsonResult<AreaWeather>>() {}.type
            withContext(Dispatchers.IO) {
                val content = HttpHelper.getWithRetry(requestUrl, null, null, true)
                try {
                    // An empty response throws, and the throw is caught below, logged under the
                    // HTTP tag and turned into a null result.
                    if (!UiUtils.isNotEmpty(content)) {
                        throw NullPointerException()
                    }
                    if (TextUtils.isEmpty(content!!)) {
                        return@withContext null
                    }
                    GsonUtil.gson.fromJson<JsonResult<AreaWeather>>(content, type)
                } catch (e: Exception) {
                    LogUtils.debug(HttpHelper.TAG, e.message)
                    null
                }
            }
        }
        // A successful parse overwrites both the stored JSON and its timestamp, which restarts the
        // 5-minute reuse window for this area code.
        if (result != null) {
            SpUtils.putValue(weatherKey, Gson().toJson(result.content))
            SpUtils.putValue(timeKey, DateTime().millis)
            return@withContext result.content
        }
        return@withContext null
    }
}
