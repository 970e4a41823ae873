// Stand-in for Alibaba Baichuan trade SDK (com.alibaba.baichuan): AlibcTradeSDK; the Taobao trade service is outside this build, nothing to release.
package com.alibaba.baichuan.android.trade;

public final class AlibcTradeSDK {
    private AlibcTradeSDK() {
    }

    public static void destory() {
    }
}
