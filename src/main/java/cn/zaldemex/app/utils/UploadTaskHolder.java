/*
 * Holds one upload callback that can be replaced, or set to null when its screen is destroyed.
 */
package cn.zaldemex.app.utils;

/**
 * 持有一个进行中的上传任务的回调；界面销毁时置空回调，任务结束后不再通知已关闭的界面。
 */
public class UploadTaskHolder {
    private UploadListener listener;

    public interface UploadListener {
        void onUploaded(String url);
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }
}
