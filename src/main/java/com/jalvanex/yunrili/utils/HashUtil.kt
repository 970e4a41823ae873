package com.jalvanex.yunrili.utils

import java.security.MessageDigest

object HashUtil {
    /** The MD5 digest of the UTF-8 text, as 32 lower-case hex digits. */
    @JvmStatic
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xFF) }

    @JvmStatic
    fun toMd5(text: String): String = md5(text)
}
