package p.jing.cn.frescohelper.listener;

/**
 * Stand-in for the Fresco helper module's bitmap callback (p.jing.cn.frescohelper, not served by
 * any registry here): given the decoded Bitmap, or null when the image could not be loaded.
 */
public interface ImageCallback {

    void onResult(Object result);
}
