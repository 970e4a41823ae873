/*
 * Wraps the Umeng PushAgent for the app. initPush runs once per process. On Android O and later it
 * first creates three notification channels. It then registers the device, and on success stores
 * the token, enables push and adds or removes the "push" tag to match the local switch. It also
 * installs a message handler that builds notifications on the message channel. The remaining
 * helpers turn Umeng tag and alias callbacks into PushResultCallback calls or a
 * CompletableDeferred.
 */
package com.jalvanex.yunrili.helper

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.vm.SettingViewModel
import com.umeng.message.IUmengCallback
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import com.umeng.message.UmengMessageHandler
import com.umeng.message.common.inter.ITagManager
import com.umeng.message.entity.UMessage
import com.umeng.message.tag.TagManager
import kotlinx.coroutines.CompletableDeferred

object UmengPushHelper {
    /**
     * Used as the log tag by this object and by its nested callback classes.
     */
    private val TAG: String = UmengPushHelper::class.java.simpleName
    // 推送服务
    private val pushAgentLazy: Lazy<PushAgent> = lazy { PushAgent.getInstance(MainApplication.context) }
    // 是否已初始化
    private var registered: Boolean = false
    // 设备 Token
    private var deviceToken: String = ""
    // 主线程 Handler
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Called from the registration success callback; until then the token stays an empty string.
     */
    fun setDeviceToken(token: String) {
        deviceToken = token
    }

    fun getTag(): String {
        return TAG
    }

    /**
     * Posts TagListCallback results onto the main thread.
     */
    fun getMainHandler(): Handler {
        return mainHandler
    }

    /**
     * registered is set before registration starts, so a later call returns at once even when the
     * earlier registration failed.
     */
    fun initPush(context: Context) {
        if (registered) {
            return
        }
        registered = true

        // NotificationChannel exists only from API 26, so older devices skip channel creation
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (mNotificationManager != null) {
                // 新闻推送频道
                val newsChannel = NotificationChannel(CHANNEL.NEWS.id, CHANNEL.NEWS.des, NotificationManager.IMPORTANCE_HIGH)
                newsChannel.setShowBadge(true)
                newsChannel.enableLights(true)
                newsChannel.enableVibration(true)
                mNotificationManager.createNotificationChannel(newsChannel)

                // 消息推送频道
                val msgChannel = NotificationChannel(CHANNEL.MSG.id, CHANNEL.MSG.des, NotificationManager.IMPORTANCE_HIGH)
                msgChannel.setShowBadge(true)
                msgChannel.enableLights(true)
                msgChannel.enableVibration(true)
                mNotificationManager.createNotificationChannel(msgChannel)

                // 其它
                val otherChannel = NotificationChannel(CHANNEL.OTHERS.id, CHANNEL.OTHERS.des, NotificationManager.IMPORTANCE_LOW)
                // The OTHERS channel uses low importance, with badges, lights and vibration turned
                // off, unlike the two high-importance channels above.
                otherChannel.setShowBadge(false)
                otherChannel.enableLights(false)
                otherChannel.enableVibration(false)
                mNotificationManager.createNotificationChannel(otherChannel)
            }
        }

