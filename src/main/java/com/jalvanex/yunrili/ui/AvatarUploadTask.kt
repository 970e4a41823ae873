/*
 * Runs on a background executor after the user picks an image. It builds the avatar endpoint from
 * the user's name and a re-encrypted password, decodes and shrinks the chosen file, and checks
 * whether the text derived from the PNG bytes equals "ok". On success it clears Glide's disk
 * cache, puts the user's avatar URL into the shared login view model and posts
 * AvatarRefreshRunnable to the activity's UI thread. On failure it shows a toast and stops.
 */
package com.jalvanex.yunrili.ui

import android.graphics.BitmapFactory
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.helper.AppHelper
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.utils.BitmapUtils
import com.jalvanex.yunrili.utils.DES
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.LoginActivityViewModel
import java.nio.charset.StandardCharsets
import java.util.concurrent.Callable

internal class AvatarUploadTask(internal val activity: UserCenterActivity, private val path: String) : Callable<Unit?> {
    override fun call() {
        var success = true
        // userInfo must be set; the !! throws when no user is logged in.
        val unicodeNickname: String = LoginManager.instance.userInfo!!.username
        val apiAvatarUpload = CloudConfig.getApi("uploadavatar").replace("username", unicodeNickname)
        val decrypted = String(com.jalvanex.yunrili.utils.DesUtils.desDecryptHex(LoginManager.instance.getUserHash()!!, "<HASH_USER_KEY>"), StandardCharsets.UTF_8)
        // The decrypted hash is split on the character with code 12. Only exactly two parts yield
        // a password, with NUL characters removed. Any other count leaves password null, and the
        // !! on the next line then throws.
        val split = decrypted.split((12).toChar()).toTypedArray()
        var password: String? = null
        if (split.size == 2) password = split[1].replace("\u0000", "")
        val passwordEnc = DES.encryptDES2(password!!, "<PASSWORD_KEY>")
        apiAvatarUpload.replace("password", passwordEnc)
        val bitmap = BitmapFactory.decodeFile(path)
        val thumbnail = BitmapUtils.scaleThumbnail(bitmap)
        val rgb32 = BitmapUtils.bitmapToPngBytes(thumbnail)
        val respTxt = BitmapUtils.bytesToText(rgb32)
        // Comparison ignores case, so "OK" or "Ok" also count as success.
        if (!respTxt.equals("ok", ignoreCase = true)) {
            UiUtils.showToast("上传失败", Toast.LENGTH_SHORT)
            success = false
        }
        if (success) {
            Glide.get(activity).clearDiskCache()
            try {
                UiUtils.showToast("修改成功", Toast.LENGTH_SHORT)
                // Blocks this background thread for 1.2 s after the toast, before the view model
                // and image view are updated.
                Thread.sleep(1200)
                // 更新全局登录模型中的头像地址
                val application = MainApplication.instance
                val loginViewModel = if (application != null) ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(LoginActivityViewModel::class.java) else null
                if (loginViewModel != null) {
                    val userId = LoginManager.currentUserIdInt
                    if (userId != null) {
                        loginViewModel.avatarUrl.set(AppHelper.getAvatarUrl(userId))
                    }
                }
                // Glide loads into a view, so the refresh is posted to the UI thread rather than
                // run here.
                activity.runOnUiThread(AvatarRefreshRunnable(this))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
