/*
 * Builds a request URL by editing one string in place: each add or replace call changes url and
 * returns the same Api so calls chain, and toString or a toRequestUrl method reads the result.
 * Query parameters go through tryReplaceOrAdd, which overwrites an existing key or appends a new
 * one, so adding the same key twice leaves one entry. Placeholders of the form {name} are filled
 * by replace. Because the object is changed, calling toRequestUrl also alters it for later calls.
 */
package com.jalvanex.yunrili.data.api

import android.net.Uri
import android.text.TextUtils
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.utils.PackageCache

class Api constructor(url: String) {
    private var url: String = url


    fun addPlatform(): Api {
        return this.addParam("platform", "android")
    }

    fun addAppVer(): Api {
        return this.addParam("appver", PackageCache.getVersionName(MainApplication.context))
    }

    /**
     * The token is read at call time; when it is null or empty no accesstoken parameter is added.
     */
    fun addToken(): Api {
        val token = LoginManager.getInstance().accessToken
        if (token != null) {
            this.addParam("accesstoken", token)
        }
        return this
    }

    fun addParam(name: String, value: Long): Api {
        return this.addParam(name, StringBuilder().append(value.toString()).toString())
    }

    fun addParam(name: String, value: Int): Api {
        return this.addParam(name, StringBuilder().append(value.toString()).toString())
    }

    /**
     * An empty name or a null or empty value is dropped silently, so addParam("q", "") leaves url
     * unchanged.
     */
    fun addParam(name: String, value: String?): Api {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            tryReplaceOrAdd(name, value!!)
        }
        return this
    }

    /**
     * Replaces every {name} literally and case-sensitively (false is ignoreCase): "/u/{id}" with
     * replace("id", "a b") becomes "/u/a%20b".
     */
    fun replace(name: String, value: String?): Api {
        if (!TextUtils.isEmpty(name)) {
            url = url.replace("{$name}", Uri.encode(value), false)
        }
        return this
    }

    /**
     * Leading ? and & are stripped until one character is left, so "&&a=1" becomes "a=1" but a
     * lone "&" stays. A separator is then added unless url already ends with one: "h/p" gives
     * "h/p?a=1", "h/p?x=2" gives "h/p?x=2&a=1". Nothing happens when url is empty.
     */
    fun addEndStr(endStr: String?): Api {
        var endStr = endStr
        if (!TextUtils.isEmpty(endStr) && !TextUtils.isEmpty(url)) {
            while (endStr!!.length > 1) {
                if (endStr.startsWith("&") || endStr.startsWith("?")) {
                    endStr = endStr.substring(1)
                } else {
                    break
                }
            }
            if (!url.endsWith("?") && !url.endsWith("&")) {
                url = StringBuilder().append(url).append(if (url.contains("?")) "&" else "?").toString()
            }

            url += (endStr)
        }
        return this
    }

    /**
     * Values already present are replaced, so repeated calls keep one copy of each parameter.
     */
    fun toWithTokenRequestUrl(): String {
        this.addToken().addPlatform().addAppVer()
        return this.toString()
    }

    fun toRequestUrl(withPlatform: Boolean = true, withVersion: Boolean = true): String {

        if (withPlatform) {
            this.addPlatform()
        }
        if (withVersion) {
            this.addAppVer()
        }
        return this.toString()
    }

    override fun toString(): String {
        return if (!TextUtils.isEmpty(url)) {
            url
        } else {
            ""
        }
    }

    /**
     * The lookbehind matches key= only right after ? or &, ignoring case, up to the next &: on
     * "h?A=1&b=2", tryReplaceOrAdd("a", "3") gives "h?a=3&b=2"; a missing key is appended through
     * addEndStr.
     */
    fun tryReplaceOrAdd(key: String, value: String): Api {
        val regex = Regex("(?<=[?&])$key=[^&]*", RegexOption.IGNORE_CASE)
        if (regex.find(url) != null) {
            url = url.replace(regex, "$key=" + Uri.encode(value))
        } else {
            addEndStr("$key=" + Uri.encode(value))
        }
        return this
    }

    companion object {
        const val PAGE_SIZE = 20

        /** The static form some helpers call: the same as api.toRequestUrl(). */
        fun toRequestUrl(api: Api): String = api.toRequestUrl()
    }
}
