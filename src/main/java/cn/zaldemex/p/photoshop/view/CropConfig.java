/*
 * Plain mutable holder of crop sizes in pixels; a caller may overwrite any default before use.
 */
package cn.zaldemex.p.photoshop.view;

/**
 * 裁剪框的尺寸设置（像素）：初始边长、最小宽高、拖动手柄的触摸半径
 */
public class CropConfig {
    public int defaultCropSize = 600;
    public int minCropWidth = 100;
    public int minCropHeight = 100;
    public int touchRadius = 40;
}
