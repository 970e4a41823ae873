/*
 * Festival groupings keyed by string for gregorian, lunar and month-week dates, plus a by-name
 * list; only byNameMap and wholeList can be reassigned after construction.
 */
package com.jalvanex.yunrili.data.bean

data class FestivalList(
        val gregorian: Map<String, ArrayList<Festival?>?>?,
        val lunar: Map<String, ArrayList<Festival?>?>?,
        val gregorianmonthweek: Map<String, ArrayList<Festival?>?>?,
        val byname: ArrayList<Festival?>?,
        var byNameMap:Map<String, Festival?>?,
        var wholeList:HashMap<String,ArrayList<Festival?>>?
)
