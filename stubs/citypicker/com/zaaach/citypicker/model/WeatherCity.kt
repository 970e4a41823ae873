// Stand-in for CityPicker (com.zaaach.citypicker, the app's fork): WeatherCity, one entry of the weathercitys data (read by Gson).
package com.zaaach.citypicker.model

class WeatherCity(
    val area: String,
    val city: String,
    val areaen: String,
    val areacode: String,
    val totalname: String
)
