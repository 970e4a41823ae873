/*
 * Reloads the avatar image view on the UI thread after an upload, and does nothing once the
 * activity is finishing or destroyed.
 */
package com.jalvanex.yunrili.ui

import android.os.Build
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.helper.AppHelper
import com.jalvanex.yunrili.manager.LoginManager
import de.hdodenhof.circleimageview.CircleImageView

internal class AvatarRefreshRunnable(private val task: AvatarUploadTask) : Runnable {
    override fun run() {
        // isDestroyed only exists from API 17, so older devices rely on the isFinishing check
        // alone.
        if (!task.activity.isFinishing && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !task.activity.isDestroyed)) {
            val userId = LoginManager.currentUserIdInt
            if (userId != null) {
                // A fresh time-based signature and no disk cache make Glide fetch the image again
                // instead of reusing a cached avatar.
                Glide.with(task.activity).load(AppHelper.getAvatarUrl(userId)).signature(ObjectKey(System.currentTimeMillis())).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(task.activity.findViewById<CircleImageView>(R.id.iv_avatar))
            }
        }
    }
}
