/*
 * Wraps utilcode's PermissionUtils in suspend functions so callers can check or request location,
 * storage and calendar permissions and await the outcome. requestPermissions turns the callback
 * API into a Deferred holding one Boolean per requested name. ensurePermissions builds on it and
 * shares one in-flight location request through pendingRequest, so concurrent callers await a
 * single prompt instead of each starting their own. The check functions only query current grants
 * and show no dialog.
 */
package com.jalvanex.yunrili.utils

import android.Manifest
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PermissionHelper {

    /**
     * Volatile so the unsynchronized read before the synchronized block sees the latest request;
     * it is cleared once that request completes.
     */
    @Volatile
    private var pendingRequest: Deferred<Array<Boolean>>? = null

    /**
     * 检查并请求位置权限
     * @param waitForSession 如果为 true，发起请求前会先等待 CalendarAccounts 中待处理的日历权限请求
     */
    @JvmStatic
    suspend fun ensurePermissions(waitForSession: Boolean = false): Boolean = withContext(Dispatchers.IO) {
        // 如果已经有权限，直接返回
        if (checkLocationPermission()) {
            return@withContext true
        }

        // 如果有正在进行的请求，等待它完成
        pendingRequest?.let { 
            // A caller arriving while a request runs reuses that request's result, which is true
            // only if every entry in the array is true.
            return@withContext it.await().all { g -> g }
        }

        // 权限检查：如果需要等待 Session
        if (waitForSession) {
            val pending = CalendarAccounts.pendingPermissions
            // When CalendarAccounts has no pending request yet, this waits a fixed 10 seconds,
            // then awaits one only if it has appeared by then.
            if (pending == null) {
                // 如果还没有 pending，先等待 10 秒
                // 然后再回来检查
                kotlinx.coroutines.delay(10000)
                // 再次检查 pending
                CalendarAccounts.pendingPermissions?.await()
            } else {
                pending.await()
            }
        }

        // 开始请求权限
        // Set before awaiting so callers arriving while this request runs join it.
        val deferred = synchronized(this@PermissionHelper) {
            // The elvis inside the lock stops two callers that both passed the earlier unlocked
            // check from starting two prompts; only the first creates and stores the request.
            pendingRequest ?: requestPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ).also { request ->
                pendingRequest = request
                request.invokeOnCompletion {
                    // The identity check keeps a newer request stored in the meantime from being
                    // cleared by an older one finishing.
                    synchronized(this@PermissionHelper) { if (pendingRequest === request) pendingRequest = null }
                }
            }
        }
        
        val result = deferred.await()
        return@withContext result.all { it }
    }
    
    // 不等待 Session 的权限检查
    suspend fun checkAllPermissions(): Boolean = ensurePermissions(false)

    /**
     * 检查存储权限是否已授予
     * @return true 如果已有存储权限，否则请求权限并返回第一个权限的结果
     */
    @JvmStatic
    suspend fun checkStoragePermission(): Boolean = withContext(Dispatchers.IO) {
        if (PermissionUtils.isGranted(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            return@withContext true
        }

        // 在后台线程中请求权限并等待结果
        val deferred = requestPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // 等待权限请求结果
        val results = deferred.await()
        // Only the first entry, WRITE_EXTERNAL_STORAGE, decides the result; the
        // READ_EXTERNAL_STORAGE entry is ignored.
        return@withContext results[0]
    }

    /**
     * 检查位置权限是否已授予
     * @return true 如果已有位置权限，否则返回 false（不触发弹窗）
     */
    @JvmStatic
    suspend fun checkLocationPermission(): Boolean = withContext(Dispatchers.IO) {
        return@withContext PermissionUtils.isGranted(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    @JvmStatic
    suspend fun checkCalendarPermission(): Boolean = withContext(Dispatchers.IO) {
        return@withContext PermissionUtils.isGranted(
            Manifest.permission.READ_CALENDAR
        )
    }

    /**
     * 请求指定权限
     */
    fun requestPermissions(vararg permissions: String): Deferred<Array<Boolean>> {
        val result = CompletableDeferred<Array<Boolean>>().apply {
            start()
        }

        // Each argument is expanded through PermissionConstants.getPermissions and merged into a
        // set, so a name that appears more than once is requested only once.
        val buildPermissions = mutableSetOf<String>()
        permissions.forEach {
            buildPermissions.addAll(PermissionConstants.getPermissions(it))
        }

        // 初始化权限结果数组
        val permissionResults = Array(permissions.size) { false }

        PermissionUtils.permission(*buildPermissions.toTypedArray())
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(granted: MutableList<String>) {
                    // 对于已授予的权限，标记为 true
                    for (permission in granted) {
                        // Results are indexed by position in the original argument list, so for
                        // the location call index 0 is coarse and index 1 is fine.
                        val index = permissions.indexOf(permission)

                        permissionResults[index] = true
                    }
                    // 完成结果
                    result.complete(permissionResults)
                }

                // No entry is set here, so denied names stay false; completing here as well lets
                // awaiting callers resume after a refusal instead of suspending forever.
                override fun onDenied(deniedForever: MutableList<String>, denied: MutableList<String>) {
                    // 对于拒绝的权限，不需要处理，permissionResults 已经是 false
                    if (denied.isEmpty()) {
                    }

                    // 完成结果
                    result.complete(permissionResults)
                }
            })
            .request() // 开始请求

        return result
    }
}
