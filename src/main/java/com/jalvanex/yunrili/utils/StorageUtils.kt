package com.jalvanex.yunrili.utils

import android.content.Context
import java.io.File

object StorageUtils {
    /** The app's own folder on external storage, or null when there is none. */
    @JvmStatic
    fun getExternalDir(context: Context): File? =
        context.getExternalFilesDir(null) ?: context.externalCacheDir
}
