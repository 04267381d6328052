/*
 * Opens product and promotion links, either through the AlibcTrade SDK or as plain VIEW intents.
 * The shopping open* methods ask KeyboardUtils.isAppInstalled which packages are present, pick an
 * open mode from the class constants, and pass it to showTrade. showTrade builds the show
 * parameters, the page, the extra parameters and the fixed affiliate parameters, then calls
 * AlibcTrade.show. openJd, openAlipay and openWeChat instead hand their URL to openUrl, and only
 * when the target package is reported installed. DemoTradeCallback turns SDK results into toasts.
 */
package cn.zaldemex.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.zaldemex.p.app.App;
import cn.zaldemex.p.bean.newbean.UserInfo;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.HashMap;

/**
 * cps 工具类
 */

public class CpsUtil {

    /**
     * These keys are what showTrade's switch matches; TYPE_H5 and any unmatched string both take
     * the default H5 branch.
     */
    private final static String TYPE_H5="H5";
    private final static String TMALL="tmall";
    private final static String TYPE_TAOBAO="taobao";
    private final static String TYPE_AUTO="auto";

    /**
     * itemType 0 opens skuUrl as a generic page, and any other value opens it as a detail page.
     * Any exception raised while building or showing is printed and swallowed, so callers get no
     * signal of failure.
     */
    private static void showTrade(Activity activity, String skuUrl, int itemType, String type, String productId){
        AlibcShowParams alibcShowParams=null;
        try {
         // The public callers pass only the class constants here, so type is never null on those
         // paths.
         switch (type){
            case TYPE_TAOBAO:
                // Native mode with a client type aims the SDK at one app's scheme, while the auto
                // case sets no client type.
                alibcShowParams = new AlibcShowParams(OpenType.Native, false);
                alibcShowParams.setClientType("taobao_scheme");
                break;
            case TMALL:
                alibcShowParams = new AlibcShowParams(OpenType.Native, false);
                alibcShowParams.setClientType("tmall_scheme");
                break;
            case TYPE_AUTO:
                alibcShowParams = new AlibcShowParams(OpenType.Auto, false);
                break;
            case TYPE_H5:
            default:
                alibcShowParams = new AlibcShowParams(OpenType.H5, false);
            }
            AlibcBasePage alibcPage = null;
            if(itemType==0){
                alibcPage = new AlibcPage(skuUrl);
            }else{
                alibcPage = new AlibcDetailPage(skuUrl);
            }

            // The product id is always sent, even when null. The user id key is added only when
            // UserUtils.getUserInfo returns non-null; otherwise it is left out rather than set to
            // null.
            HashMap<String, String> exParams = new HashMap<>();

            exParams.put("isv_code", "appisvcode");
            exParams.put("productId_android", productId);
            UserInfo userInfo=UserUtils.getUserInfo();
            if(userInfo!=null){
                exParams.put("userId_android", String.valueOf(UserUtils.getUserId(userInfo)));
            }

            // The affiliate parameters are identical for every call, and subPid reuses the pid
            // value.
            AlibcTaokeParams taokeParams = new AlibcTaokeParams();
            taokeParams.adzoneid = "YOUR_ADZONE_ID";
            taokeParams.pid = "YOUR_PID";
            taokeParams.subPid = "YOUR_PID";
            taokeParams.extraParams = new HashMap<String, String>();
            taokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");

            // The success callback does nothing and failures are only logged, so the calling
            // screen hears nothing back either way.
            AlibcTrade.show(activity,alibcPage,alibcShowParams,taokeParams,exParams,new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult tradeResult) {


                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.log("初始化失败,错误码="+code+" / 错误消息="+msg);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The int type parameter is forwarded as showTrade's itemType, not as the open mode. A missing
     * package falls back straight to H5.
     */
    public static void openTaobao(Activity activity, String skuUrl , int type , String productId) {

        boolean installTaobao=KeyboardUtils.isAppInstalled(activity,"com.taobao.taobao");

        if(installTaobao){
            showTrade(activity,skuUrl,type,TYPE_TAOBAO,productId);
        }else{
            showTrade(activity,skuUrl,type,TYPE_H5,productId);
        }

    }


    /**
     * Tries the modes in the order tmall, then taobao, then H5, checking the next package only
     * when the previous one is reported missing.
     */
    public static void openTmallFirst(Activity activity, String skuUrl , int type , String productId) {

        boolean installTmall=KeyboardUtils.isAppInstalled(activity,"com.tmall.wireless");
        if(installTmall){
            showTrade(activity,skuUrl,type,TMALL,productId);
        }else{
            boolean installTaobao=KeyboardUtils.isAppInstalled(activity,"com.taobao.taobao");
            if(installTaobao){
                showTrade(activity,skuUrl,type,TYPE_TAOBAO,productId);
            }else{
                showTrade(activity,skuUrl,type,TYPE_H5,productId);
            }
        }

    }




    /**
     * Same cascade as openTmallFirst but with the first two checks swapped, so taobao wins when
     * both packages are present.
     */
    public static void openTaobaoFirst(Activity activity, String skuUrl , int type , String productId) {

        boolean installTaobao=KeyboardUtils.isAppInstalled(activity,"com.taobao.taobao");
        if(installTaobao){
            showTrade(activity,skuUrl,type,TYPE_TAOBAO,productId);
        }else{
            boolean installTmall=KeyboardUtils.isAppInstalled(activity,"com.tmall.wireless");
            if(installTmall){
                showTrade(activity,skuUrl,type,TMALL,productId);
            }else{
                showTrade(activity,skuUrl,type,TYPE_H5,productId);
            }
        }
    }





    /**
     * When the package is not reported installed, nothing happens at all; there is no web
     * fallback, unlike the shopping methods.
     */
    public static void openJd(Activity activity, String u_jd ) {
        boolean installJD=KeyboardUtils.isAppInstalled(activity,"com.jingdong.app.mall");
        if(installJD){
            openUrl(activity,u_jd);
        }
    }


    public static void openAlipay(Activity activity, String alipay_url) {
        boolean alipay=KeyboardUtils.isAppInstalled(activity,"com.eg.android.AlipayGphone");
        if(alipay){
            openUrl(activity,alipay_url);
        }
    }


    public static void openWeChat(Activity activity, String weixin_url) {

        boolean weixin=KeyboardUtils.isAppInstalled(activity,"com.tencent.mm");
        if(weixin){
            openUrl(activity,weixin_url);
        }

    }


    /**
     * resolveActivity returning null means no app handles the URI, and the call then silently does
     * nothing instead of throwing ActivityNotFoundException. A null url makes Uri.parse throw, and
     * that exception is caught and only logged.
     */
    public static void openUrl(Activity activity, String url){
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }catch (Exception e){
            LogUtils.log(e.getMessage());
        }
    }

    /**
     * This is a non-static inner class, so creating one needs a CpsUtil instance. Cart results and
     * pay results each show a toast through the application context; other result types show
     * nothing.
     */
    public class DemoTradeCallback implements AlibcTradeCallback {
        @Override
        public void onFailure(int code, String msg) {
            Toast.makeText(App.getContext(), "电商SDK出错,错误码=" + code + " / 错误消息=" + msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onTradeSuccess(AlibcTradeResult tradeResult) {
            //交易成功回调
            if(tradeResult.resultType.equals(AlibcResultType.TYPECART)){
                Toast.makeText(App.getContext(), "加购成功", Toast.LENGTH_SHORT).show();
            }else if(tradeResult.resultType.equals(AlibcResultType.TYPEPAY)){
                Toast.makeText(App.getContext(), "支付成功,成功订单号为" + tradeResult.payResult.paySuccessOrders, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
