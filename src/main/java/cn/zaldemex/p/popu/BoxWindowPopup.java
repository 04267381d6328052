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

    private final View ivImage;
    private BoxWindowListener boxWindowListener;

    public interface BoxWindowListener {
        void onConfirm();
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
        ImageLoader.displayImage(ivImage, url);
    }

    public void setBoxWindowListener(BoxWindowListener boxWindowListener) {
        this.boxWindowListener = boxWindowListener;
    }
}
