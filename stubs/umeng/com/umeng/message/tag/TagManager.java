// Stand-in for Umeng push (com.umeng.message): TagManager; the device's tags are kept in memory (there is no push server to keep them).
package com.umeng.message.tag;

import android.os.Handler;
import android.os.Looper;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager implements ITagManager {
    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> tags = new LinkedHashSet<>();

    public void addTags(final TCallBack callBack, String... added) {
        tags.addAll(Arrays.asList(added));
        done(callBack);
    }

    public void deleteTags(final TCallBack callBack, String... deleted) {
        tags.removeAll(Arrays.asList(deleted));
        done(callBack);
    }

    public void getTags(final TagListCallBack callBack) {
        if (callBack == null) return;
        final List<String> list = new ArrayList<>(tags);
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(true, list);
            }
        });
    }

    private void done(final TCallBack callBack) {
        if (callBack == null) return;
        final String remain = String.valueOf(tags.size());
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(true, new ITagManager.Result("ok", remain));
            }
        });
    }
}
