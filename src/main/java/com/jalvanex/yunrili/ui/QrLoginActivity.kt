/*
 * Drives a screen that answers a QR login request named by the "qrloginkey" intent extra. On
 * opening it reports state 1 for the key through LoginManager, and the confirm and cancel buttons
 * report 2 and -1. Each report runs in a coroutine on the activity's main scope, which onDestroy
 * cancels. After a button's report the activity closes, showing any returned message when the
 * report fails.
 */
package com.jalvanex.yunrili.ui

import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.ClickUtils
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class QrLoginActivity : BaseActivity(), CoroutineScope {

    /**
     * MainScope runs these coroutines on the main thread, so the toasts and finish calls inside
     * them touch the UI directly.
     */
    override val coroutineContext: CoroutineContext = MainScope().coroutineContext

    override fun initView() {
        supportActionBar?.title = "二维码登录"
        val qrloginkey = intent.getStringExtra("qrloginkey")
        // A missing or empty key closes the screen; the non-null assertions below rest on this
        // check.
        if (TextUtils.isEmpty(qrloginkey)) {
            finish()
        } else {
            // The result of this first report is ignored.
            launch { LoginManager.setQrLoginState(qrloginkey!!, 1) }
            // These lookups find the buttons only if the layout from initData is already set.
            ClickUtils.bindClicks(ConfirmClickListener(qrloginkey!!), findViewById<AppCompatButton>(R.id.btn_qr_confirm))
            ClickUtils.bindClicks(CancelClickListener(qrloginkey), findViewById<AppCompatButton>(R.id.btn_qr_cancel))
        }
    }

    override fun initData() {
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_qr_login)
    }

    override fun onDestroy() {
        // Cancelling before super stops pending reports from showing toasts or finishing later.
        cancel()
        super.onDestroy()
    }


    private inner class ConfirmClickListener constructor(private val key: String) :
        ClickUtils.ClickAction<Any?> {
        override fun onClick2(t: Any?) {
            launch {
                try {
                    val pair = LoginManager.setQrLoginState(key, 2)
                    // A false result with no message closes the screen without a toast.
                    if (!pair.first && UiUtils.isNotEmpty(pair.second)) {
                        UiUtils.showToast(pair.second, Toast.LENGTH_SHORT)
                    }
                } catch (ex: Exception) {
                    LogUtils.error("UpdateChecker", ex.toString())
                }
                // Reached after success, failure or a caught exception, so one tap closes the
                // screen whatever the outcome.
                finish()
            }
        }
    }

    private inner class CancelClickListener constructor(private val key: String) :
        ClickUtils.ClickAction<Any?> {
        override fun onClick2(t: Any?) {
            launch {
                try {
                    val pair = LoginManager.setQrLoginState(key, -1)
                    if (!pair.first && UiUtils.isNotEmpty(pair.second)) {
                        UiUtils.showToast(pair.second, Toast.LENGTH_SHORT)
                    }
                } catch (ex: Exception) {
                    LogUtils.error("UpdateChecker", ex.toString())
                }
                finish()
            }
        }
    }
}
