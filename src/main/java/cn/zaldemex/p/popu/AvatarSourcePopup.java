/*
 * Shows a sheet pinned to the bottom with two choice rows and a cancel row. Each choice dismisses
 * the sheet and then calls the listener. The listener's default methods form two forwarding
 * chains, so a page overrides whichever name it uses and still receives the click.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.zaldemex.p.R;

/**
 * 底部两项选择框（默认“拍照”“从本地照片选取”，文字可用 setItems 换掉）
 */
public class AvatarSourcePopup extends Dialog {

    /**
     * 各页面给这一步起了不同的名字；调用方调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface AvatarSourceListener {
        /**
         * First chain: the first row calls onTakePhoto, which forwards through onCameraClick and
         * onCameraSelected to onEdit. Overriding any one of them stops the forwarding at that
         * method.
         */
        default void onTakePhoto() {
            onCameraClick();
        }

        default void onCameraClick() {
            onCameraSelected();
        }

        default void onCameraSelected() {
            onEdit();
        }

        /**
         * End of the first chain. If a page overrides none of these methods, tapping the row only
         * closes the sheet.
         */
        default void onEdit() {
        }

        /**
         * Second chain: the second row calls onChoosePhoto, which forwards through onAlbumClick,
         * onGallerySelected and onPickFromAlbum to onDelete, whose default does nothing.
         */
        default void onChoosePhoto() {
            onAlbumClick();
        }

        default void onAlbumClick() {
            onGallerySelected();
        }

        default void onGallerySelected() {
            onPickFromAlbum();
        }

        default void onPickFromAlbum() {
            onDelete();
        }

        default void onDelete() {
        }
    }

    private final TextView firstView;
    private final TextView secondView;
    private AvatarSourceListener listener;

    public AvatarSourcePopup(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_option_list);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        firstView = findViewById(R.id.tv_first);
        secondView = findViewById(R.id.tv_second);
        firstView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onTakePhoto();
            }
        });
        secondView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onChoosePhoto();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Replaces only the row labels. The rows still call onTakePhoto and onChoosePhoto, so the
     * listener must map those to whatever the new texts mean.
     */
    public void setItems(String first, String second) {
        firstView.setText(first);
        secondView.setText(second);
    }

    public void setListener(AvatarSourceListener listener) {
        this.listener = listener;
    }
}
