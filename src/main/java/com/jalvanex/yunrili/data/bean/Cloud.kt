package com.jalvanex.yunrili.data.bean

/**
 * reminderDeltaUpdateMaxIntervalDay appears here as a nullable Int and also as a Long inside
 * config.
 */
data class Cloud(
    val release: Double,
    val vr: String?,
    val vercode: String?,
    val api: Map<String, String>?,
    val config: CloudConfig?,
    val firstclosealert: Boolean,
    val schemeblock: Schemeblock?,
    val timeintervalminute: Long,
    val coinmallshop: String?,
    val checkinglist: Checkinglist?,
    val domainlist: java.util.ArrayList<String>?,
    val reminderDeltaUpdateMaxIntervalDay: Int?
)
