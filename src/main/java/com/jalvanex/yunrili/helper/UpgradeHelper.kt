/*
 * Checks the server for a newer app version. checkUpgrade sends a tagged request, and
 * UpgradeStringCallback parses the JsonResult reply. Only when the reply succeeds and has content
 * does it pass the Upgrade to UpgradeChecker. UpgradeChecker compares it with the installed
 * version code and the stored ignore flag before calling the caller's callback. A failed request,
 * an unsuccessful reply or empty content never reaches the caller's callback at all.
 */
package com.jalvanex.yunrili.helper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.api.Api
import com.jalvanex.yunrili.data.bean.CommonCallback
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.Upgrade
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.utils.HttpUtils
import com.jalvanex.yunrili.utils.PackageCache
import com.jalvanex.yunrili.utils.SpUtils

class UpgradeHelper private constructor() {

    companion object {

        @Volatile
        private var instance: UpgradeHelper? = null

        val getInstance: UpgradeHelper
            get() {
                if (instance == null) {
                    synchronized(UpgradeHelper::class.java) {
                        if (instance == null) {
                            instance = UpgradeHelper()
                        }
                    }
                }
                return instance!!
            }

        /**
         * The caller's callback is wrapped twice: first in UpgradeChecker for the version filter,
         * then in UpgradeStringCallback for parsing.
         */
        fun checkUpgrade(isByManual: Boolean, callback: CommonCallback) {
            HttpUtils.getStringWithTag(
                    Api.toRequestUrl(CloudConfig.getApi("upgrade")),
                    UpgradeStringCallback(UpgradeChecker(isByManual, callback)), "upgrade")
        }

        /**
         * A named TypeToken subclass keeps the generic JsonResult<Upgrade> type, so Gson can build
         * the nested Upgrade.
         */
        private class UpgradeTypeToken : TypeToken<JsonResult<Upgrade>>() {

        }

        private class UpgradeStringCallback(private val mCallback: CommonCallback) : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                val json = HttpUtils.extractText(response)
                if (json != null) {
                    val responseType = UpgradeTypeToken().type
                    val jsonResult = Gson().fromJson<Any>(json, responseType) as JsonResult<Upgrade>
                    if (jsonResult.success) {
                        val content = jsonResult.content
                        if (content != null) {
                            mCallback.onCallBack(content)
                        }
                    }

                }
            }

        }

        // Hands on the upgrade only if it is newer than the installed version and not ignored, unless checked by hand
        private class UpgradeChecker(private val isByManual: Boolean, private val callback: CommonCallback) : CommonCallback {

            override fun <T> onCallBack(obj: T) {
                val bean = obj as Upgrade
                // The ignore flag is stored per version, under "UpgradeIgnoreKey" followed by
                // updatever, so ignoring one version does not hide a later one.
                val ignored = SpUtils.getValue(MainApplication.context, "UpgradeIgnoreKey" + bean.updatever, false) as Boolean
                // For example, take updatever 12, installed version 11, and version 12 marked as
                // ignored: an automatic check passes null, while a manual check passes the bean.
                if (bean.updatever > PackageCache.getVersionCode(MainApplication.context).toLong() && (!ignored || isByManual)) {
                    callback.onCallBack(bean)
                } else {
                    callback.onCallBack(null)
                }
            }
        }
    }

}
