/*
 * Keeps per-widget settings in SpUtils as a URL-encoded query string, under a key built from the
 * widget class name and widget id. saveWidgetSettings encodes a map into that string, and
 * loadWidgetSettings decodes it into a read-only WidgetSettings map. clearWidgetSettings removes
 * the keys of every id of one class, and packBits packs two ints into one.
 */
package com.jalvanex.yunrili.utils

import android.content.Context
import android.text.TextUtils
import com.jalvanex.yunrili.widget.BaseWidget
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale

object WidgetUtil {
    val TAG = WidgetUtil::class.java.simpleName

    private fun loadSettings(context: Context, key: String): WidgetSettings {
        if (TextUtils.isEmpty(key)) {
            return WidgetSettings(mapOf())
        }
        return try {
            val value = SpUtils.getValue(context, key, "") as String
            if (UiUtils.isNotEmpty(value)) {
                // Parses "k1=v1&k2=v2"; pairs with an empty key or value are dropped, and a later
                // duplicate key replaces an earlier one in toMap.
                val queryPairsMap = value.split("&").mapNotNull {
                    val kv = it.split("=")
                    if (kv.size > 1 && UiUtils.isNotEmpty(kv[0]) && UiUtils.isNotEmpty(kv[1])) {
                        URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv[1], "UTF-8")
                    } else null
                }.toMap()
                WidgetSettings(queryPairsMap)
            } else {
                WidgetSettings(mapOf())
            }
        } catch (e: Exception) {
            LogUtils.error(TAG, e.toString())
            WidgetSettings(mapOf())
        }
    }

    private fun <T : BaseWidget> settingPrefix(clazz: Class<T>): String {
        // Example: class a.b.MyWidget gives prefix a_b_mywidgetsetting, so widget id 7 maps to key
        // a_b_mywidgetsetting_7.
        return "${clazz.name.lowercase(Locale.ROOT).replace(".", "_")}setting"
    }

    fun <T : BaseWidget> settingKey(clazz: Class<T>, widgetId: Int): String {
        return "${settingPrefix(clazz)}_$widgetId"
    }

    fun <T : BaseWidget> loadWidgetSettings(context: Context, clazz: Class<T>, widgetId: Int): WidgetSettings {
        val key = settingKey(clazz, widgetId)
        return loadSettings(context, key)
    }

    fun <T : BaseWidget> saveWidgetSettings(context: Context, clazz: Class<T>, widgetId: Int, settings: Map<String, Any?>?) {
        val key = settingKey(clazz, widgetId)
        if (!TextUtils.isEmpty(key)) {
            // A null or empty map deletes the stored entry instead of writing an empty string.
            if (settings.isNullOrEmpty()) SpUtils.remove(context, key)
            else {
                val query = StringBuilder()
                settings.forEach {
                    val v = it.value
                    // Only Number, String and Boolean values are stored; others are logged and
                    // skipped, including null, which fails all three checks.
                    if (v !is Number  && v !is String && v !is Boolean) {
                        LogUtils.error(TAG, "($key, $v) is not Number or String")
                        return@forEach
                    }
                    val value = v.toString()
                    if (UiUtils.isNotEmpty(it.key) && UiUtils.isNotEmpty(value)) {
                        query.append(URLEncoder.encode(it.key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&")
                    }
                }
                // Drops the trailing '&' left by the last appended pair.
                if (query.isNotEmpty()) query.setLength(query.length - 1)
                val queryString = query.toString()
                // If every entry was skipped, nothing is written and any earlier value stays in
                // place.
                if (UiUtils.isNotEmpty(queryString)) SpUtils.putValue(context, key, queryString)
            }
        }
    }

    fun <T : BaseWidget> clearWidgetSettings(context: Context, clazz: Class<T>) {
        try {
            val all = SpUtils.getAll2(context)
            all?.forEach {
                // Matches keys for every widget id of this class; each removal has its own catch,
                // so one failure does not stop the rest.
                if (it.key.startsWith("${settingPrefix(clazz)}_")) {
                    try {
                        SpUtils.remove(context, it.key)
                    } catch (e: Exception) {
                        LogUtils.error(TAG, e.toString())
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.error(TAG, e.toString())
        }
    }

    // 位包装
    fun packBits(value1:Int, value2:Int, bitCount2:Int):Int
    {
        // value1 takes the high bits and value2 the low bitCount2 bits; 0xFFFFFFFF is a Long, so
        // the bounds are computed in Long. Example: packBits(3, 5, 4) checks 3 ≤ 0x0FFFFFFF and 5
        // ≤ 15, then returns (3 shl 4) or 5 = 53. Out-of-range input returns -1.
        return if (value1 in 0..(0xFFFFFFFF shr bitCount2) && value2 in 0..(0xFFFFFFFF shr (32 - bitCount2))) {
            (value1 shl bitCount2) or value2
        } else -1
    }

    // 设置包装类
    class WidgetSettings(settings: Map<String, String>): Map<String, String> by HashMap(settings) {
        /**
         * The Map is delegated to a HashMap copy, so later changes to the source map don't show
         * through.
         */
        val tag = WidgetSettings::class.java.simpleName

        fun getBoolean(key: String): Boolean {
            return try {
                val value = get(key)
                // Only the text "true", in any letter case, gives true; a missing, empty or other
                // value gives false.
                return value != null && UiUtils.isNotEmpty(value) && value.toBoolean()
            } catch (e: Exception) {
                LogUtils.error(tag, e.toString())
                false
            }
        }

        /**
         * Unlike the standard getOrDefault, an empty stored value also falls back to defaultValue.
         */
        override fun getOrDefault(key: String, defaultValue: String): String {
            return try {
                val value = get(key)
                return if (value != null && UiUtils.isNotEmpty(value)) value else defaultValue
            } catch (e: Exception) {
                LogUtils.error(tag, e.toString())
                defaultValue
            }
        }
    }
}
