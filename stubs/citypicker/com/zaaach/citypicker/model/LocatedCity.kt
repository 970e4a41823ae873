// Stand-in for CityPicker (com.zaaach.citypicker, the app's fork): LocatedCity, the city found by location, shown on top of the list.
package com.zaaach.citypicker.model

class LocatedCity(name: String, province: String, code: String) : City(name, province, "定位城市", code)
