package p.jing.cn.frescohelper.listener;

/**
 * Stand-in for the Fresco helper module's file callback (p.jing.cn.frescohelper, not served by any
 * registry here): the image is saved to the given file path, which is handed back, or null when
 * it could not be saved.
 */
public abstract class ImageResultCallback {

    private final String filePath;

    public ImageResultCallback(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public abstract void onResult(String filePath);
}
