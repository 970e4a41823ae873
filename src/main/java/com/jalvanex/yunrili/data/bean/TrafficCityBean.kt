/*
 * Pairs an integer id with a nullable name, as plain data.
 */
package com.jalvanex.yunrili.data.bean

data class TrafficCityBean(val id: Int, val name: String?)
