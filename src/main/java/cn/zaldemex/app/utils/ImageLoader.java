/*
 * Shows images on views through two private paths. showUrl handles strings: existing local files
 * are decoded directly, and anything else is handed to Universal Image Loader after a light-gray
 * placeholder is shown. showRes handles drawable resources. Each display and load overload reduces
 * to one of these two paths. Every use of Universal Image Loader checks isInited first, so before
 * the app initializes it a URL shows only the placeholder, the cache size reads 0 and clearing
 * does nothing.
 */
package cn.zaldemex.app.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import cn.zaldemex.p.R;

/**
 * 图片显示。网络图片先显示占位色，再交给 universal-image-loader（App 启动时初始化）；
 * 本地文件直接解码，资源图直接设置。type 为占位图样式，宽高参数只作显示尺寸的提示，不裁剪。
 */
public class ImageLoader {

    private static final int PLACEHOLDER_COLOR = Color.rgb(0xEE, 0xEE, 0xEE);

    public static void displayImage(View view, String url) {
        showUrl(view, url);
    }

    /** type 为默认图样式 */
    public static void displayDefaultImage(View view, int type) {
        showRes(view, getDefaultImageRes(type));
    }

    public static void loadResource(View view, int resId) {
        showRes(view, resId);
    }

    public static void displayThumbnail(View view, String url, int type) {
        showUrl(view, url);
    }

    public static void loadImageWithType(View view, String url, int type) {
        showUrl(view, url);
    }

    public static void displayCircle(View view, int resId, int size) {
        showRes(view, resId);
    }

    public static void loadResource(View view, int resId, int size) {
        showRes(view, resId);
    }

    public static void displayResizedImage(View view, String url, float width, float height, int type) {
        showUrl(view, url);
    }

    public static void displayBackgroundImage(View view, String url, int width, int height) {
        showUrl(view, url);
    }

    public static void loadRoundedImage(View view, String url, int width, int height) {
        showUrl(view, url);
    }

    public static void loadResource(View view, int resId, int width, int height) {
        showRes(view, resId);
    }

    public static void loadDefaultImage(View view, int width, int height, int type) {
        showRes(view, getDefaultImageRes(type));
    }

    /**
     * 占位图
     */
    public static int getDefaultImageRes(int type) {
        // Every type value maps to the same drawable, so all placeholder styles look alike.
        return R.drawable.image_product_no;
    }

    /**
     * Tab 图标：选中与否都用传入的图，未选中时半透明
     */
    public static void setIcon(View view, boolean selected, Context context, int resId) {
        // A TextView gets the icon as a top compound drawable at its intrinsic size; other views
        // go through showRes. Alpha applies to the whole view, so a TextView's label dims along
        // with its icon.
        if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        } else {
            showRes(view, resId);
        }
        view.setAlpha(selected ? 1f : 0.5f);
    }

    public static void setMaxLength(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public static long getCacheSize() {
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            return 0;
        }
        // Only the on-disk cache directory of Universal Image Loader is measured; the memory cache
        // is not counted.
        File dir = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().getDirectory();
        return sizeOf(dir);
    }

    public static void clearCaches() {
        if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
        }
    }

    /**
     * Returns a file's length, or the recursive total of all files under a directory. A null or
     * missing path counts as 0, and a directory whose listing returns null adds nothing.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void showRes(View view, int resId) {
        if (view == null) {
            return;
        }
        // An ImageView gets the resource as its image; any other view gets it as its background.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }

    private static void showUrl(View view, String url) {
        // Non-ImageViews are left untouched for URLs, unlike showRes, which falls back to the
        // background.
        if (!(view instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) view;
        // Cancelling the pending load for this ImageView first stops an earlier request, such as
        // one from a recycled list row, from finishing later and replacing the image set below.
        if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(imageView);
        }
        // A non-empty string that does not start with "http" and names an existing file is decoded
        // synchronously on the calling thread. For example, "/sdcard/a.jpg" is read here, while a
        // string beginning with http goes to the loader.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http") && new File(url).exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(url));
            return;
        }
        // The placeholder is set even when url is empty or the loader is not initialized, so the
        // view never keeps its previous image.
        imageView.setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
        if (!TextUtils.isEmpty(url) && com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
        }
    }
}
