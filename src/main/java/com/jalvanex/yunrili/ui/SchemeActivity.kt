/*
 * Receives a link as intent data, or from the "url" extra when there is no data, and finishes at
 * once when neither is present. Otherwise it forwards the link and then always finishes itself.
 */
package com.jalvanex.yunrili.ui

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.jalvanex.yunrili.helper.UrlLauncherHelper
import com.jalvanex.yunrili.utils.LogUtils

class SchemeActivity : AppCompatActivity() {
    companion object {
        private val TAG = SchemeActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.data
        var navigateTo = data?.toString()
        if (navigateTo == null){
            navigateTo = intent.getStringExtra("url")
            if (navigateTo == null){
                finish()
                return
            }
        }
        LogUtils.info(TAG, "onCreate navigateTo: $navigateTo")
        // When no other activity sits below this one in its task, MainActivity is started with the
        // link as "navigateTo"; otherwise UrlLauncherHelper handles the link directly.
        if (isTaskRoot){
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("navigateTo", navigateTo)
            startActivity(intent)
        }else{
            UrlLauncherHelper.handleUrl(this, navigateTo)
        }
        finish()
    }
}
