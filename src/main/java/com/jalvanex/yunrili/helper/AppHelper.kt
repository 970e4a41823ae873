/*
 * Holds static helpers for masking contact details, building avatar paths, measuring and deleting
 * files, saving images and clearing caches. downloadImage takes its target path from
 * getPicturePath, hands the request to OkGo, and on success calls scanMediaFile so the saved image
 * gets indexed. clearCache starts CacheClearTask: its background step empties the cache directory
 * through deleteFiles and launches a reminder cache reset, then its main-thread step clears
 * WebView cache and cookies before notifying the ClearCallback.
 */
package com.jalvanex.yunrili.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Toast
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.services.DownloadService
import com.jalvanex.yunrili.utils.PermissionHelper
import com.jalvanex.yunrili.utils.UiUtils
import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import java.util.Date
import java.util.LinkedList
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object AppHelper {

    @JvmStatic
    fun startDownload(context: Context, url: String?, size: Int) {
        // The intent is built on the application context, and the url and size travel as the "url"
        // and "apksize" extras.
        val service = Intent(context.applicationContext, DownloadService::class.java)
        service.putExtra("url", url).putExtra("apksize", size)
        context.startService(service)
    }

    //手机号码中间四位隐藏，用****替代
    @JvmStatic
    fun maskPhone(phone: String?): String {
        val defaultPhone = MainApplication.context.getString(R.string.user_phone_unbind)
        return try {
            // A null phone fails the !! check and anything shorter than 7 characters fails in
            // setCharAt; both land in the catch and return the unbound text. Example:
            // "13812345678" becomes "138****5678".
            val phoneBuffer = StringBuilder(phone!!)
            phoneBuffer.setCharAt(3, '*')
            phoneBuffer.setCharAt(4, '*')
            phoneBuffer.setCharAt(5, '*')
            phoneBuffer.setCharAt(6, '*')
            phoneBuffer.toString()
        } catch (e: Exception) {
            defaultPhone
        }
    }

    //邮箱保留@前的前几位与@后的内容，中间用****替代
    @JvmStatic
    fun maskEmail(email: String?): String {
        var tempEmail: String = MainApplication.context.getString(R.string.user_email_unbind)
        // A null email or one without "@" keeps the unbound-email text.
        if (email != null && email.contains("@")) {
            try {
                var name = email.substring(0, email.indexOf("@"))
                val domain = email.substring(email.indexOf("@"))
                name = if (name.length > 3) {
                    name.substring(0, 3)
                } else {
                    name.substring(0, 1)
                }
                tempEmail = name + "****" + domain
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return tempEmail
    }

    //头像URL生成规则
    @JvmStatic
    fun getAvatarUrl(userid: Int): String {
        var uid = userid.toString()
        // Left-pads the id with zeros to 9 digits and splits it 3/2/2/2. For example, 12345
        // becomes "000012345", giving segments 000/01/23 and file "45_avatar.jpg". The random
        // query value from 0 to 9999 differs on each call.
        while (uid.length < 9) {
            uid = "0$uid"
        }
        return "http://avatar.example/avatars/" + uid.substring(0, 3) + "/" + uid.substring(3, 5)
                .toString() + "/" + uid.substring(5, 7).toString() + "/" + uid.substring(
            7,
            9
        ) + "_avatar.jpg?r=" + Random.nextInt(10000)
    }

    /**
     * 删除指定内容以及内容中的目录以及目录内的文件
     *
     * @param filePath       指定的内容或目录路径，不能是文件路径
     * @param deleteThisPath 是否连根目录一块删除
     */
    @JvmStatic
    @Throws(IOException::class)
    fun deleteFiles(filePath: String, deleteThisPath: Boolean, keepDays: Int) {
        // An empty path does nothing.
        if (!TextUtils.isEmpty(filePath)) {
            val file = File(filePath)
            if (file.isDirectory) {// 处理目录
                val files = file.listFiles()
                if (files != null) {
                    for (child in files) {
                        // Children are always passed deleteThisPath true, so nested content is
                        // removed even when the root itself is kept.
                        deleteFiles(child.absolutePath, true, keepDays)
                    }
                }
            }
            if (deleteThisPath) {
                if (!file.isDirectory) {// 如果是文件，删除
                    if (keepDays == -1) {
                        file.delete()
                    } else {
                        // Age is measured in fractional days from the last-modified time. With
                        // keepDays 3, a file modified 2.5 days ago is kept. A keepDays of -1 skips
                        // the age test entirely.
                        val diffDay = (Date().time - file.lastModified()) / (1000.0 * 60 * 60 * 24)
                        if (diffDay >= keepDays) {
                            file.delete()
                        }
                    }
                } else {// 目录
                    // A directory is removed only if it is empty once its children are handled, so
                    // a folder still holding files kept by keepDays survives.
                    if (file.listFiles() != null && file.listFiles()!!.isEmpty()) {// 目录此时为空，可以删除
                        file.delete()
                    }
                }
            }
        }
    }

    /**
     * 获取目录文件大小
     */
    @JvmStatic
    fun getFolderSize(dir: File?): Long {
        var size = 0L
        // A null or missing path yields 0, and a plain file yields its own length.
        if (dir != null && dir.exists()) {
            if (!dir.isDirectory) {
                return dir.length()
            }
            // Walks the tree breadth-first with a queue instead of recursion. Every entry's
            // length() is added, directories included, and each subdirectory is queued so it gets
            // listed later.
            val list = LinkedList<File>()
            list.add(dir)
            while (!list.isEmpty()) {
                val child = list.removeAt(0)
                if (!child.exists()) {
                    continue
                }
                val temp = child.listFiles()
                if (temp == null || temp.isEmpty()) {
                    continue
                }
                for (sub in temp) {
                    size += sub.length()
                    if (sub.isDirectory) {
                        list.add(sub)
                    }
                }
            }
        }
        return size
    }

    /**
     * 格式化单位
     */
    @JvmStatic
    fun formatSize(size: Long): String {
        val integerSize = DecimalFormat("0")
        val dss = DecimalFormat("0.00")/*新建格式化对象，保留两位小数点*/
        // Uses 1024-based thresholds: 1023 gives "1023B" and 1536 gives "1.50KB".
        if (size < 1024) {
            return integerSize.format(size.toDouble()) + "B"
        } else if (size < 1024 * 1024) {
            val kbyte = size / 1024.0
            return dss.format(kbyte) + "KB"
        } else if (size < 1024 * 1024 * 1024) {
            val mbyte = size / 1024.0 / 1024
            return dss.format(mbyte) + "MB"
        } else {
            val gbyte = size / 1024.0 / 1024 / 1024
            return dss.format(gbyte) + "GB"
        }
    }


    //图片下载
    @JvmStatic
    fun downloadImage(context: Context, url: String) {
        MainScope().launch {
            // If the storage permission check fails, nothing is downloaded and no message is
            // shown.
            if (PermissionHelper.checkStoragePermission()) {

                val path = getPicturePath(url)
                val filePath = Environment.getExternalStorageDirectory().path + path
                val file = File(filePath)
                // The catch only covers setting up the request; the download itself runs
                // asynchronously inside OkGo.
                try {
                    // 新建目录
                    file.parentFile?.mkdirs()
                    // The FileCallback writes under the external storage root at the relative path
                    // from getPicturePath, whose folder mkdirs has just created.
                    OkGo.get<File>(url)
                        .execute(object :
                            FileCallback(Environment.getExternalStorageDirectory().path, path) {
                            override fun onSuccess(response: Response<File>?) {
                                // Only an existing result file triggers the toast and the media
                                // scan.
                                response?.body()?.let {
                                    if (it.exists()) {
                                        UiUtils.showToast("下载成功", Toast.LENGTH_SHORT)
                                        scanMediaFile(context, it.path)
                                    }
                                }
                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    @JvmStatic
    fun getPicturePath(url: String): String {
        val picDir = "/yunrili/yunrili_saved_pic/"
        // Works on the text after the last slash. For "h/Cat.JPG?x=1", ".jpg" is found at index 3,
        // giving "Cat.jpg" with the query dropped. The suffix is written in lower case while the
        // name keeps its case. With no known suffix, or one at index 0, the raw name is used. A
        // URL ending in a slash yields only the directory.
        val index = url.lastIndexOf("/")
        val picName = url.substring(index + 1)
        var picSuffix = ""
        if (picName.isNotEmpty()) {
            if (picName.lowercase().contains(".jpg")) {
                picSuffix = ".jpg"
            } else if (picName.lowercase().contains(".png")) {
                picSuffix = ".png"
            } else if (picName.lowercase().contains(".gif")) {
                picSuffix = ".gif"
            } else if (picName.lowercase().contains(".jpeg")) {
                picSuffix = ".jpeg"
            } else if (picName.lowercase().contains(".bmp")) {
                picSuffix = ".bmp"
            }
            if (!TextUtils.isEmpty(picSuffix) && picName.lowercase()
                    .lastIndexOf(picSuffix) > 0
            ) {
                var suffixIndex = picName.lowercase().lastIndexOf(picSuffix)
                val name = picName.substring(0, suffixIndex)
                picSuffix = name + picSuffix
            } else {
                picSuffix = picName
            }
        }
        return picDir + picSuffix
    }

    @JvmStatic
    fun scanMediaFile(context: Context, destFilePath: String) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(File(destFilePath))
        context.sendBroadcast(intent)
    }

    /**
     * 清空缓存目录、WebView 缓存与 Cookie，完成后回调
     *
     * @param clearCallback
     */
    @JvmStatic
    fun clearCache(context: Context, clearCallback: ClearCallback?) {
        CacheClearTask(context, clearCallback).execute()
    }

    internal class CacheClearTask(context: Context, clearCallback: ClearCallback?) :
        AsyncTask<Void?, Void?, Void?>() {

        private val context: Context?
        private val callback: ClearCallback?
        private val keepDays = -1

        /**
         * Runs off the main thread.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            return clearAppCache()
        }

        /**
         * Runs on the main thread, which the WebView needs. If clearing throws, the callback is
         * still invoked from the catch.
         */
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            // keepDays is fixed at -1, so every cached file is deleted regardless of age and this
            // branch always runs.
            if (keepDays < 0) {
                try {
                    val webView = WebView(context!!)
                    webView.clearCache(true)
                    webView.destroy()
                    CookieManager.getInstance().removeAllCookie()
                    callback?.onFinished()
                } catch (ignore: Exception) {
                    callback?.onFinished()
                }
            } else {
                callback?.onFinished()
            }
        }

        private fun clearAppCache() :Void? {
            try {
                // Passing false keeps the cache directory itself while emptying its contents.
                deleteFiles(context!!.cacheDir.path, false, keepDays)
            } catch (ignore: IOException) {
            }
            try {
                // The reset runs in its own IO coroutine that is not awaited, so onFinished can
                // fire before it completes.
                MainScope().launch(Dispatchers.IO) {
                    ReminderManager.resetCache()
                }
            } catch (ignore: Exception) {
            }
            return null
        }

        init {
            this.context = context
            this.callback = clearCallback
        }
    }

    /**
     * Implemented by callers to learn when clearing ends. onPostExecute calls it on every path.
     */
    interface ClearCallback {
        fun onFinished()
    }
}
