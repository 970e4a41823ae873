/*
 * Opens the code-scanning screen once camera permission is granted, then passes its result to the
 * caller's callback. The permission request runs in a main-scope coroutine, so startScan returns
 * at once and the callback fires later.
 */
package com.jalvanex.yunrili.helper

import android.Manifest
import android.content.Intent
import com.jalvanex.yunrili.ui.ScanCodeActivity
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.PermissionHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object ScanCodeHelper {
    fun startScan(activity : BaseActivity, needResult : Boolean, callback : BaseActivity.ResultCallback){
        MainScope().launch {
            val permissionResults = PermissionHelper.requestPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).await()
            // Only the first entry, the camera grant, decides whether the scanner opens.
            if (permissionResults[0]) {
                val intent = Intent(activity, ScanCodeActivity::class.java)
                intent.putExtra("needResult",needResult)
                activity.startActivityWithCallback(intent, 264,object : BaseActivity.ResultCallback(){
                    override fun onResult(requestCode : Int, data: Intent?) {
                        // A result without data or without a "result" string is dropped, so the
                        // caller's callback never runs for it.
                        if (data != null && data.getStringExtra("result") != null){
                            callback.onResult(requestCode,data)
                        }
                    }
                })
            }
        }
    }
}

/** The name the web bridge uses. */
typealias ScanHelper = ScanCodeHelper
