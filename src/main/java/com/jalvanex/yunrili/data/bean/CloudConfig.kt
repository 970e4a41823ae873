package com.jalvanex.yunrili.data.bean

/**
 * A non-null Long, unlike the nullable Int field of the same name in Cloud.
 */
data class CloudConfig(
    val reminderDeltaUpdateMaxIntervalDay: Long
)
