// Stand-in for Alibaba Baichuan trade SDK (com.alibaba.baichuan): AlibcTaokeParams, the affiliate ids of a shop link.
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {
    public String pid;
    public String unionId;
    public String subPid;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }
}
