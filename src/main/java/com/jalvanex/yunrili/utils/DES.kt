package com.jalvanex.yunrili.utils

import com.example.ruanmeiauthshare.DesUtils as DesCipher

/**
 * DES (ECB, NUL-padded to whole blocks) with hex text, over the cipher in
 * com.example.ruanmeiauthshare.DesUtils. A key the cipher refuses gives empty output, as
 * [AesCrypto] does.
 */
object DES {
    private const val TAG = "DES"

    @JvmStatic
    fun hexToBytes(hex: String): ByteArray = DesCipher.fromHex(hex) ?: ByteArray(0)

    @JvmStatic
    fun decrypt2(data: ByteArray?, key: String): ByteArray = try {
        DesCipher.decryptDes(data ?: ByteArray(0), key)
    } catch (e: Exception) {
        LogUtils.warn(TAG, e.toString())
        ByteArray(0)
    }

    /** The hex cipher text of [text]; "" for a null text. */
    @JvmStatic
    fun encryptDES2(text: String?, key: String): String = try {
        if (text == null) "" else DesCipher.encryptDesAligned(text, key)
    } catch (e: Exception) {
        LogUtils.warn(TAG, e.toString())
        ""
    }
}
