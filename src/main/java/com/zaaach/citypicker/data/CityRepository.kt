/*
 * Reads the weathercitys raw JSON, parses it with Gson into WeatherCity objects and serves three
 * views of it: the full list, a filtered and sorted City list, and a substring search. Parsed and
 * derived lists are held in separate WeakReferences, so the garbage collector may drop either one
 * and the next call rebuilds it. The JSON text is read from resources on every call, even when a
 * cache hit skips parsing. Each public method turns any exception into an empty list.
 */
package com.zaaach.citypicker.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaaach.citypicker.R
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.WeatherCity
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.Locale

/**
 * 描述: 城市数据加载和检索的单例仓库。
 *
 * 内部使用 WeakReference 缓存已加载和转换为 City 模型的数据。
 */
object CityRepository {

    private val gson = Gson()
    /**
     * The TypeToken keeps the generic element type, so Gson builds WeatherCity objects rather than
     * generic maps.
     */
    private val type: Type = object : TypeToken<List<WeatherCity>>() {}.type

    // 内部缓存
    private var cachedWeatherCities: WeakReference<List<WeatherCity>>? = null
    /**
     * Cached separately from cachedWeatherCities, so a surviving City list is reused even after
     * the raw list was collected and re-parsed.
     */
    private var cachedCities: WeakReference<List<City>>? = null

    /**
     * 从原始 JSON 资源中同步加载完整的 WeatherCity 列表。
     * @param context 用于访问资源的应用上下文。
     * @return 所有城市的列表，出错时为空列表。
     */
    @JvmStatic
    fun loadWeatherCities(context: Context): List<WeatherCity> {
        // A missing resource, malformed JSON or a null parse result all end in the catch below.
        return try {
            // 获取输入流
            val inputStream = context.resources.openRawResource(R.raw.weathercitys)
            // 使用 BufferedReader 读取整个字符串（use 保证关闭）
            val json = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192).use { reader ->
                reader.readText()
            }

            // 检查缓存
            var weatherCities = cachedWeatherCities?.get()
            if (weatherCities == null) {
                weatherCities = gson.fromJson(json, type)
                cachedWeatherCities = WeakReference(weatherCities)
            }
            // When Gson returns null for empty input, this throws and the method returns an empty
            // list.
            weatherCities!!
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * 从原始 JSON 资源中加载城市列表（只保留 city 与 area 相同的条目）。
     *
     * @param context 应用上下文。
     * @return 按拼音前两个字符排序的城市列表，出错时为空列表。
     */
    @JvmStatic
    fun loadCities(context: Context): List<City> {
        return try {
            // 获取输入流
            val inputStream = context.resources.openRawResource(R.raw.weathercitys)
            // 使用 BufferedReader 读取整个字符串（use 保证关闭）
            val json = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192).use { reader ->
                reader.readText()
            }

            // 检查原始数据缓存
            var weatherCities = cachedWeatherCities?.get()
            if (weatherCities == null) {
                weatherCities = gson.fromJson<List<WeatherCity>>(json, type)
                cachedWeatherCities = WeakReference(weatherCities)
            }

            // 检查转换后的缓存
            var cities = cachedCities?.get()
            // A cache hit here returns the earlier list even if weatherCities was just re-parsed.
            if (cities == null) {
                // Gson yields null for empty input; this then throws and an empty list is
                // returned.
                val rawCities: List<WeatherCity> = weatherCities!!

                // 转换、过滤和排序
                cities = rawCities
                    .filter { it.city == it.area }
                    .map { rawCity ->
                        City(
                            rawCity.area,
                            rawCity.city,
                            rawCity.areaen,
                            rawCity.areacode
                        )
                    }
                    .sortedWith { o1, o2 ->
                        // 按拼音前两个字符排序
                        val first = o1.pinyin.substring(0, 2).lowercase(Locale.getDefault())
                        // A pinyin shorter than two characters makes substring throw, so the whole
                        // load ends in an empty list.
                        val second = o2.pinyin.substring(0, 2).lowercase(Locale.getDefault())
                        // Only the first two characters decide order, e.g. "ba…" sorts before
                        // "be…"; ties keep input order because sortedWith is stable.
                        first.compareTo(second)
                    }

                // 缓存 City 列表
                cachedCities = WeakReference(cities)
            }
            cities
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * 按名称搜索城市。
     * @param context 应用上下文。
     * @param queryString 查询字符串。
     * @return 与查询匹配的 City 列表，出错时为空列表。
     */
    @JvmStatic
    fun searchCities(context: Context, queryString: String): List<City> {
        val query = queryString.lowercase(Locale.getDefault())
        // Unlike loadCities, search covers every entry, not only those whose city equals area, and
        // its result is not cached; loadWeatherCities already handles its own errors, so this
        // catch covers the filter, mapping and sort.
        return try {
            loadWeatherCities(context)
                .filter {
                    // Only the query is lowercased, so stored text must already match its case;
                    // null areaen or totalname never match, and an empty query matches every
                    // entry.
                    it.area.contains(query) || (it.areaen?.contains(query) == true) || (it.totalname?.indexOf(query) ?: -1) != -1
                }
                .map { rawCity ->
                    City(
                        rawCity.area,
                        rawCity.city,
                        rawCity.areaen,
                        rawCity.areacode,
                        if (rawCity.area == rawCity.city) "" else "（${rawCity.city}）"
                    )
                }
                .sortedWith { o1, o2 ->
                    val o1Sort = o1.pinyin.substring(0, 2).lowercase(Locale.getDefault())
                    val o2Sort = o2.pinyin.substring(0, 2).lowercase(Locale.getDefault())
                    // Same two-character pinyin rule as loadCities, so a short pinyin here also
                    // yields an empty result.
                    o1Sort.compareTo(o2Sort)
                }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
