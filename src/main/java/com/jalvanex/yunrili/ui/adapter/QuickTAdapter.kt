/*
 * Single-layout adapter for any item type that hands row binding to a ConvertEvent supplied by the
 * caller. Because ConvertEvent is a fun interface, callers can pass a lambda instead of
 * subclassing.
 */
package com.jalvanex.yunrili.ui.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class QuickTAdapter<T>(myList:List<T>, @LayoutRes layoutResId:Int, private var convertEvent: ConvertEvent<T>): BaseQuickAdapter<T, BaseViewHolder>(layoutResId,myList) {

    /**
     * The public override widens convert from the base class, so it can also be called from
     * outside the adapter.
     */
    public override fun convert(helper: BaseViewHolder, item: T) {
        convertEvent.convert(helper,item)
    }

    fun interface ConvertEvent<T>{
        fun convert(helper: BaseViewHolder, item: T)
    }
}
