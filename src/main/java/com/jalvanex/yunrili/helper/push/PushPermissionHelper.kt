/*
 * Shows a one-time prompt asking the user to enable notifications, and refreshes the stored push
 * state after permission may have changed. showPushPromptIfNeeded checks a preference flag and the
 * current permission, then posts a delayed task to the main thread that builds the dialog and
 * clears the flag. refreshPushStatus copies the current permission into the shared settings view
 * model and restarts reminder scheduling.
 */
package com.jalvanex.yunrili.helper.push

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.manager.ReminderNotificationScheduler
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.vm.SettingViewModel
import jalvanex.jssdk.DeviceUtils

/**
 * Push Permission Helper
 * 推送权限管理辅助类
 */
object PushPermissionHelper {

    /**
     * 刷新推送状态
     */
    fun refreshPushStatus() {
        // Update SettingViewModel
        val mainApp = MainApplication.context as MainApplication?
        val viewModel = mainApp?.let {
            // The model is obtained with the application as owner, so every caller reaches the
            // same instance in that owner's store.
            ViewModelProvider(
                it,
                ViewModelProvider.AndroidViewModelFactory.getInstance(it)
            ).get(SettingViewModel::class.java)
        }

        // If the application context is null, the view model update is skipped, but the reminder
        // job is still restarted.
        viewModel?.pushEnabled?.set(PushNotificationHelper.getInstance().checkPush())

        // Restart notification job
        ReminderNotificationScheduler.restartJob()
    }

    /**
     * 显示推送权限提示对话框（如果需要）
     */
    fun showPushPromptIfNeeded(context: Context) {
        // Any exception is swallowed, so a failure means no prompt rather than a crash.
        try {
            // A missing key defaults to true, so a fresh install counts as the first time.
            val isFirst = SpUtils.getValue("goPushIsFirst0", true) as Boolean

            // Skips the prompt if it was shown before or notifications are already enabled.
            if (!isFirst || PushNotificationHelper.getInstance().checkPush()) {
                return
            }

            val mainHandler = Handler(Looper.getMainLooper())
            // Delays one second on the main looper, which the dialog requires; the captured
            // context must still be usable when the task runs.
            mainHandler.postDelayed(PushPermissionDialogTask(context), 1000L)
        } catch (e: Exception) {
            // Ignore
        }
    }

    /**
     * 推送权限提示对话框任务
     */
    private class PushPermissionDialogTask(private val context: Context) : Runnable {

        private val index = 0

        override fun run() {
            val dialog = DeviceUtils.createDefaultAlertDialogBuilder(context)
                .setTitle("提示")
                .setMessage("为了能正常收到日程提醒，请开启应用通知权限。")
                .setPositiveButton("确定", PositiveClickListener)
                .setNegativeButton("忽略", NegativeClickListener)
                .create()

            // Tapping outside cannot dismiss the dialog, but the back button can.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)
            dialog.show()

            // With index 0 the key becomes "goPushIsFirst0", the same key read before posting, so
            // the flag is cleared whichever button is chosen and the prompt appears once.
            SpUtils.putValue("goPushIsFirst$index", false)
        }

        /**
         * 确定按钮点击监听器
         */
        object PositiveClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                PushNotificationHelper.getInstance().openNotificationSetting()
            }
        }

        /**
         * 忽略按钮点击监听器
         */
        object NegativeClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // Do nothing
            }
        }
    }
}
