/*
 * Holds one festival entry that Gson can fill; the SerializedName annotations map the lowercase
 * JSON keys shortname, isimportant and starttime onto camel-case properties.
 */
package com.jalvanex.yunrili.data.bean

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Festival(
        var id:Int,
        var date:String?,
        var name:String?,
        @SerializedName("shortname")
        var shortName:String?,
        var dateType:FestivalDateType?,
        var contentBackground:String?,
        var contentForeground:String?,
        var content:String?,
        var url:String?,
        @SerializedName("isimportant")
        var isImportant:Boolean,
        @SerializedName("starttime")
        var startTime:Date?
)