        getPushAgent().setPushCheck(true)
        // Tag syncing and enabling happen only inside the success callback, so they wait until a
        // device token exists.
        getPushAgent().register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                setDeviceToken(deviceToken)
                LogUtils.debug(getTag(), "注册成功：deviceToken：-------->  $deviceToken")
                getPushAgent().enable(EnableCallback())
                // Adding or deleting the "push" tag mirrors the local switch, and the empty
                // callbacks mean the tag result is not acted on.
                if (SettingViewModel.SettingsAccessor.pushSwitchLocal) {
                    addTag("push", object : PushResultCallback {
                        override fun onSuccess() {}
                        override fun onFailure() {}
                    })
                } else {
                    deleteTag("push", object : PushResultCallback {
                        override fun onSuccess() {}
                        override fun onFailure() {}
                    })
                }
            }

            // Failure is only logged; nothing retries the registration.
            override fun onFailure(s: String?, s1: String?) {
                LogUtils.debug(getTag(), "注册失败：-------->  s:$s,s1:$s1")
            }
        })

        getPushAgent().setDisplayNotificationNumber(3)

        getPushAgent().setMessageHandler(object : UmengMessageHandler() {
            /**
             * 自定义通知栏样式的回调方法
             */
            override fun getNotification(context: Context, msg: UMessage): Notification {
                LogUtils.debug(getTag(), "接收到友盟推送，自定义通知栏消息，加入通知渠道(分类)")
                var builder: Notification.Builder

                // On O and later, every custom notification goes to the MSG channel, whatever the
                // message content.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = Notification.Builder(context, CHANNEL.MSG.id)
                } else {
                    builder = Notification.Builder(context)
                }

                val smallIconId = getSmallIconId(context, msg)
                // When no positive small icon resource id is found, building falls back to the
                // handler's default notification.
                if (smallIconId > 0) {
                    builder.setSmallIcon(smallIconId)
                    builder.setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker).setAutoCancel(true)

                    return builder.build()
                } else {
                    return super.getNotification(context, msg)
                }
            }
        })

    }

    /**
     * id is the channel id passed to NotificationManager, and des is the name the user sees for
     * the channel.
     */
    enum class CHANNEL(var id: String, var des: String) {
        NEWS("news", "新闻推送"),
        MSG("message", "消息通知"),
        OTHERS("noCatagory", "其它"),
    }

    /**
     * Only logs the outcome of enabling push.
     */
    class EnableCallback : IUmengCallback {
        override fun onSuccess() {
            LogUtils.info(getTag(), "enable：onSuccess")
        }

        override fun onFailure(s: String?, s1: String?) {
            LogUtils.info(getTag(), "enable：onFailure")
        }
    }

    /**
     * The PushAgent is created on first use from MainApplication.context, not from the context
     * given to initPush.
     */
    fun getPushAgent(): PushAgent {
        return pushAgentLazy.value
    }

    interface PushResultCallback {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * Adds a single tag; AddTagCallback turns the Umeng result into onSuccess or onFailure.
     */
    fun addTag(tag: String, callback: PushResultCallback) {
        getPushAgent().getTagManager().addTags(AddTagCallback(callback), tag)
    }

    /**
     * Looks only at isSuccess; the Result object is ignored.
     */
    class AddTagCallback(private val callback: PushResultCallback) : TagManager.TCallBack {
        override fun onMessage(isSuccess: Boolean, result: ITagManager.Result?) {
            if (isSuccess) {
                callback.onSuccess()
            } else {
                callback.onFailure()
            }
        }
    }

    /**
     * Removes a single tag, reporting through the same success or failure mapping.
     */
    fun deleteTag(tag: String, callback: PushResultCallback) {
        getPushAgent().getTagManager().deleteTags(DeleteTagCallback(callback), tag)
    }

    private class DeleteTagCallback(private val callback: PushResultCallback) : TagManager.TCallBack {
        override fun onMessage(isSuccess: Boolean, result: ITagManager.Result?) {
            if (isSuccess) {
                callback.onSuccess()
            } else {
                callback.onFailure()
            }
        }
    }

    /**
     * Behaves like AddTagCallback but also logs the success flag.
     */
    class TagLogCallback(private val callback: PushResultCallback) : TagManager.TCallBack {
        override fun onMessage(isSuccess: Boolean, result: ITagManager.Result?) {
            LogUtils.info(getTag(), "isSuccess:$isSuccess")
            if (isSuccess) {
                callback.onSuccess()
            } else {
                callback.onFailure()
            }
        }
    }

    /**
     * Completes the deferred on the main thread; a failure and a null list both complete it with
     * null, so a waiting caller sees the same value for both.
     */
    class TagListCallback(private val callback: CompletableDeferred<List<String?>?>) : TagManager.TagListCallBack {
        override fun onMessage(isSuccess: Boolean, result: List<String?>?) {
            getMainHandler().post(Runnable {
                if (isSuccess) {
                    if (result != null) {
                        callback.complete(result)
                    } else {
                        callback.complete(null)
                    }
                } else {
                    callback.complete(null)
                }
            })
        }
    }

    class AliasCallback : UTrack.ICallBack {
        private val callback: PushResultCallback? = null

        override fun onMessage(isSuccess: Boolean, message: String?) {
            if (isSuccess == true) {
                callback?.onSuccess()
            } else {
                callback?.onFailure()
            }
        }
    }

    /**
     * Binds the alias and type to this device; the result is only logged.
     */
    fun addAlias(alias: String?, type: String?) {
        getPushAgent().addAlias(alias, type, object : UTrack.ICallBack {
            override fun onMessage(isSuccess: Boolean, message: String?) {
                LogUtils.info(getTag(), "isSuccess:$isSuccess,$message")
                LogUtils.debug("xxxxxx", "isuccess$isSuccess")
                val callback: PushResultCallback? = null
                if (isSuccess) {
                    callback?.onSuccess()
                } else {
                    callback?.onFailure()
                }
            }
        })
    }
}
