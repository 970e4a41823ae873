package com.jalvanex.yunrili.utils

/** Hex-text DES in and out; the same cipher as [DES]. */
object DesUtils {
    @JvmStatic
    fun desEncryptToHex(text: String?, key: String): String = DES.encryptDES2(text, key)

    /** The plain bytes of the hex cipher text, NUL padding included. */
    @JvmStatic
    fun desDecryptHex(hex: String, key: String): ByteArray = DES.decrypt2(DES.hexToBytes(hex), key)
}
