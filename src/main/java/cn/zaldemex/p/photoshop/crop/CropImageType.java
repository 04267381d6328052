/*
 * Holds the enum of flip directions used by crop operations.
 */
package cn.zaldemex.p.photoshop.crop;

/**
 * 裁剪图片的操作类型
 */
public class CropImageType {

    /**
     * 翻转方向：上下翻转、左右翻转
     */
    public enum REVERSE_TYPE {
        UP_DOWN, LEFT_RIGHT
    }
}
