/*
 * Resolves the app's configuration from JSON, preferring an in-memory remote copy, then the
 * on-disk cache, then a bundled raw resource. When no remote copy exists and no load is running,
 * getCloud starts a background refresh whose result fills the remote copy for later calls only;
 * the current call returns the cached or bundled copy. getApi looks a URL up by key across these
 * copies and wraps it in an Api. A volatile loading flag, set under a lock, keeps refreshes from
 * overlapping.
 */
package com.jalvanex.yunrili.manager

import com.google.gson.Gson
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.api.Api
import com.jalvanex.yunrili.data.bean.Cloud
import com.jalvanex.yunrili.helper.CloudConfigCache
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * CloudConfig - Cloud配置管理单例
 * 
 * 管理远程和本地Cloud配置，提供API地址获取功能
 * 支持异步加载远程配置
 */
object CloudConfig {
    /**
     * Once non-null, getCloud returns it directly and no further refresh is started.
     */
    private var remoteCloud: Cloud? = null
    /**
     * Filled lazily on the first getCloud call and never reset here, so later cache updates reach
     * callers only through remoteCloud.
     */
    private var cachedCloud: Cloud? = null
    /**
     * Volatile so the IO thread's writes are seen by callers on other threads.
     */
    @Volatile
    private var loading = false
    
    /**
     * 设置远程Cloud配置
     *
     * @param cloud 远程Cloud配置
     */
    @JvmStatic
    fun setRemoteCloud(cloud: Cloud?) {
        remoteCloud = cloud
    }
    
    /**
     * 设置加载状态
     *
     * @param isLoading 是否正在加载
     */
    @JvmStatic
    fun setLoading(isLoading: Boolean) {
        this.loading = isLoading
    }
    
    /**
     * 解析Cloud配置
     *
     * @param cloud Cloud字符串（JSON）
     * @return Cloud对象
     */
    @JvmStatic
    fun toCloud(cloud: String?): Cloud? {
        return parseCloud(cloud)
    }
    
    /**
     * 是否正在加载
     *
     * @return 是否正在加载
     */
    @JvmStatic
    fun isLoading(): Boolean {
        return loading
    }
    
    /**
     * 获取Cloud配置
     * 返回优先级：远程 > 缓存 > Raw本地
     *
     * @return Cloud配置
     */
    @JvmStatic
    fun getCloud(): Cloud? {
        // While a load is running, both the remote return and a new launch are skipped, and the
        // cached copy is used.
        if (isLoading().not()) {
            val localRemoteCloud = remoteCloud
            if (localRemoteCloud != null) {
                return localRemoteCloud
            }
            
            // 启动协程加载远程配置
            MainScope().launch {
                withContext(Dispatchers.IO) {
                    // The check and the set happen together under the lock, so if two calls each
                    // launch a coroutine, only one performs the refresh.
                    synchronized(this@CloudConfig) {
                        if (isLoading()) {
                            return@withContext  // 避免多次加载
                        }
                        
                        setLoading(true)
                    }
                    val cacheStr = CloudConfigCache.refreshConfig()
                    // A null or empty refresh result leaves the previous remote copy unchanged.
                    if (cacheStr != null && UiUtils.isNotEmpty(cacheStr)) {
                        setRemoteCloud(toCloud(cacheStr))
                    }
                    
                    setLoading(false)
                }
            }
        }
        
        // If neither the cache nor the raw resource parses to a config, this stays null and is
        // retried on the next call.
        if (cachedCloud == null) {
            val cacheStr = CloudConfigCache.readCache()
            cachedCloud = if (UiUtils.isNotEmpty(cacheStr)) {
                parseCloud(cacheStr)
            } else {
                parseCloud(readCloudRaw())
            }
        }
        
        return cachedCloud
    }
    
    /**
     * 获取API配置
     *
     * @param k API键名
     * @return Api对象
     */
    @JvmStatic
    fun getApi(k: String): Api {
        // An empty URL means "not found"; the returned Api then wraps an empty string.
        var url = ""
        // Returns remote if present, else cached; e.g. if remote lacks key k but cached has it,
        // the lookup at the cached step still finds it.
        val localCloud = getCloud()
        if (localCloud != null) {
            val api = localCloud.api?.get(k)
            if (UiUtils.isNotEmpty(api)) {
                url = api!!
            }
        }
        
        if (url.isEmpty() && remoteCloud != null) {
            val api = remoteCloud?.api?.get(k)
            if (UiUtils.isNotEmpty(api)) {
                url = api!!
            }
        }
        
        if (url.isEmpty() && cachedCloud != null) {
            val api = cachedCloud?.api?.get(k)
            if (UiUtils.isNotEmpty(api)) {
                url = api!!
            }
        }
        
        return Api(url)
    }
    
    /**
     * 获取API地址模板（未填充参数的 Api）
     */
    @JvmStatic
    fun getUrl(k: String): Api = getApi(k)

    /**
     * 从JSON字符串解析Cloud对象
     *
     * @param jsonStr JSON字符串
     * @return Cloud对象
     */
    private fun parseCloud(jsonStr: String?): Cloud? {
        // Null or empty input gives null, while malformed JSON makes Gson throw to the caller.
        return if (UiUtils.isNotEmpty(jsonStr)) {
            Gson().fromJson(jsonStr, Cloud::class.java)
        } else {
            null
        }
    }
    
    /**
     * 读取本地raw资源中的配置
     *
     * @return JSON字符串
     */
    private fun readCloudRaw(): String? {
        // Any failure opening or reading the resource yields null, which parseCloud turns into a
        // null config.
        return try {
            MainApplication.context
                .resources
                .openRawResource(R.raw.cloud)
                .bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            null
        }
    }
}
