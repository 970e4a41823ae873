package com.jalvanex.yunrili.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HashAndDesTest {
    @Test
    fun md5IsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtil.md5("abc"))
        assertEquals(HashUtil.md5("密码"), HashUtil.toMd5("密码"))
    }

    @Test
    fun desRoundTripAndBlankKey() {
        val key = "testkey1" // a test key of this test only
        val hex = DesUtils.desEncryptToHex("user\u000cpass", key)
        assertEquals(32, hex.length) // 9 bytes NUL-padded to two blocks
        assertEquals("user\u000cpass", String(DesUtils.desDecryptHex(hex, key)).trimEnd('\u0000'))
        // A blank (withheld) key gives no cipher text rather than an error.
        assertEquals("", DES.encryptDES2("text", ""))
        assertEquals(0, DES.decrypt2(DES.hexToBytes(hex), "").size)
    }
}
