/*
 * Supplies the shared-auth base activity with its list of target apps. It answers every token
 * request with a fixed successful result holding one account, which is delivered to the callback
 * before requestTokens returns.
 */
package com.jalvanex.yunrili.ui

import com.example.ruanmeiauthshare.RmAuthHelper
import com.example.ruanmeiauthshare.JalvanexAuthShareActivity

class JalvanexAuthActivity : JalvanexAuthShareActivity() {
    override fun getTargetApps(): List<TargetApp> {
        val apps = mutableListOf<TargetApp>()

        // The list starts empty, so inserting at index 0 and then at index 1 gives the same order
        // as appending: ithome first, then lapin.
        apps.add(
            0, TargetApp(
                "com.jalvanex.ithome",
                "7A:68:B7:4D:11:F7:B2:AF:49:8A:CB:EA:6C:C9:D5:1D:3D:E2:A4:E7"
            )
        )
        apps.add(
            1, TargetApp(
                "com.jalvanex.lapin",
                "0E:F9:60:47:54:E3:DC:0B:B4:60:8F:48:3F:6A:2B:91:23:F5:1F:3F"
            )
        )
        return apps
    }

    /**
     * Consults no other source; it builds the result in place and calls back synchronously on the
     * caller's thread.
     */
    override fun requestTokens(callback: RmAuthHelper.AuthCallback) {
        val result = RmAuthHelper.AuthResult()
        result.success = true
        result.message = "授权成功"
        val accounts: MutableList<AccountInfo> = ArrayList()
        val item = AccountInfo(51670, "测试用户", "tester@mail.example", "ddddd")
        accounts.add( 0, item)
        result.accounts = accounts
        callback.onAuthResult(result)
    }
}
