/*
 * Crop actions on the image-optimize page: pick an aspect ratio, then save the crop.
 */
package cn.zaldemex.p.listener;

/**
 * 图片优化页的裁剪操作：选比例、保存裁剪
 */
public interface CropActionListener {

    void setCropAspectRatio(float ratio);

    void onSaveClick();
}
