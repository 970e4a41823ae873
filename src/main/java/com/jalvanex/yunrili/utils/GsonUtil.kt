/*
 * Builds one shared Gson with the DateTime adapter registered and sends every serialise and parse
 * call through it; gsonInstance, getGson and gson() all return that same instance.
 */
package com.jalvanex.yunrili.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import org.joda.time.DateTime
import java.lang.reflect.Type

/**
 * 全局共用的 Gson：org.joda.time.DateTime 以 ISO-8601 文本读写（如 2024-05-01T09:00:00.000+08:00），
 * 读取时也接受毫秒时间戳；读出的时间都换到设备时区，与数据库读出的一致。
 */
object GsonUtil {

    private object DateTimeAdapter : TypeAdapter<DateTime>() {
        override fun write(out: JsonWriter, value: DateTime?) {
            if (value == null) out.nullValue() else out.value(value.toString())
        }

        /**
         * A blank string reads as null, while text Joda cannot parse throws, which fromJson turns
         * into a null result.
         */
        override fun read(reader: JsonReader): DateTime? {
            return when (reader.peek()) {
                JsonToken.NULL -> { reader.nextNull(); null }
                // A number is taken as epoch milliseconds.
                JsonToken.NUMBER -> DateTime(reader.nextLong())
                else -> reader.nextString().let { if (it.isBlank()) null else DateTime(it) }
            }
        }
    }

    /**
     * Renames the Java getter so it does not clash with getGson().
     */
    @get:JvmName("gsonInstance")
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(DateTime::class.java, DateTimeAdapter)
        .create()

    fun getGson(): Gson = gson

    fun gson(): Gson = gson

    fun toJson(src: Any?): String = gson.toJson(src)

    /**
     * Empty or unreadable text gives null.
     */
    fun <T> fromJson(json: String?, type: Type): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            null
        }
    }
}
