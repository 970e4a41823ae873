// Stand-in for Umeng push (com.umeng.message): PushAgent. The served SDK (umsdk push/common) fails bytecode verification under Robolectric and needs native libraries and the Umeng push server, so registration, enabling and aliases report failure here.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.tag.TagManager;

public class PushAgent {
    public static final String UNAVAILABLE = "Umeng push service is not available in this build";
    private static PushAgent instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TagManager tagManager = new TagManager();
    private UHandler messageHandler;
    private int displayNotificationNumber;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void onAppStart() {
    }

    public void setPushCheck(boolean check) {
    }

    public void register(final IUmengRegisterCallback callback) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", UNAVAILABLE);
            }
        });
    }

    public void enable(final IUmengCallback callback) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", UNAVAILABLE);
            }
        });
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setMessageHandler(UHandler handler) {
        messageHandler = handler;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliasFailed(callBack);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliasFailed(callBack);
    }

    private void aliasFailed(final UTrack.ICallBack callBack) {
        if (callBack == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(false, UNAVAILABLE);
            }
        });
    }
}
