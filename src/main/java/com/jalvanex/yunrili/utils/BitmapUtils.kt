package com.jalvanex.yunrili.utils

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

/** The avatar upload's picture steps: thumbnail, PNG bytes, text for the request. */
object BitmapUtils {
    private const val THUMBNAIL_SIZE = 200

    /** The bitmap scaled down so its longer side is at most [THUMBNAIL_SIZE] pixels. */
    @JvmStatic
    fun scaleThumbnail(bitmap: Bitmap): Bitmap {
        val longer = maxOf(bitmap.width, bitmap.height)
        if (longer <= THUMBNAIL_SIZE) return bitmap
        val scale = THUMBNAIL_SIZE.toFloat() / longer
        return Bitmap.createScaledBitmap(
            bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true
        )
    }

    @JvmStatic
    fun bitmapToPngBytes(bitmap: Bitmap): ByteArray =
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    /** The bytes as Base64 text. */
    @JvmStatic
    fun bytesToText(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
