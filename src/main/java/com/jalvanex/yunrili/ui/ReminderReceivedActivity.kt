/*
 * Handles a tap on a reminder notification. It reads a nested notification bundle from the launch
 * extras and, when that bundle has an id other than "0" and a non-empty url, hands the url on. It
 * finishes in every case.
 */
package com.jalvanex.yunrili.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jalvanex.yunrili.helper.UrlLauncherHelper
import com.jalvanex.yunrili.utils.UiUtils

/**
 * 托盘提醒消息点击事件，提取通知栏参数，判断是否含url参数，若有则跳到主页面或直接处理跳转
 */
class ReminderReceivedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //取出intent携带的参数
        val valBundle: Bundle? = intent.extras
        if (valBundle != null) {
            if (valBundle.keySet().contains("notification")) {
                val valBdl = valBundle.getBundle("notification")
                if (valBdl != null) {
                    val id = valBdl.getString("id")
                    if (id != null && id != "0") {
                        val url = valBdl.getString("url")
                        if (UiUtils.isNotEmpty(url)) {
                            // As task root, nothing of the app lies beneath this activity, so
                            // MainActivity is started with the url under navigateTo. Otherwise the
                            // url is handled directly.
                            if (isTaskRoot()) {
                                val intent = Intent(this, MainActivity::class.java)
                                intent.putExtra("navigateTo", url!!)
                                startActivity(intent)
                            } else {
                                UrlLauncherHelper.handleUrl(this, url!!)
                            }
                        }
                    }
                }
            }
        }
        if (isTaskRoot()) {
        }
        // Reached on every path, including missing extras or url, so this activity never stays
        // open after onCreate.
        finish()
    }
}
