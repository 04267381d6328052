/*
 * A single-method interface, so callers can pass a lambda.
 */
package cn.zaldemex.p.tusdk;

/**
 * 图片编辑完成回调，path 为编辑后的图片路径
 */
public interface TuSdkResultCallback {

    void onResult(String path);
}
