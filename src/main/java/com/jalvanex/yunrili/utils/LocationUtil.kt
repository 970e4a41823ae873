package com.jalvanex.yunrili.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import java.util.Locale

/**
 * One location fix from the system's location service, with its place names from the Geocoder.
 * The callback gets latitude, longitude and the [Place]; the caller stops it once it has a fix.
 */
class LocationUtil {
    /** The place a fix lies in; "" for what the Geocoder does not name. */
    class Place(
        val country: String,
        val province: String,
        val city: String,
        val district: String,
        val street: String,
        val cityCode: String,
        val adCode: String
    )

    private var callback: ((Double, Double, Place) -> Unit)? = null
    private var manager: LocationManager? = null
    private var context: Context? = null

    private val listener = object : LocationListener {
        override fun onLocationChanged(location: Location) = deliver(location)
    }

    fun setCallback(callback: (Double, Double, Place) -> Unit) {
        this.callback = callback
    }

    /** Asks every enabled provider for a fix; a recent known fix is delivered at once. */
    @SuppressLint("MissingPermission")
    fun start(context: Context?) {
        val ctx = context?.applicationContext ?: return
        this.context = ctx
        val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        manager = lm
        val providers = lm.getProviders(true)
        try {
            providers.mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let {
                deliver(it)
                if (manager == null) return
            }
            providers.forEach { lm.requestLocationUpdates(it, 1000L, 0f, listener, Looper.getMainLooper()) }
        } catch (e: SecurityException) {
            LogUtils.error("LocationUtil", e.toString())
        }
    }

    fun stop() {
        manager?.removeUpdates(listener)
        manager = null
    }

    private fun deliver(location: Location) {
        val cb = callback ?: return
        cb(location.latitude, location.longitude, placeOf(location))
    }

    @Suppress("DEPRECATION")
    private fun placeOf(location: Location): Place {
        val address = try {
            context?.let { Geocoder(it, Locale.CHINA).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull() }
        } catch (e: Exception) {
            null
        }
        return Place(
            address?.countryName ?: "",
            address?.adminArea ?: "",
            address?.locality ?: address?.subAdminArea ?: "",
            address?.subLocality ?: "",
            address?.thoroughfare ?: "",
            "",
            address?.postalCode ?: ""
        )
    }
}
