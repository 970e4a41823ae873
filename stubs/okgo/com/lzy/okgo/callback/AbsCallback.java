// Stand-in for OkGo 3 (com.lzy.okgo): AbsCallback, the base of the app's callbacks (errors ignored unless overridden).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Callback<T> {
    @Override
    public void onError(Response<T> response) {
        Throwable t = response == null ? null : response.getException();
        if (t != null) t.printStackTrace();
    }
}
