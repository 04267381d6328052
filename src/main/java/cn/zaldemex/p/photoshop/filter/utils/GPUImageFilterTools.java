/*
 * Maps each filter type to an Android ColorMatrix that a view applies when drawing. Seven types
 * scale each channel, two only reduce saturation, two desaturate and then post-concatenate a tint
 * scale, and one adds a brightness offset.
 */
package cn.zaldemex.p.photoshop.filter.utils;

import android.content.Context;
import android.graphics.ColorMatrix;

/**
 * 滤镜类型与其滤镜。
 * Stand-in for the GPU filter engine: each filter is a colour matrix that GPUImageViewSingle
 * applies when it draws, so the filters work without OpenGL.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NORMAL, WARM, CALM, SUNSET, MISS, TIME, MEMORY, EVENING, GRAYSCALE, BRIGHT, LEMON, YEARS, PEACH
    }

    public static ColorMatrix createFilter(Context context, FilterType type) {
        ColorMatrix m = new ColorMatrix();
        // NORMAL, and any type without a case, falls through to the new identity matrix, which
        // leaves pixels unchanged.
        switch (type) {
            case WARM:
                // setScale multiplies red, green and blue and keeps alpha. For example, pixel
                // (200, 200, 200) becomes (220, 200, 170), and results are clamped to 0-255.
                m.setScale(1.1f, 1.0f, 0.85f, 1f);
                break;
            case CALM:
                m.setScale(0.9f, 1.0f, 1.1f, 1f);
                break;
            case SUNSET:
                m.setScale(1.2f, 0.95f, 0.75f, 1f);
                break;
            case MISS:
                m.setScale(1.1f, 0.9f, 1.05f, 1f);
                break;
            case TIME:
                m.setSaturation(0.6f);
                break;
            case MEMORY:
                m.setSaturation(0.4f);
                // postConcat applies the tint after the desaturation, so the colour cast is laid
                // over the faded colours and not faded away with them.
                m.postConcat(scale(1.05f, 1.0f, 0.9f));
                break;
            case EVENING:
                m.setScale(1.0f, 0.9f, 0.95f, 1f);
                break;
            case GRAYSCALE:
                m.setSaturation(0f);
                break;
            case BRIGHT:
                // Identity in the first four columns plus 25 in the offset column for red, green
                // and blue, so each channel brightens by 25 on the 0-255 scale. For example, 240
                // becomes 265 and is clamped to 255.
                m.set(new float[]{1, 0, 0, 0, 25, 0, 1, 0, 0, 25, 0, 0, 1, 0, 25, 0, 0, 0, 1, 0});
                break;
            case LEMON:
                m.setScale(1.05f, 1.1f, 0.9f, 1f);
                break;
            case YEARS:
                m.setSaturation(0f);
                m.postConcat(scale(1.1f, 0.95f, 0.8f));
                break;
            case PEACH:
                m.setScale(1.15f, 0.95f, 1.0f, 1f);
                break;
            default:
                break;
        }
        return m;
    }

    private static ColorMatrix scale(float r, float g, float b) {
        ColorMatrix m = new ColorMatrix();
        m.setScale(r, g, b, 1f);
        return m;
    }
}
