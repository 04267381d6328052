package cn.zaldemex.p.update.download.listener;

/**
 * 下载进度回调，均在主线程调用
 */
public interface DownloadListener {

    void onSuccess();

    void onFailure(String e);

    /**
     * @param progress 百分比 0~100
     * @param total    总字节数
     * @param speed    每秒字节数
     */
    void onProgress(float progress, int total, int speed);
}
