package com.jalvanex.yunrili.helper

import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class OutLookHelper {


    /**
     * Completes the deferred with true after removal or false on error, so a coroutine can await
     * the outcome.
     */
    inner class AccountRemoveCallback(private val account: IAccount, private val flag: Boolean, private val deferred: CompletableDeferred<Boolean>) : IMultipleAccountPublicClientApplication.RemoveAccountCallback {
        override fun onRemoved() {
            // MainScope runs on the main thread for the snackbar; the deferred completes only
            // after exitOAuth and the snackbar.
            MainScope().launch {
                oUser?.exitOAuth()
                UiUtils.snackBar(UiUtils.getTopActivity()?.container!!, "${account.username}退出成功")
                deferred.complete(true)
            }
        }

        override fun onError(exception: MsalException) {
            deferred.complete(false)
            UiUtils.showToast("${account.username}退出失败", 0)
        }

    }
}
