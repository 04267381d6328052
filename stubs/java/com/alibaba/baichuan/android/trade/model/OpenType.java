package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Alibaba Baichuan trade SDK (not served by any registry here): how a trade page is opened.
 */
public enum OpenType {
    Auto, Native, H5
}
