/*
 * Four constants whose lowercase names are exactly what name() and valueOf() use.
 */
package com.jalvanex.yunrili.data.bean.reminders

enum class Type {
    occurrence,
    seriesMaster,
    singleInstance,
    exception
}
