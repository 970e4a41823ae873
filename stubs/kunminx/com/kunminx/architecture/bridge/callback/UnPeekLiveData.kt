// Stand-in for KunMinX UnPeekLiveData (com.kunminx.architecture.bridge.callback): a LiveData event that observers added later don't receive.
package com.kunminx.architecture.bridge.callback

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

open class UnPeekLiveData<T> : MutableLiveData<T>() {
    private var version = 0

    override fun setValue(value: T) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val seen = version
        super.observe(owner, Observer<T> { if (version > seen) observer.onChanged(it) })
    }
}
