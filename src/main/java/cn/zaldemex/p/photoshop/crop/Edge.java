/*
 * Holds the crop frame as four enum constants, each with one mutable coordinate. Enum constants
 * are singletons, so every caller reads and moves the same frame, and the width and height come
 * from opposite edges.
 */
package cn.zaldemex.p.photoshop.crop;

/**
 * 裁剪框的四条边，每条边保存自己在裁剪视图中的坐标（左右为 x，上下为 y）
 */
public enum Edge {

    LEFT, TOP, RIGHT, BOTTOM;

    private float coordinate;

    public float getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    public void offset(float distance) {
        coordinate += distance;
    }

    /**
     * 裁剪框宽度
     */
    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    /**
     * 裁剪框高度
     */
    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }
}
