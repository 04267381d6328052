/*
 * Reposts every broadcast it receives to RxBus as code 49 with an empty message; the intent is
 * never read, so the filter it is registered with alone decides when that happens.
 */
package cn.zaldemex.p.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;

/**
 * 网络状态变化（以太网、移动网络、WiFi）时通过 RxBus 49 通知首页
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RxBus.getInstance().post(49, new RxBusBaseMessage());
    }
}
