// Stand-in for OkGo 3 (com.lzy.okgo): SPCookieStore, cookies kept per host in SharedPreferences across runs.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Each host's cookies are kept as Set-Cookie text lines under the host's key, not in OkGo's
 * serialized form, and a new cookie replaces one with the same name and path.
 */
public class SPCookieStore implements CookieStore {
    private final SharedPreferences prefs;

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> byName = new LinkedHashMap<>();
        for (Cookie c : loadCookie(url)) byName.put(c.name() + "|" + c.path(), c);
        for (Cookie c : cookies) byName.put(c.name() + "|" + c.path(), c);
        StringBuilder sb = new StringBuilder();
        long now = System.currentTimeMillis();
        for (Cookie c : byName.values()) {
            if (c.expiresAt() < now) continue;
            if (sb.length() > 0) sb.append('\n');
            sb.append(c.toString());
        }
        prefs.edit().putString(url.host(), sb.toString()).apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        String saved = prefs.getString(url.host(), "");
        if (saved.isEmpty()) return out;
        long now = System.currentTimeMillis();
        for (String line : saved.split("\n")) {
            Cookie c = Cookie.parse(url, line);
            if (c != null && c.expiresAt() >= now && c.matches(url)) out.add(c);
        }
        return out;
    }
}
