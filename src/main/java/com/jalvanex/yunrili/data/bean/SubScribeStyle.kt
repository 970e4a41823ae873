/*
 * Immutable display settings for a subscription: image layout and ratios, page sizes, colour
 * strings, item count and a day window around today.
 */
package com.jalvanex.yunrili.data.bean

data class SubScribeStyle(
    val hasimage:Boolean,
    val imagelayout:Int,
    val imagewidthprecardwidth:Double,
    val imageaspect:Double,
    val detailpagewidth:Int,
    val detailpageheight:Int,
    val expandpagewidth:Int,
    val expandpageheight:Int,
    val foregroundcolor:String?,
    val backgroundcolor:String?,
    val itemcount:Int,
    val displaydaysbeforetoday:Int,
    val displaydaysaftertoday:Int,
    val heightwidthratio:Double
)
