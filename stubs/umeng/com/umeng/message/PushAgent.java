// Stand-in for Umeng push (com.umeng.message): PushAgent. The served SDK (umsdk push/common) fails bytecode verification under Robolectric and needs native libraries and the Umeng push server, so this plain stand-in answers on the device: registration hands out a local device token, enabling succeeds, aliases and tags are kept in memory, and a message given to the message handler is shown by it.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TagManager tagManager = new TagManager();
    private final Map<String, String> aliases = new HashMap<>();
    private String deviceToken;
    private UHandler messageHandler = new UmengMessageHandler();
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
        if (deviceToken == null) deviceToken = "local-" + UUID.randomUUID().toString().replace("-", "");
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void enable(final IUmengCallback callback) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setMessageHandler(UHandler handler) {
        messageHandler = handler;
    }

    /** The handler that shows a received message. */
    public UHandler getMessageHandler() {
        return messageHandler;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean ok = deviceToken != null && alias != null && type != null;
        if (ok) aliases.put(type, alias);
        answer(callBack, ok, ok ? "" : "not registered");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean ok = alias != null && alias.equals(aliases.get(type));
        if (ok) aliases.remove(type);
        answer(callBack, ok, ok ? "" : "no such alias");
    }

    private void answer(final UTrack.ICallBack callBack, final boolean ok, final String message) {
        if (callBack == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(ok, message);
            }
        });
    }
}
