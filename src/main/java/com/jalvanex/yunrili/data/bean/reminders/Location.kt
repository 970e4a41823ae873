/*
 * Describes a place. address, locationURI and uniqueID default to null when they are not supplied.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class Location(
        val displayName: String?,
        val locationType: String?,
        val uniqueIDType: String?,
        val address: AddressClass? = null,
        val locationURI: String? = null,
        val uniqueID: String? = null
)
