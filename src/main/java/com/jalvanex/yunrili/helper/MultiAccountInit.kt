package com.jalvanex.yunrili.helper

import android.content.Context
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.utils.LogUtils
import com.microsoft.identity.client.PublicClientApplication
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime

/**
 * Runs off the main thread for OutLookHelper.ensureTokensFresh: opens MSAL's multiple-account app
 * once, renews every signed-in account's token silently and completes the pending login with
 * whether that worked (true with no accounts). needSync asks for a forced sync of this year.
 */
class MultiAccountInit(
    private val helper: OutLookHelper,
    private val context: Context,
    private val needSync: Ref.BooleanRef
) : Callable<Unit> {
    override fun call() {
        val ok = try {
            val app = helper.msalApp
                ?: PublicClientApplication.createMultipleAccountPublicClientApplication(context, R.raw.msal_config)
                    .also { helper.msalApp = it }
            helper.authResults.clear()
            app.accounts.forEach { account ->
                helper.authResults.add(app.acquireTokenSilent(helper.scopes, account, account.authority))
            }
            true
        } catch (e: Exception) {
            LogUtils.debug(MultiAccountInit::class.java.simpleName, e.toString())
            false
        }
        helper.pendingLogin?.complete(ok)
        if (ok && needSync.element && helper.authResults.isNotEmpty()) {
            runBlocking { helper.syncYear(null, DateTime().year, true) }
        }
    }
}
