/*
 * Bottom-sheet dialog that only picks a channel. A channel tap stores the channel in shareType,
 * closes the sheet and tells ShareTypeListener. The page then gets share data and calls share or
 * setShareInfo; both use the stored channel, so they must follow a channel tap. Screenshot and
 * report entries close the sheet and call their own listeners. A listener set through
 * setOnShareDismissListener fires on every close, including those.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.zaldemex.app.utils.ShareHelper;
import cn.zaldemex.app.utils.ShareUtil;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;

/**
 * 底部分享面板：点渠道后交给 ShareTypeListener，页面取到分享信息再调 share(...) 按所选渠道分享。
 * 可选“截长图”与“举报”两项。
 */
public class SharePopup2 extends Dialog {

    public interface ShareTypeListener {
        void onShareTypeSelected(int type);
    }

    public interface ShareDismissListener {
        void onDismiss();
    }

    public interface ReportListener {
        void onReportClick();
    }

    public interface OnScreenshotListener {
        void onScreenshot();
    }

    private final Activity activity;
    private final View screenshotView;
    private ShareTypeListener shareTypeListener;
    private ReportListener reportListener;
    private OnScreenshotListener screenshotListener;
    /**
     * The last channel tapped. It stays 0 until a channel is chosen, and it is kept across later
     * shows of the same dialog.
     */
    private int shareType;

    public SharePopup2(Activity activity) {
        this(activity, false);
    }

    /**
     * showReport 为 true 时显示“举报”
     */
    public SharePopup2(Activity activity, boolean showReport) {
        super(activity);
        this.activity = activity;
        // This has to come before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_share);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        bindChannel(R.id.tv_share_weixin, ShareUtil.CHANNEL_WEIXIN);
        bindChannel(R.id.tv_share_circle, ShareUtil.CHANNEL_CIRCLE);
        bindChannel(R.id.tv_share_sina, ShareUtil.CHANNEL_SINA);
        bindChannel(R.id.tv_share_qq, ShareUtil.CHANNEL_QQ);
        bindChannel(R.id.tv_share_qzone, ShareUtil.CHANNEL_QZONE);
        bindChannel(R.id.tv_share_copy, ShareUtil.CHANNEL_COPY);
        screenshotView = findViewById(R.id.tv_share_screenshot);
        screenshotView.setOnClickListener(v -> {
            dismiss();
            if (screenshotListener != null) {
                screenshotListener.onScreenshot();
            }
        });
        View reportView = findViewById(R.id.tv_share_report);
        reportView.setVisibility(showReport ? View.VISIBLE : View.GONE);
        reportView.setOnClickListener(v -> {
            dismiss();
            if (reportListener != null) {
                reportListener.onReportClick();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    private void bindChannel(int viewId, final int channel) {
        findViewById(viewId).setOnClickListener(v -> {
            // The channel is stored before the listener runs, so a share call made from inside
            // onShareTypeSelected uses this channel.
            shareType = channel;
            dismiss();
            if (shareTypeListener != null) {
                shareTypeListener.onShareTypeSelected(channel);
            }
        });
    }

    public void setShareTypeListener(ShareTypeListener listener) {
        this.shareTypeListener = listener;
    }

    public void setOnShareDismissListener(final ShareDismissListener listener) {
        // Passing null clears the dialog's dismiss listener. Otherwise the listener is wrapped so
        // callers get a callback with no arguments. Either way, this replaces any
        // OnDismissListener set earlier on this dialog.
        setOnDismissListener(listener == null ? null : new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
    }

    public void setReportListener(ReportListener listener) {
        this.reportListener = listener;
    }

    public void setOnScreenshotListener(OnScreenshotListener listener) {
        this.screenshotListener = listener;
    }

    /**
     * 是否显示“截长图”
     */
    public void setScreenshotEnabled(boolean enabled) {
        screenshotView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 按所选渠道分享，并记下分享事件
     */
    public void share(ShareInfoBean info, String event, int scene, String businessId, int fromPageId) {
        // A new ShareHelper is built for each call. It gets the stored channel plus the event data
        // for logging.
        new ShareHelper(activity).share(shareType, info, event, scene, businessId, fromPageId);
    }

    /**
     * 按所选渠道分享，不记事件
     */
    public void setShareInfo(ShareInfoBean info) {
        // Same as share, but it goes straight to ShareUtil with no event data.
        ShareUtil.share(activity, info, shareType);
    }
}
