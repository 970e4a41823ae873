/*
 * Exposes a static installed-app check for Java callers, handing the context and package name to
 * PackageCache.
 */
package com.jalvanex.yunrili.utils

import android.content.Context

class AppUtils {
    companion object {
        /** Whether the app [packageName] is installed. */
        @JvmStatic
        fun isAppInstalled(context: Context, packageName: String): Boolean =
            PackageCache.isPackageInstalled(context, packageName)
    }
}
