/*
 * Supplies a shared DownloadListener whose callback does nothing, so web view downloads are
 * silently dropped.
 */
package com.jalvanex.yunrili.ui

import android.webkit.DownloadListener

internal object NoOpDownloadListener : DownloadListener {
    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        // Downloads are ignored
    }
}
