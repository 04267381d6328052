/*
 * Dialog showing one remote image. Tapping the image forwards to the listener and leaves the
 * dialog open. The close icon dismisses without notifying anyone.
 */
package cn.zaldemex.p.popu;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.app.utils.ImageLoader;

/**
 * 肤质页的盒子运营窗、问卷窗：一张图，点图确认，点叉关闭
 */
public class BoxWindowPopup extends Dialog {

    /**
     * Captured once in the constructor, so setImageUrl can load a different image into the same
     * view on every showing.
     */
    private final View ivImage;
    private BoxWindowListener boxWindowListener;

    /**
     * 各页面给这一步起了不同的名字；调用方调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface BoxWindowListener {
        default void onConfirm() {
            onBoxClick();
        }

        /**
         * End of the chain. With neither method overridden, tapping the image does nothing.
         */
        default void onBoxClick() {
        }
    }

    public BoxWindowPopup(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_box_window, null);
        setContentView(view);
        ivImage = view.findViewById(R.id.iv_box_window);
        ivImage.setOnClickListener(v -> {
            if (boxWindowListener != null) {
                boxWindowListener.onConfirm();
            }
        });
        view.findViewById(R.id.iv_box_window_close).setOnClickListener(v -> dismiss());
    }

    public void setImageUrl(String url) {
        // All loading work belongs to ImageLoader; this method only hands it the view and the URL.
        ImageLoader.displayImage(ivImage, url);
    }

    public void setBoxWindowListener(BoxWindowListener boxWindowListener) {
        this.boxWindowListener = boxWindowListener;
    }
}
