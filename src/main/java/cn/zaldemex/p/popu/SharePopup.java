/*
 * Bottom-sheet dialog that shares a link over six channels, using data pushed in by setShareData.
 * It can also log an event set by setEventData. The setters must run before the user taps, because
 * each tap reads the fields at that moment; unset fields go on as null or 0. In report mode, a
 * report entry checks login and then opens the report screen with the values from setReportInfo.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.zaldemex.app.utils.ShareUtil;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

/**
 * 分享一个固定链接的底部面板。mode 为 1 时多一个“举报”，举报内容由 setReportInfo 给出。
 */
public class SharePopup extends Dialog {

    public static final int MODE_REPORT = 1;

    private final Activity activity;
    private String url;
    private String title;
    private String desc;
    private String image;
    private int contentType;
    private String event;
    private int scene;
    private String businessId;
    private String reportType;
    private int reportAction;
    private String reportTitle;
    private int reportId;

    public SharePopup(Activity activity, int mode) {
        super(activity);
        this.activity = activity;
        // This must come before setContentView, because the platform rejects window feature
        // requests made after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_share);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity with full width and wrapped height makes the dialog sit as a sheet
            // along the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        bindChannel(R.id.tv_share_weixin, ShareUtil.CHANNEL_WEIXIN);
        bindChannel(R.id.tv_share_circle, ShareUtil.CHANNEL_CIRCLE);
        bindChannel(R.id.tv_share_sina, ShareUtil.CHANNEL_SINA);
        bindChannel(R.id.tv_share_qq, ShareUtil.CHANNEL_QQ);
        bindChannel(R.id.tv_share_qzone, ShareUtil.CHANNEL_QZONE);
        bindChannel(R.id.tv_share_copy, ShareUtil.CHANNEL_COPY);
        View reportView = findViewById(R.id.tv_share_report);
        // Any mode other than MODE_REPORT hides the report entry.
        reportView.setVisibility(mode == MODE_REPORT ? View.VISIBLE : View.GONE);
        reportView.setOnClickListener(v -> {
            // The sheet closes even when the user is not logged in. The intent is only sent when
            // checkLogin returns true.
            dismiss();
            if (UserUtils.checkLogin(activity)) {
                //举报页（与 JubaoActivity.start 相同的参数）
                Intent intent = new Intent().setClassName(activity, "cn.zaldemex.p.activity.skin.JubaoActivity");
                intent.putExtra("actionname", reportType);
                intent.putExtra("action", reportAction);
                intent.putExtra("title", reportTitle);
                intent.putExtra("actionid", reportId);
                intent.putExtra("AliyunLogBean", new AliyunLogBean());
                activity.startActivity(intent);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    private void bindChannel(int viewId, final int channel) {
        findViewById(viewId).setOnClickListener(v -> {
            // The order is: close the sheet, share, then log.
            dismiss();
            ShareUtil.shareLink(activity, channel, url, title, desc);
            if (!TextUtils.isEmpty(event)) {
                // The label format is scene_channel_contentType_businessId. For example, scene 2,
                // a channel constant of 1, contentType 3 and businessId "88" give "2_1_3_88". A
                // null businessId appears as "null".
                EventTracker.onEvent(activity, event, scene + "_" + channel + "_" + contentType + "_" + businessId);
            }
        });
    }

    /**
     * contentType 是分享内容的种类（商品、文章、清单...）
     */
    public void setShareData(String url, String title, String desc, String image, int contentType) {
        this.url = url;
        this.title = title;
        this.desc = desc;
        this.image = image;
        this.contentType = contentType;
    }

    public void setEventData(String event, int scene, String businessId) {
        this.event = event;
        this.scene = scene;
        this.businessId = businessId;
    }

    public void setReportInfo(String type, int action, String title, int id) {
        this.reportType = type;
        this.reportAction = action;
        this.reportTitle = title;
        this.reportId = id;
    }
}
