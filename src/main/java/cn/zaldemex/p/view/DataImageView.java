/*
 * An ImageView that carries six extra properties, each read and written through a plain getter and
 * setter with no checks or side effects.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 富文本编辑器里的图片块和商品卡片的图：除了显示，还记着本地路径/位图、上传后的图片名，
 * 商品卡片则记着商品的标题、别名和图片（商品 id 用 View 的 id 记）
 */
public class DataImageView extends ImageView {

    /**
     * No constructor sets any of the six fields, so each starts null.
     */
    private String absolutePath;
    private Bitmap bitmap;
    private String url;
    private String title;
    private String alias;
    private String imageSrc;

    public DataImageView(Context context) {
        super(context);
    }

    public DataImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    /**
     * Stored as given; nothing here reads the file.
     */
    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Only stores the reference; what the view draws is unchanged, so callers must show the bitmap
     * separately.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Kept as given; nothing here uploads anything or loads from it.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Like the other fields, stored apart from the drawn image.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }
}
