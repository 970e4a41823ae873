/*
 * Turns the plain-text reply to the send-email-code request into a Boolean for the waiting
 * deferred. A reply containing ">ok<" completes it with true and shows the sent toast. Any other
 * reply completes it with false and is then parsed as XML; the root element's text is shown if the
 * root has a child node and the text is non-empty. A request error also completes with false.
 */
package com.jalvanex.yunrili.vm

import android.widget.Toast
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.utils.HttpUtils
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.CompletableDeferred
import org.xml.sax.InputSource
import java.io.ByteArrayInputStream
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory

class SendEmailCodeCallback(
    private val model: ChangeUserInfoActivityViewModel,
    private val deferred: CompletableDeferred<Boolean>
) : StringCallback() {
    override fun onSuccess(response: Response<String>) {
        HttpUtils.extractText(response)?.let {
            // Success is found by a substring test on the raw text, without parsing.
            if (it.contains(">ok<")) {
                deferred.complete(true)
                UiUtils.showToast(MainApplication.context.getString(R.string.change_check_code_send_success_text), Toast.LENGTH_SHORT)
            } else {
                // The deferred is completed before parsing, so the caller resumes even if parsing
                // fails.
                deferred.complete(false)
                val factory = DocumentBuilderFactory.newInstance()
                val builder = factory.newDocumentBuilder()
                // External entities in the server reply are never loaded
                builder.setEntityResolver { _, _ -> InputSource(StringReader("")) }
                // A reply that cannot be parsed becomes null and produces no toast.
                val doc = try {
                    builder.parse(ByteArrayInputStream(it.toByteArray()))
                } catch (e: Exception) {
                    null
                }
                doc?.documentElement?.apply {
                    if (childNodes.item(0) != null) {
                        // textContent joins the text of all descendant nodes into one message.
                        val message = textContent
                        if (UiUtils.isNotEmpty(message)) UiUtils.showToast(message, Toast.LENGTH_SHORT)
                    }
                }
            }
        }
    }

    override fun onError(response: Response<String>) {
        super.onError(response)
        deferred.complete(false)
    }
}
