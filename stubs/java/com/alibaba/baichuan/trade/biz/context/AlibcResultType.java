package com.alibaba.baichuan.trade.biz.context;

/**
 * Stand-in for the Alibaba Baichuan trade SDK (not served by any registry here): what a trade page did.
 */
public enum AlibcResultType {
    TYPECART, TYPEPAY
}
