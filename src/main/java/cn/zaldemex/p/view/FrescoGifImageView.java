/*
 * Shows an image from a URL, either as an animated GIF or through a Fresco drawee, after applying
 * the requested size and toggling which of the two views is visible. The GIF view is inflated from
 * a ViewStub on first use and reused afterwards. GIFs are cached as files named after the URL in
 * the cache directory: an existing file is decoded directly, and otherwise FrescoLoader is called
 * with that path and its result is applied on the UI thread. Other URLs go to the drawee with a
 * default placeholder, while empty or dotless URLs show only the default image.
 */
package cn.zaldemex.p.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.LogUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;

import p.jing.cn.frescohelper.FrescoLoader;
import p.jing.cn.frescohelper.listener.ImageResultCallback;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@SuppressLint("AppCompatCustomView")
public class FrescoGifImageView extends FrameLayout {
    private ViewStub gifViewStub;
    private GifImageView gifView;
    private SimpleDraweeView frescoView;

    public FrescoGifImageView(Context context) {
        this(context, null);
    }

    public FrescoGifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrescoGifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this FrameLayout with attach set to true, then looks up the stub
     * and the drawee that the layout must contain.
     */
    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_fresco_gif_image_view, this, true);
        gifViewStub = (ViewStub) view.findViewById(R.id.vs_gif_image);
        frescoView = (SimpleDraweeView) view.findViewById(R.id.iv_top_list_grid);
    }

    public void setImage(String url, int width, int height, int defaultResId) {
        // The existing layout params are changed in place, so the view must already have them, as
        // it does once it is added to a parent. No setLayoutParams call follows.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // A URL is treated as an image path only if it is non-empty and contains a dot. A GIF is
        // picked solely by a case-sensitive "gif" ending.
        if (!TextUtils.isEmpty(url) && url.contains(".")) {
            if (url.endsWith("gif")) {
                // A ViewStub can be inflated only once; after that, gifView holds the result and
                // the stub is not used for it again.
                if (gifView == null && gifViewStub != null) {
                    gifView = (GifImageView) gifViewStub.inflate();
                }
                if (gifView != null) {
                    gifView.setVisibility(View.VISIBLE);
                }
                frescoView.setVisibility(View.GONE);
                // Slashes and colons become dashes to form one flat file name; for example,
                // "a/b:c.gif" becomes "a-b-c.gif".
                final String newurl = url.replaceAll("/", "-").replace(":", "-");
                String cacheDirPath = getCacheDirectory(getContext()) + "/" + newurl;
                final File file = new File(cacheDirPath);
                if (file.exists()) {
                    try {
                        if (file.getAbsolutePath() != null) {
                            GifDrawable gifDrawable = new GifDrawable(file.getAbsolutePath());
                            gifView.setImageDrawable(gifDrawable);
                        } else {
                            gifView.setImageResource(ImageUtils.ImageLoader.getDefaultImageRes(defaultResId));
                        }
                    } catch (IOException e) {
                        LogUtils.error(e.getMessage() + "");
                        // An unreadable cached file is deleted, so the next call for this URL
                        // takes the load path instead of failing on the same file.
                        file.delete();
                        gifView.setImageResource(ImageUtils.ImageLoader.getDefaultImageRes(defaultResId));
                    }
                } else {
                    FrescoLoader.with(getContext()).url(url).callback(new ImageResultCallback(file.getAbsolutePath()) {
                        @Override
                        public void onResult(final String filePath) {
                            // Posting to the drawee view runs the GIF update on the UI thread. A
                            // null path from the loader shows the default image instead.
                            frescoView.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (filePath != null) {
                                            GifDrawable gifDrawable = new GifDrawable(filePath);
                                            gifView.setImageDrawable(gifDrawable);
                                        } else {
                                            gifView.setImageResource(ImageUtils.ImageLoader.getDefaultImageRes(defaultResId));
                                        }
                                    } catch (IOException e) {
                                        LogUtils.error(e.getMessage() + "");
                                    }
                                }
                            });
                        }
                    }).load();
                }
            } else {
                // Setting a ViewStub that has not been inflated to GONE does not inflate it. Both
                // the stub and any inflated GIF view are hidden here.
                if (gifViewStub != null && gifViewStub.getVisibility() != View.GONE) {
                    gifViewStub.setVisibility(View.GONE);
                }
                if (gifView != null) {
                    gifView.setVisibility(View.GONE);
                }
                frescoView.setVisibility(View.VISIBLE);
                GenericDraweeHierarchy hierarchy = frescoView.getHierarchy();
                if (hierarchy != null) {
                    int resId = ImageUtils.ImageLoader.getDefaultImageRes(defaultResId);
                    hierarchy.setPlaceholderImage(resId);
                    hierarchy.setFailureImage(resId);
                    // Placeholder and failure images share the same default resource, and the
                    // image is center-cropped to fill the requested size.
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                }
                // 云存储图片的压缩处理通过添加的后缀参数设置
                ImageUtils.ImageLoader.displayResizedImage(frescoView, url + AppConstants.IMAGE_STYLE_SUFFIX, width, height, defaultResId);
            }
        } else {
            // Same view setup as the non-GIF branch, except that only the default image is loaded.
            if (gifViewStub != null && gifViewStub.getVisibility() != View.GONE) {
                gifViewStub.setVisibility(View.GONE);
            }
            if (gifView != null) {
                gifView.setVisibility(View.GONE);
            }
            frescoView.setVisibility(View.VISIBLE);
            GenericDraweeHierarchy hierarchy = frescoView.getHierarchy();
            if (hierarchy != null) {
                int resId = ImageUtils.ImageLoader.getDefaultImageRes(defaultResId);
                hierarchy.setPlaceholderImage(resId);
                hierarchy.setFailureImage(resId);
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            }
            ImageUtils.ImageLoader.loadDefaultImage(frescoView, width, height, defaultResId);
        }
    }

    /**
     * Uses the internal cache directory only when external storage is not mounted and is
     * removable. In every other case the external cache directory is used.
     */
    public String getCacheDirectory(Context context) {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()
                ? context.getCacheDir().getPath() : context.getExternalCacheDir().getPath();
    }
}
