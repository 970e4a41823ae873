// Stand-in for CityPicker (com.zaaach.citypicker, the app's fork): OnPickListener; a(city) when a city is picked, a() when the picker asks for the location.
package com.zaaach.citypicker.adapter

import com.zaaach.citypicker.model.City

interface OnPickListener {
    fun a(city: City?)

    fun a()
}
