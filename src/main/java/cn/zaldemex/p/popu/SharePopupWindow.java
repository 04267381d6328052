/*
 * Bottom-sheet dialog with four channels. A tap stores the channel and tells the listener, but
 * keeps the sheet open. When the page has the share data it calls setShareInfo, which shares over
 * the stored channel and then closes the sheet.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.zaldemex.app.utils.ShareUtil;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;

/**
 * 底部分享面板：选中渠道后交给监听者去取分享信息，信息到达（setShareInfo）后按该渠道分享并关闭。
 */
public class SharePopupWindow extends Dialog {
    private final Activity activity;
    private ShareTypeListener listener;
    private int shareType;

    public interface ShareTypeListener {
        void onShareType(int type);
    }

    public SharePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_share_window);
        Window window = getWindow();
        if (window != null) {
            // Color 0 is fully transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        bind(R.id.tv_share_wechat, ShareUtil.CHANNEL_WEIXIN);
        bind(R.id.tv_share_moments, ShareUtil.CHANNEL_CIRCLE);
        bind(R.id.tv_share_weibo, ShareUtil.CHANNEL_SINA);
        bind(R.id.tv_share_copy, ShareUtil.CHANNEL_COPY);
        findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
    }

    private void bind(int viewId, final int type) {
        View view = findViewById(viewId);
        view.setOnClickListener(v -> {
            // This is overwritten on every tap. If the user taps two channels before the data
            // arrives, the later one is used.
            shareType = type;
            if (listener != null) {
                listener.onShareType(type);
            }
        });
    }

    public void setOnShareTypeListener(ShareTypeListener listener) {
        this.listener = listener;
    }

    public void setShareInfo(ShareInfoBean bean) {
        // shareType is still 0 here if no channel has been tapped yet.
        ShareUtil.share(activity, bean, shareType);
        dismiss();
    }
}
