/*
 * Keeps the cloud configuration as an encrypted file named "cloud" in the app cache directory and
 * decrypts it with AesCrypto. readCache returns the decrypted file or an empty string when it is
 * absent or anything fails. refreshConfig downloads the config on Dispatchers.IO and rewrites the
 * file only when the Last-Modified header differs from the value saved in a Preference keyed by
 * the file path, or the file is missing. It returns freshly decrypted text after a download, and
 * an empty string when nothing changed or an error occurred, so an empty result does not mean the
 * cached file is empty.
 */
package com.jalvanex.yunrili.helper

import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.utils.AesCrypto
import com.jalvanex.yunrili.utils.Preference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

class CloudConfigCache {

    companion object {
        /**
         * Volatile with the double-checked lock below ensures at most one instance is created
         * across threads.
         */
        @Volatile
        private var instance: CloudConfigCache? = null
        fun getInstance(): CloudConfigCache {
            if (instance == null) {
                synchronized(CloudConfigCache::class.java) {
                    if (instance == null) instance = CloudConfigCache()

                }
            }
            return instance!!
        }


        fun readCache(): String {
            return try {
                val file = File(MainApplication.getContext().cacheDir, "cloud")
                if (file.exists()) {
                    AesCrypto.decryptToString("", file.readBytes())
                } else ""
            } catch (e: Exception) {
                ""
            }
        }


        suspend fun refreshConfig(): String = withContext(Dispatchers.IO) {
            var httpURLConnection: HttpURLConnection? = null
            try {
                val fileFullPath = File(MainApplication.getContext().cacheDir, "cloud").toString()
                val url = URL("https://config.example/api/cloud/config?clienttype=android")
                httpURLConnection = url.openConnection() as HttpURLConnection
                // Both connect and read give up after 15 seconds, which ends in the catch and an
                // empty result.
                httpURLConnection.connectTimeout = 15000
                httpURLConnection.readTimeout = 15000
                httpURLConnection.connect()
                if (httpURLConnection.responseCode == HttpURLConnection.HTTP_OK) {
                    // Without the header the current time is used, which will not match the stored
                    // value, so the file is rewritten on every successful call.
                    val lastModified =
                        httpURLConnection.getHeaderField("Last-Modified").orEmpty().ifEmpty {
                            System.currentTimeMillis().toString()
                        }
                    var storedLastModified by Preference(fileFullPath, "")
                    if (storedLastModified.isEmpty() || storedLastModified != lastModified || !File(
                            fileFullPath
                        ).exists()
                    ) {
                        storedLastModified = lastModified
                        val bytes = httpURLConnection.inputStream.readBytes()
                        val out = FileOutputStream(fileFullPath)
                        out.write(bytes)
                        out.flush()
                        // Decrypts the downloaded bytes directly instead of reading back the file
                        // just written.
                        val value = AesCrypto.decryptToString("", bytes)
                        return@withContext value
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect()
                }
            }
            ""
        }
    }
}
