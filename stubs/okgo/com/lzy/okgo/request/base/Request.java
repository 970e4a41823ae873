// Stand-in for OkGo 3 (com.lzy.okgo): Request, the shared builder (headers, params, tag) and its sync/async execution over OkHttp.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();
    protected Object tag;

    /**
     * Unlike OkGo, whose Request constructor also takes in the common headers and params set on
     * OkGo (and its default language and user-agent headers), this stub starts with both empty.
     */
    protected Request(String url) {
        this.url = url;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder generateRequest();

    protected okhttp3.Request build() {
        okhttp3.Request.Builder b = generateRequest();
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) b.header(e.getKey(), e.getValue());
        if (tag != null) b.tag(tag);
        return b.build();
    }

    /** Runs the request on the calling thread. */
    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(build()).execute();
    }

    /** Runs the request on OkHttp's threads, retrying failed connections, and reports on the main thread. */
    public void execute(final Callback<?> callback) {
        // Unlike OkGo, which calls the callback's onStart before the call and onFinish after the
        // result, this stub only ever calls onSuccess or onError.
        final Callback<Object> cb = (Callback<Object>) callback;
        final OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        final okhttp3.Request request;
        try {
            request = build();
        } catch (RuntimeException e) {
            deliver(cb, Response.error(e, null));
            return;
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            int retries = 0;

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                if (retries < OkGo.getInstance().getRetryCount()) {
                    retries++;
                    call.clone().enqueue(this);
                    return;
                }
                deliver(cb, Response.error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                if (call.isCanceled()) return;
                if (!response.isSuccessful()) {
                    response.close();
                    deliver(cb, Response.error(new IOException("HTTP " + response.code() + " " + response.message()), response));
                    return;
                }
                try {
                    deliver(cb, Response.success(cb.convertResponse(response), response));
                } catch (Throwable t) {
                    deliver(cb, Response.error(t, response));
                }
            }
        });
    }

    private static void deliver(final Callback<Object> cb, final Response<Object> r) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (r.isSuccessful()) cb.onSuccess(r);
                else cb.onError(r);
            }
        });
    }
}
