/*
 * Wraps the UMeng social SDK so screens can read a platform's user info, drop its stored
 * authorization, and share plain text or a web page link to one chosen platform. These are all
 * companion functions that take the calling Activity, so callers need no instance to use them.
 * Auth results go from the SDK into ShareAuthListener, which reduces them to the two-method
 * AuthCallback. Share results go straight to a ShareListenerAdapter that the caller supplies.
 */
package com.jalvanex.yunrili.helper

import android.app.Activity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class ShareHelper private constructor() {

    companion object {

        private var instance: ShareHelper? = null

        /**
         * Creates the single instance on first call, checking again inside the class lock so that
         * two threads racing past the outer check still build only one.
         */
        fun getInstance(): ShareHelper {
                if (instance == null) {
                    synchronized(ShareHelper::class.java) {
                        if (instance == null) {
                            instance = ShareHelper()
                        }
                    }
                }
                return instance!!
            }

        fun fetchPlatformInfo(activity: Activity, share_media: SHARE_MEDIA, callback: AuthCallback) {
            // The listener turns the SDK's complete, error and cancel events into the caller's
            // onSuccess or onError.
            UMShareAPI.get(activity).getPlatformInfo(activity, share_media, ShareAuthListener(callback))
        }

        fun removeOauth(activity: Activity, share_media: SHARE_MEDIA) {
            // No listener is passed, so the caller is never told whether the removal worked.
            UMShareAPI.get(activity).deleteOauth(activity, share_media, null)
        }

        fun shareText(activity: Activity, share_media: SHARE_MEDIA, text: String, shareListenerAdapter: ShareListenerAdapter) {
            ShareAction(activity)
                    .withText(text)
                    .setPlatform(share_media)
                    .setCallback(shareListenerAdapter)
                    .share()
        }

        fun shareWebPage(activity: Activity, share_media: SHARE_MEDIA, title: String, content: String, thumbUrl: String, targetUrl: String, shareListenerAdapter: ShareListenerAdapter) {
            val umWeb = UMWeb(targetUrl)
            umWeb.title = title
            umWeb.description = content
            // The thumbnail is built from thumbUrl with the Activity as context, while targetUrl
            // is the link that the share opens.
            umWeb.setThumb(UMImage(activity, thumbUrl))

            ShareAction(activity)
                    .withMedia(umWeb)
                    .setPlatform(share_media)
                    .setCallback(shareListenerAdapter)
                    .share()
        }
    }

    interface AuthCallback {
        fun onSuccess(data: MutableMap<String, String>)
        fun onError(msg: String)
    }

    private class ShareAuthListener(private val mCallback: AuthCallback) : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA?) {
        }

        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
            mCallback.onSuccess(data)
        }

        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable) {
            // Joining with an empty string keeps the message non-null: a Throwable without a
            // message yields the text "null".
            mCallback.onError("" + t.message)
        }

        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
            // Cancellation is reported through onError with a fixed message, so callers see it as
            // a failure.
            mCallback.onError("已取消")
        }
    }


    /**
     * Open, with empty bodies, so callers override only the share events they care about.
     */
    open class ShareListenerAdapter : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA?) {

        }

        override fun onStart(platform: SHARE_MEDIA?) {

        }

        override fun onCancel(platform: SHARE_MEDIA?) {

        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {

        }

    }
}
