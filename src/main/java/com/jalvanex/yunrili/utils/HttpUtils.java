/*
 * Sets up a shared OkHttp client and registers it with OkGo. The other methods are thin GET and
 * POST wrappers, plus helpers that turn a response into its body or null. init must run first,
 * because the request methods go through the OkGo singleton it configures. The extract helpers
 * give null for a missing, failed or empty response, so callers check a single value instead of
 * several conditions.
 */
package com.jalvanex.yunrili.utils;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.request.GetRequest;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Http API
 *
 */


public final class HttpUtils {


    private static OkHttpClient httpClient;

    public static void init(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("");
        // The logging interceptor writes its request and response lines at the WARNING log level.
        loggingInterceptor.setColorLevel(Level.WARNING);
        builder.addInterceptor(loggingInterceptor);

        //全局的读取超时时间
        builder.readTimeout(30000, TimeUnit.MILLISECONDS);
        //全局的写入超时时间
        builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
        //全局的连接超时时间
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
        //持久化
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(application)));

        httpClient = builder.build();

        // The same client is handed to OkGo. A retry count of 1 allows one extra attempt after a
        // failed request.
        OkGo.getInstance().setOkHttpClient(httpClient)
                .setRetryCount(1)
                .init(application);
    }

    public static void getStringWithTag(String url, StringCallback callback, Object tag) {
        // The tag groups requests so that OkGo can cancel all requests with that tag at once, for
        // example when a screen closes.
        GetRequest request = OkGo.get(url).tag(tag);
        request.execute(callback);
    }

    public static void getString(String url, StringCallback callback) {
        OkGo.get(url).execute(callback);
    }

    public static <T>  void getWithTag(String url, com.kunminx.architecture.data.a.a_2<T> callback, Object tag) {
        GetRequest request = OkGo.get(url).tag(tag);
        request.execute(callback);
    }

    public static <T> void get(String url, com.kunminx.architecture.data.a.a_2<T> callback) {
        OkGo.get(url).execute(callback);
    }

    /**
     * This blocks the calling thread until the response arrives. Any failure, including network
     * errors, returns null.
     */
    public static Response getSync(String url) {
        try {
            GetRequest request = OkGo.get(url);
            return request.execute();
        } catch (Exception e) {
            return null;
        }
    }

    public static <T>  void post(String url, com.kunminx.architecture.data.a.a_2<T> callback) {
        OkGo.post(url).execute(callback);
    }



    /**
     * Null means the response is missing, the request was unsuccessful, or StringUtils does not
     * treat the body as non-empty.
     */
    public static String extractText(com.lzy.okgo.model.Response<String> response) {
        if (response == null || !response.isSuccessful() || !StringUtils.isNotEmpty(response.body())) {
            return null;
        }
        return response.body();
    }

    public static <T> T extractBody(com.lzy.okgo.model.Response<T> response) {
        if (response == null || !response.isSuccessful() || response.body()==null) {
            return null;
        }
        return response.body();
    }




    /**
     * Unlike extractText, this works on a raw okhttp3 Response, such as the one getSync returns.
     */
    public static String extractString(@Nullable okhttp3.Response response) {
        try {
            if (response != null && response.isSuccessful() && response.body() != null) {
                // string() reads the whole body and closes it, so the body cannot be read a second
                // time.
                String responseString = response.body().string();
                if (TextUtils.isEmpty(responseString)) {
                    return null;
                }
                return responseString;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
