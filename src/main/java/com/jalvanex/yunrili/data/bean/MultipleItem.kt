package com.jalvanex.yunrili.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One card of the home list: type picks its layout, id is the subscription's subscribedetailid.
 * A card shows only while both the server-side and the local visibility are on.
 */
class MultipleItem(val type: Int, val id: Int) : MultiItemEntity {
    var visibility = true
    var localVisibility = true

    override fun getItemType(): Int = type
}
