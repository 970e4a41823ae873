/*
 * Shows the privacy-policy dialog until the user has agreed once. The stored PRIVACY_POLICY_TYPE
 * value decides whether the dialog is needed at all. The HTML message has its links rebuilt so
 * that they can open from a non-activity context. The dialog cannot be dismissed without a choice,
 * and each button stores its choice before calling the listener.
 */
package com.jalvanex.yunrili.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.utils.SpUtils
import jalvanex.jssdk.DeviceUtils

object PrivacyPolicyDialog {

    interface PrivacyChoiceListener {
        fun onAgree()
        fun onBrowse()
    }

    @JvmStatic
    fun show(context: Context, listener: PrivacyChoiceListener?) {
        // 2 is the value written by the agree button, so an earlier agreement skips the dialog and
        // reports agree at once. The value 1 written by the browse button does not skip it, so the
        // dialog returns next time.
        val policyType = SpUtils.getValue(context, "PRIVACY_POLICY_TYPE", 0) as Int
        if (policyType == 2) {
            listener?.onAgree()
            return
        }

        val html = context.getString(R.string.dialog_privacy_content)

        // 替换链接，点击时以新任务打开
        val spanned = Html.fromHtml(html) as SpannableStringBuilder
        // Each URLSpan is swapped for one covering the same range whose click adds
        // FLAG_ACTIVITY_NEW_TASK, because the context may not be an Activity and startActivity
        // would then fail without that flag.
        spanned.getSpans(0, spanned.length, URLSpan::class.java).forEach { span ->
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            spanned.removeSpan(span)
            spanned.setSpan(object : URLSpan(span.url) {
                override fun onClick(widget: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
            }, start, end, 0)
        }

        val builder = DeviceUtils.createDefaultAlertDialogBuilder(context)
            .setTitle(R.string.dialog_privacy_title)
            .setMessage(spanned)
            .setPositiveButton(R.string.dialog_privacy_agree) { _, _ ->
                SpUtils.putValue(context, "PRIVACY_POLICY_TYPE", 2)
                listener?.onAgree()
            }
            .setNegativeButton(R.string.dialog_privacy_browse) { _, _ ->
                SpUtils.putValue(context, "PRIVACY_POLICY_TYPE", 1)
                listener?.onBrowse()
            }
            .create()

        // Both settings are needed: one blocks taps outside the dialog and the other blocks the
        // back key, so the dialog can only close through a button.
        builder.setCanceledOnTouchOutside(false)
        builder.setCancelable(false)
        builder.show()

        // This runs after show(), once the dialog's message view exists. Without
        // LinkMovementMethod the links in the message would show but not respond to taps.
        builder.findViewById<TextView>(android.R.id.message).apply {
            text = spanned
            movementMethod = LinkMovementMethod.getInstance()
            setLinkTextColor(context.resources.getColor(R.color.colorAccent))
        }
    }
}
