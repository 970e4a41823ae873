/*
 * Reacts to a user change on the handler's thread: a null user leaves the screen through
 * onBackPressed, otherwise bound platforms are reloaded.
 */
package com.jalvanex.yunrili.ui

import com.jalvanex.yunrili.data.bean.UserModel

internal class UserRefreshRunnable(private val handler: UserModelHandler, private val user: UserModel?) : Runnable {
    
    override fun run() {
        if (user == null) {
            handler.activity.onBackPressed()
        } else {
            handler.activity.mLoginActivityViewModel.loadBindPlatforms()
        }
    }
}
