// Stand-in for the KunMinX architecture module (com.kunminx.architecture): AdaptScreenUtils; its design size is not known, so resources are returned as they are.
package com.kunminx.architecture.utils

import android.content.res.Resources

object AdaptScreenUtils {
    /** Adapts to the design width (portrait). */
    @JvmStatic
    fun a(resources: Resources): Resources = resources

    /** Adapts to the design height (landscape). */
    @JvmStatic
    fun b(resources: Resources): Resources = resources
}
