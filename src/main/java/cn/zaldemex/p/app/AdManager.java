/*
 * Builds ad address strings from a position and an optional id. For example, position "home" and
 * id 5 give "ad/home/5", and buildUrl returns the same string. getAdCode and getPositionId return
 * the position unchanged. The load, show, release and destroy methods have empty bodies, so
 * calling them loads and shows nothing.
 */
package cn.zaldemex.p.app;

import android.app.Activity;
import android.content.Context;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 广告位（广告服务的替身）：广告地址按位置与内容 id 拼出，展示与加载不拉取任何广告
 */
public class AdManager {

    public static String getAdUrl(String position) {
        return "ad/" + position;
    }

    public static String getAdUrl(String position, Object id) {
        return getAdUrl(position) + "/" + id;
    }

    public static String buildUrl(String position, Object id) {
        return getAdUrl(position, id);
    }

    public static String getAdCode(String position) {
        return position;
    }

    public static String getPositionId(String position) {
        return position;
    }

    public static void release(Object host) {
    }

    public void load(Action1<Subscription> subscriptionSink) {
    }

    public void load(Activity activity, String adUrl) {
    }

    public void loadAd(Activity activity, String adUrl) {
    }

    public void show(Activity activity, String adUrl) {
    }

    public void showAd(Activity activity, String adUrl) {
    }

    public void onDestroy() {
    }
}
