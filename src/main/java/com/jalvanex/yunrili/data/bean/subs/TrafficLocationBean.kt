/*
 * Pairs an integer id with a traffic location name.
 */
package com.jalvanex.yunrili.data.bean.subs

data class TrafficLocationBean(val id :Int,val name : String)
