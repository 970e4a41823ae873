/*
 * Holds nine private singleton function objects of type (Intent) -> Unit, each of which ignores
 * its Intent and returns Unit.
 */
package com.jalvanex.yunrili.utils

import android.content.Intent

class IntentCallbacks {

    /**
     * Because each object implements the Kotlin function type directly, one shared instance can be
     * passed wherever an (Intent) -> Unit is expected, with no new lambda per use.
     */
    private object Callback1 : (Intent) -> Unit {
        override fun invoke(p1: Intent) = Unit
    }

    private object Callback2 : (Intent) -> Unit {
        override fun invoke(p1: Intent) = Unit
    }

    private object Callback3 : (Intent) -> Unit {
        override fun invoke(p1: Intent) = Unit
    }

    private object Callback4 : (Intent) -> Unit {
        override fun invoke(p1: Intent) = Unit
    }

    private object Callback5 : (Intent) -> Unit {
        override fun invoke(p1: Intent) = Unit
    }

    private object Callback6 : (Intent) -> Unit {
        override fun invoke(p1: Intent) = Unit
    }

    private object Callback7 : (Intent) -> Unit {
        override fun invoke(p1: Intent) = Unit
    }

    private object Callback8 : (Intent) -> Unit {
        override fun invoke(p1: Intent) = Unit
    }

    private object Callback9 : (Intent) -> Unit {
        override fun invoke(p1: Intent) = Unit
    }
}
