/*
 * Groups a nullable city name with its nullable list of TrafficLimitBean entries.
 */
package com.jalvanex.yunrili.data.bean

data class TrafficLimitCityBean(val city: String?, val trafficLimitList: List<TrafficLimitBean>?)
