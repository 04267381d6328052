package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

/**
 * Stand-in for the Alibaba Baichuan trade SDK (not served by any registry here): the affiliate parameters of a trade page.
 */
public class AlibcTaokeParams {

    public String adzoneid;
    public String pid;
    public String subPid;
    public Map<String, String> extraParams;
}
