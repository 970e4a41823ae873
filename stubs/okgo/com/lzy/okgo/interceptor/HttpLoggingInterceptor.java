// Stand-in for OkGo 3 (com.lzy.okgo): HttpLoggingInterceptor, logs each request's method, url, status and time.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;

/**
 * Always logs one line per call, never headers or bodies, unlike OkGo's, whose print level can add
 * them.
 */
public class HttpLoggingInterceptor implements Interceptor {
    private final Logger logger;
    private Level colorLevel = Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag == null || tag.isEmpty() ? "OkGo" : tag);
    }

    public void setColorLevel(Level level) {
        colorLevel = level;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        long start = System.nanoTime();
        try {
            okhttp3.Response response = chain.proceed(request);
            logger.log(colorLevel, "--> " + request.method() + " " + request.url() + " <-- " + response.code() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
            return response;
        } catch (IOException e) {
            logger.log(colorLevel, "--> " + request.method() + " " + request.url() + " failed: " + e);
            throw e;
        }
    }
}
