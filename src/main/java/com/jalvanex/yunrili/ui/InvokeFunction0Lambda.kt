/*
 * Adapts a no-argument action into a one-argument function that ignores its argument.
 */
package com.jalvanex.yunrili.ui

class InvokeFunction0Lambda(private val action: () -> Unit) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        action()
    }
}
