package com.alibaba.baichuan.trade.biz.context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Alibaba Baichuan trade SDK (not served by any registry here): the outcome of a trade page.
 */
public class AlibcTradeResult {

    public AlibcResultType resultType;
    public PayResult payResult = new PayResult();

    public static class PayResult {
        public List<String> paySuccessOrders = new ArrayList<>();
        public List<String> payFailedOrders = new ArrayList<>();
    }
}
