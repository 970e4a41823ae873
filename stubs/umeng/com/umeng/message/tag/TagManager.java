// Stand-in for Umeng push (com.umeng.message): TagManager; without the push server no tag can be set or read, so every call reports failure.
package com.umeng.message.tag;

import android.os.Handler;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;

import java.util.List;

public class TagManager implements ITagManager {
    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    public void addTags(final TCallBack callBack, String... tags) {
        fail(callBack);
    }

    public void deleteTags(final TCallBack callBack, String... tags) {
        fail(callBack);
    }

    public void getTags(final TagListCallBack callBack) {
        if (callBack == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(false, null);
            }
        });
    }

    private void fail(final TCallBack callBack) {
        if (callBack == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(false, new ITagManager.Result("fail", PushAgent.UNAVAILABLE));
            }
        });
    }
}
