// Stand-in for Alibaba Baichuan trade SDK (com.alibaba.baichuan): AlibcShowParams, how a shop page is shown.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
}
