/*
 * Answers questions about installed packages through PackageManager, and about running services
 * through ActivityManager, in static companion functions. getClockPackageName first reads a stored
 * name from SpUtils. Only if none is stored does it call getClockPackages, which scans installed
 * packages and memoizes the result in the weakly held cache. It then prefers system apps and saves
 * the chosen name, so later calls skip the scan.
 */
package com.jalvanex.yunrili.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import java.lang.ref.WeakReference

class PackageCache {
    companion object {
        /**
         * Last getClockPackages result; the garbage collector may clear it, after which the next
         * call rescans.
         */
        private var cache: WeakReference<List<PackageInfo>>? = null

        // 检查包存在
        fun isPackageInstalled(context: Context, packageName: String): Boolean {
            // getPackageInfo throws for an unknown package; the catch turns that into null, so the
            // comparison gives false.
            return try {
                context.packageManager.getPackageInfo(packageName, 0)
            } catch (e: Exception) {
                null
            } != null
        }

        // 获取版本名
        fun getVersionName(context: Context): String {
            return try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                null
            }.let { if (it.isNullOrEmpty()) null else it }.toString()
        }

        // 获取版本号
        fun getVersionCode(context: Context): String {
            return try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                null
            }.let { if (it.isNullOrEmpty()) null else it }.toString()
        }

        // 获取长整型版本号
        fun getLongVersionCode(context: Context): Long? {
            return try {
                // From API 28 (P), longVersionCode gives the full 64-bit code; older releases only
                // have the int versionCode, widened here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
                else context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                null
                // 处理异常，可能是包不存在或没有安装的情况
            }
        }

        // 获取包名
        fun getPackageName(context: Context): String {
            return try {
                context.packageName
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }.let { if (it.isNullOrEmpty()) null else it }.toString()
        }

        fun isServiceRunning(context: Context, serviceClassName: String): Boolean {
            if (TextUtils.isEmpty(serviceClassName)) return false
            try {
                val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                if (manager != null) {
                    // 遍历当前运行中的所有服务
                    val runningServices = manager.getRunningServices(1000)
                    for (serviceInfo in runningServices) {
                        LogUtils.info("服务运行1：", "" + serviceInfo.service.className)
                        if (serviceInfo.service.className == serviceClassName) {
                            // 如果找到服务实例，返回true
                            return true
                        }
                    }
                }
            } catch (e: Exception) {
            }
            // 如果未找到服务实例或获取系统服务失败，返回false
            return false
        }

        // 获取时钟应用
        private fun getClockPackages(context: Context?): List<PackageInfo> {
            // A cache hit is returned even when context is null.
            val weakRefData = cache?.get()
            if (weakRefData != null) return weakRefData
            val clockSet = mutableListOf<PackageInfo>()
            // With a null context an empty list is returned without being cached, so a later call
            // with a context still scans.
            if (context == null) return clockSet
            val packageList = context.packageManager.getInstalledPackages(0)
            for (i in packageList.indices) {
                val packageName: String = try {
                    packageList[i].applicationInfo!!.packageName
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // Takes the first package whose name contains "clock" but not "widget", and break
                // ends the scan, so the list holds at most one entry; e.g. a.b.deskclock is kept,
                // a.b.clockwidget is skipped.
                if (!TextUtils.isEmpty(packageName) && packageName.contains("clock") && !packageName.contains("widget")) {
                    clockSet.add(packageList[i])
                    break
                }
            }
            // An empty result is cached too, so repeated calls skip the scan until the reference
            // is cleared.
            cache = WeakReference(clockSet)
            return clockSet
        }

        // 获取时钟应用包名
        fun getClockPackageName(context: Context): String {
            val cacheKey = "getClockIntentPkgName"
            val value = SpUtils.getValue(cacheKey, "") as String
            // A stored non-empty name is returned directly, so the scan runs only until a name has
            // been saved.
            if (UiUtils.isNotEmpty(value)) return value
            val packages = getClockPackages(context)
            return if (packages.isNotEmpty()) {
                // Prefers packages flagged as system or updated-system apps and falls back to the
                // first one. Since getClockPackages returns at most one entry, both branches pick
                // that same entry.
                packages.filter {
                    if (it.applicationInfo == null) false else (it.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) != 0
                            || (it.applicationInfo!!.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
                }.let { result ->
                    if (result.isEmpty()) packages[0] else result[0]
                }.packageName.also {
                    // The chosen name is stored under cacheKey; when nothing is found, "" is
                    // returned and nothing is stored.
                    SpUtils.putValue(cacheKey, it)
                }
            } else ""
        }
    }
}

/** The name the version and service callers use. */
typealias PackageInfoHelper = PackageCache
