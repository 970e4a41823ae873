package com.jalvanex.yunrili.utils

/**
 * The user hash: account and password MD5 joined by char 12, and its AES token (the
 * "userhashbase64"). Keys come from the callers; a blank key gives an empty token.
 */
object UserHashUtils {
    private const val SEPARATOR = 12.toChar()

    /** Key of the e-mail check hash; blanked in this build. */
    private const val EMAIL_HASH_KEY = ""

    @JvmStatic
    fun joinHashParts(first: String, second: String): String = first + SEPARATOR + second

    /** The AES token (Base64) of the user id and the password MD5. */
    @JvmStatic
    fun buildUserToken(userId: String, passwordMd5: String, key: String): String? =
        AesCrypto.encryptToBase64(key, joinHashParts(userId, passwordMd5))

    /** The user id and password MD5 held in a token; empty texts where it does not open. */
    @JvmStatic
    fun splitUserHash(token: String, key: String): Pair<String, String> {
        val parts = AesCrypto.decryptFromBase64(key, token).split(SEPARATOR)
        return if (parts.size == 2) Pair(parts[0], parts[1]) else Pair("", "")
    }

    /** The hex hash that proves the user's token together with [text] (the e-mail address). */
    @JvmStatic
    fun encryptUserHash(token: String, text: String): String =
        DES.encryptDES2(joinHashParts(token, text), EMAIL_HASH_KEY)
}
