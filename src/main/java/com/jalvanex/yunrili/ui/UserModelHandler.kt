/*
 * Posts a UserRefreshRunnable for each user change to the activity's handler, returning whether it
 * was queued.
 */
package com.jalvanex.yunrili.ui

import com.jalvanex.yunrili.data.bean.UserModel

internal class UserModelHandler(internal val activity: UserCenterActivity) : (UserModel?) -> Boolean {
    override fun invoke(user: UserModel?): Boolean {
        return activity.baseHandler.post(UserRefreshRunnable(this, user))
    }
}
