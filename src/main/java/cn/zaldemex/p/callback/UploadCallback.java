package cn.zaldemex.p.callback;

/**
 * 文件上传的进度与结果，在上传线程里回调。
 * flag：1 上传成功（desc 为服务器回包的 JSON），2 文件不存在，3 上传失败
 */
public interface UploadCallback {
    void onUploadStart(int index);

    void onUploadResult(int flag, String desc, int index);

    void onUploadFinish(int index);
}
