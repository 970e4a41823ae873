package com.jalvanex.yunrili.utils

import com.jalvanex.yunrili.MainApplication
import kotlin.reflect.KProperty

/**
 * A setting kept under [name] in the app's SharedPreferences (the file [SpUtils] uses), read in
 * the type of [default]: `var x by Preference("key", 0)`, or through [get]/[set].
 */
class Preference<T>(private val name: String, private val default: T) {

    @Suppress("UNCHECKED_CAST")
    fun get(): T = SpUtils.getValue(MainApplication.context, name, default) as T

    fun set(value: T) = SpUtils.putValue(MainApplication.context, name, value)

    fun getValue(): T = get()

    fun setValue(value: T) = set(value)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = set(value)
}
