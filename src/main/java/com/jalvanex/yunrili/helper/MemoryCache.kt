/*
 * Holds runtime-only key-value data in a HashMap; nothing is persisted. get honors an optional
 * expiry counted from creation time and evicts expired entries as it reads them, while put with
 * null and removeKeys delete through CacheStore.take. Empty keys are ignored by every method.
 */
package com.jalvanex.yunrili.helper

object MemoryCache {
    class CacheStore {
        val items = hashMapOf<String, CacheItem>()

        @Suppress("UNCHECKED_CAST")
        fun <T> take(k: String): T? {
            if (k.isEmpty()) return null
            // Removes the entry and returns its value with an unchecked cast, so a wrong T fails
            // only where the value is used.
            return items.remove(k)?.value as T?
        }
    }

    data class CacheItem(val value: Any?, val createTime: Long, val expireTime: Long? = null)

    private val cacheState = CacheStore()
    fun getCache() = cacheState.items
    operator fun get(key: String, defaultValue: Any?): Any? {
        val value = if (key.isEmpty()) null else {
            val item = cacheState.items[key]
            if (item == null) null else {
                // For example, createTime 1000 and expireTime 500 keep the item until the clock
                // passes 1500, after which it is removed and the default returned.
                if (item.expireTime == null ||
                    item.expireTime + item.createTime > System.currentTimeMillis()
                ) {
                    item.value
                } else {
                    null.also { cacheState.take<Any>(key) }
                }
            }
        }
        return value ?: defaultValue
    }

    fun put(key: String, value: Any?): Boolean {
        if (key.isEmpty()) return false
        // A null value deletes the key and reports whether an entry existed.
        if (value == null) return cacheState.take<Any>(key) != null
        // Entries from put carry no expireTime, so get returns them until overwritten or removed.
        cacheState.items[key] = CacheItem(value, System.currentTimeMillis())
        return true
    }

    fun removeKeys(s: () -> Array<String>?): Unit? {
        // A null key array returns null; otherwise Unit after removal.
        val keys = s.invoke() ?: return null
        keys.forEach {
            cacheState.take<Any>(it)
        }
        return Unit
    }

}/*
运行时存数据，运行时读取
* */
