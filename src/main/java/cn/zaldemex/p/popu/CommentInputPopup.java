/*
 * Shows a bottom-sheet dialog of product actions whose handlers read fields set after
 * construction. init or setShareInfo supply type, scene, title and id; setLogBean supplies the log
 * data; the two listener setters supply the callbacks. Every action first dismisses the dialog,
 * then reports an event string or starts the follow-up work, so the setters must run before the
 * user taps. Share rows fetch share content asynchronously by id, channel and type, then pass the
 * result, with the channel and scene, to the share helper.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.zaldemex.app.utils.ItemClickListener;
import cn.zaldemex.app.utils.ShareHelper;
import cn.zaldemex.app.utils.ShareUtil;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.skin.JubaoActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.callback.ShareCallback;
import cn.zaldemex.p.model.ShareApi;

/**
 * 产品详情的“更多”面板：分享这个产品（选渠道后按类型和 id 取分享文案再分享），“纠错”（登录后报
 * go_jiucuo 并打开产品纠错），showAllEffect 为 true 时另有“查看全部成分功效”，点它报 go_all_composition 并交给 onSubmit。
 */
public class CommentInputPopup extends Dialog {

    /**
     * Called after the all-effect event is reported, when that row is tapped.
     */
    public interface OnSubmitListener {
        void onSubmit();
    }

    private final Activity activity;
    private final boolean noProductImage;
    private AliyunLogBean logBean;
    private String type;
    private int scene;
    private String title;
    private String id;
    private ItemClickListener<String> itemClickListener;
    private OnSubmitListener onSubmit;

    public CommentInputPopup(Activity activity, boolean noProductImage, boolean showAllEffect) {
        super(activity);
        this.activity = activity;
        this.noProductImage = noProductImage;
        // requestWindowFeature must come before setContentView, so the title is dropped first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_comment_input);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity with a full-width, wrap-height layout places the dialog as a sheet
            // along the lower edge of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        View allEffect = findViewById(R.id.tv_all_effect);
        // When showAllEffect is false the row is GONE, takes no space and cannot be tapped.
        allEffect.setVisibility(showAllEffect ? View.VISIBLE : View.GONE);
        allEffect.setOnClickListener(v -> {
            dismiss();
            if (itemClickListener != null) {
                itemClickListener.onItemClick("go_all_composition");
            }
            if (onSubmit != null) {
                onSubmit.onSubmit();
            }
        });
        // 纠错：先登录，再进入产品纠错
        findViewById(R.id.tv_jiucuo).setOnClickListener(v -> {
            dismiss();
            // When isLogin returns false, the dialog has already closed and nothing else happens
            // here. The go_jiucuo event is reported only for logged-in users, just before the
            // screen opens.
            if (UserUtils.isLogin(activity)) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick("go_jiucuo");
                }
                // id is parsed as an integer here, so this path expects init to have set a numeric
                // id string.
                JubaoActivity.start(activity, type, 1, title, Integer.valueOf(id), logBean);
            }
        });
        bindChannel(R.id.tv_share_weixin, ShareUtil.CHANNEL_WEIXIN);
        bindChannel(R.id.tv_share_circle, ShareUtil.CHANNEL_CIRCLE);
        bindChannel(R.id.tv_share_sina, ShareUtil.CHANNEL_SINA);
        bindChannel(R.id.tv_share_qq, ShareUtil.CHANNEL_QQ);
        bindChannel(R.id.tv_share_copy, ShareUtil.CHANNEL_COPY);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    /**
     * type 是分享对象的类型（goods、health_products），id 是它的 id
     */
    public void init(String type, int scene, String title, String id) {
        this.type = type;
        this.scene = scene;
        this.title = title;
        this.id = id;
    }

    /**
     * Same as init: both names set the same four share fields.
     */
    public void setShareInfo(String type, int scene, String title, String id) {
        init(type, scene, title, id);
    }

    public void setItemClickListener(ItemClickListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnSubmit(OnSubmitListener onSubmit) {
        this.onSubmit = onSubmit;
    }

    /**
     * Each share row is bound to its own channel constant, and the callback reuses that channel so
     * the fetched content matches the share target. id, type and scene are read at tap time, so a
     * later init call takes effect without rebinding.
     */
    private void bindChannel(int viewId, final int channel) {
        findViewById(viewId).setOnClickListener(v -> {
            dismiss();
            new ShareApi().getShareInfo(id, channel, type, new ShareCallback<ShareInfoBean>() {
                @Override
                public void onSuccess(ShareInfoBean data) {
                    new ShareHelper(activity).share(channel, data, "Share_Goods", scene, id, -1);
                }
            });
        });
    }
}
