/*
 * Holds one position as coordinates plus address fields. toString leaves out province. equals and
 * hashCode use all nine fields, so two locations match only if every field matches.
 */
package com.jalvanex.yunrili.helper

class LocationInfo constructor(
        private val latitude: Double,
        private val longitude: Double,
        val country: String?,
        val province: String?,
        val city: String?,
        val sublocality: String?,
        private val thoroughfare: String?,
        val citycode: String?,
        val adcode: String?) {
    override fun toString(): String {
        return "($latitude, $longitude) $country $city $sublocality $thoroughfare $citycode $adcode"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationInfo) return false

        // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // Double.hashCode, which keeps equal objects hashing alike.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (country != other.country) return false
        if (province != other.province) return false
        if (city != other.city) return false
        if (sublocality != other.sublocality) return false
        if (thoroughfare != other.thoroughfare) return false
        if (citycode != other.citycode) return false
        if (adcode != other.adcode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        // country uses Kotlin's nullable hashCode extension, which gives 0 for null, the same as
        // the explicit ?: 0 on the other fields.
        result = 31 * result + country.hashCode()
        result = 31 * result + (province?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (sublocality?.hashCode() ?: 0)
        result = 31 * result + (thoroughfare?.hashCode() ?: 0)
        result = 31 * result + (citycode?.hashCode() ?: 0)
        result = 31 * result + (adcode?.hashCode() ?: 0)
        return result
    }
}
