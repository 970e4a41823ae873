// Stand-in for Umeng push (com.umeng.message): UTrack, holder of the alias callback.
package com.umeng.message;

public final class UTrack {
    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
