/*
 * Three default pairs forward start, result and finish with the same index to empty aliases, so an
 * implementer may override either name of each pair.
 */
package cn.zaldemex.p.callback;

/**
 * 文件上传的进度与结果，在上传线程里回调。
 * flag：1 上传成功（desc 为服务器回包的 JSON），2 文件不存在，3 上传失败。
 * 有的页面给这几步起了别的名字：调用方调第一个名字，默认实现转给别名，页面实现其中一个
 */
public interface UploadCallback {
    default void onUploadStart(int index) {
        onStart(index);
    }

    default void onStart(int index) {
    }

    /**
     * flag, desc and index pass through untouched; with flag 1 the implementer must parse the JSON
     * in desc itself.
     */
    default void onUploadResult(int flag, String desc, int index) {
        onResult(flag, desc, index);
    }

    default void onResult(int flag, String desc, int index) {
    }

    default void onUploadFinish(int index) {
        onComplete(index);
    }

    default void onComplete(int index) {
    }
}
