/*
 * Both helpers register an anonymous OnPropertyChangedCallback on the given Observable and forward
 * the sender, cast to T, to the caller's lambda. propertyId is ignored, so a change to any
 * property fires it. The registered callback is returned so the caller can later pass it to
 * removeOnPropertyChangedCallback.
 */
package com.jalvanex.yunrili.utils

import androidx.databinding.Observable

object ObservableUtils {

    // 观察组件属性变化（sender 为空时抛出类型转换异常）
    fun <T : Observable> observeProperty(observable: T, callback: (T) -> Unit): Observable.OnPropertyChangedCallback {
        val propertyCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                callback(sender as T)
            }
        }
        observable.addOnPropertyChangedCallback(propertyCallback)
        return propertyCallback
    }

    // 观察属性变化并执行回调（sender 可能为空）
    fun <T : Observable> observePropertyChanges(observable: T, callback: (T?) -> Unit): Observable.OnPropertyChangedCallback {
        val propertyCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // The nullable cast lets a null sender reach the lambda as null instead of
                // failing.
                callback(sender as T?)
            }
        }
        observable.addOnPropertyChangedCallback(propertyCallback)
        return propertyCallback
    }
}
