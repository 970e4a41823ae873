// Stand-in for Alibaba Baichuan trade SDK (com.alibaba.baichuan): AlibcLogger, logs to logcat.
package com.alibaba.baichuan.trade.common.utils;

import android.util.Log;

public final class AlibcLogger {
    private AlibcLogger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
