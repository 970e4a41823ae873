/*
 * Opens the user center after login, but only from a view whose context is a BaseActivity.
 */
package com.jalvanex.yunrili.ui.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.UserCenterActivity
import com.jalvanex.yunrili.ui.base.BaseActivity

object MeUserCenterOpener {

    suspend fun open(view: View) {
        // The view's context must be a BaseActivity; any other context returns early.
        if (view.context == null || (view.context as? BaseActivity) == null) return
        // The activity is passed to the login request here, while the other callers pass null. A
        // result other than RESULT_OK stops here.
        val loginResult = LoginManager.requestLogin(view.context as BaseActivity).await()
        if (loginResult.resultCode != Activity.RESULT_OK) return

        val context = view.context
        val intent = Intent(context, UserCenterActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

}
