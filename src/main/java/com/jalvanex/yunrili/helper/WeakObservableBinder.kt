/*
 * Registers property-change callbacks on data-binding observables and later removes all of them in
 * one call. Each entry pairs a weak reference to the observable with its callback, so this list
 * alone does not keep observables alive. Call clear() before dropping the binder to unregister the
 * callbacks.
 */
package com.jalvanex.yunrili.helper

import androidx.databinding.Observable
import java.lang.ref.WeakReference

// 以弱引用保存被观察对象，clear() 时统一移除回调
class WeakObservableBinder {
    /**
     * The list holds only the observables, weakly; the callbacks are held strongly so that the
     * same objects can be removed later.
     */
    @JvmField
    val callbacks: ArrayList<Pair<WeakReference<Observable>, Observable.OnPropertyChangedCallback>> = arrayListOf()
    fun <T : Observable> observe(observable: T, block: (T) -> Unit){
        val weakReference = WeakReference<Observable>(observable)
        val onPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // The cast relies on the sender being the observable passed to observe(), since
                // this callback is registered only there.
                @Suppress("UNCHECKED_CAST")
                block(sender as T)
            }
        }
        observable.addOnPropertyChangedCallback(onPropertyChangedCallback)
        callbacks.add(weakReference to onPropertyChangedCallback)
    }

    fun clear(){
        // The loop iterates over a copied array, because removing entries from the ArrayList while
        // iterating it directly would throw ConcurrentModificationException.
        callbacks.toTypedArray().forEach {
            callbacks.remove(it)
            // An observable that has already been garbage-collected gives null, and its entry is
            // simply dropped.
            val obj = it.first.get()
            obj?.removeOnPropertyChangedCallback(it.second)
        }
    }
}
