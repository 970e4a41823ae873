/*
 * Holds one weather city with localised names, coordinates and region parts. selected is the only
 * mutable field, so a list can mark a pick in place.
 */
package com.jalvanex.yunrili.data.bean.subs

data class WeatherCity constructor(val area: String,
                                   val areaen: String? = null,
                                   val areacode: String,
                                   val latitude: String? = null,
                                   val longitude: String? = null,
                                   val type: Int = 0,
                                   val country: String = "",
                                   val province: String = "",
                                   val city: String,
                                   val displayname: String = "",
                                   var selected: Boolean = false,
                                   val countryen: String? = null,
                                   val provinceen: String? = null,
                                   val cityen: String? = null,
                                   val totalname: String? = null){
    companion object{
        /**
         * Builds a minimal entry from four values. Coordinates, type 0, empty country, province
         * and displayname, and every English name keep their defaults.
         */
        fun getCity(city: String , area: String , code:String , totalName:String) : WeatherCity{
            return WeatherCity(city = city,area = area,areacode = code,totalname = totalName)
        }
    }
}
