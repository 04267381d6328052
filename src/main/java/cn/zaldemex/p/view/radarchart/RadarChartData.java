/*
 * Holds one data series for RadarChartView: the per-vertex values, stored by reference from the
 * constructor, plus the outline's stroke width and colour and the optional value labels' text,
 * colour, size and on/off switch. Line width defaults to 2 and label size to 24.
 */
package cn.zaldemex.p.view.radarchart;

import java.util.List;

/**
 * 雷达图的一组数据：每个顶点一个值，以及画线和数值文字的样式
 */
public class RadarChartData {
    private final List<Float> values;
    /**
     * Labels are drawn only when valueTextEnable is true and this list is non-null; entry i is
     * placed at the point of value i.
     */
    private List<String> valueText;
    private float lineWidth = 2;
    private int color;
    private int valueTextColor;
    private boolean valueTextEnable;
    private float valueTextSize = 24;

    public RadarChartData(List<Float> values) {
        this.values = values;
    }

    public List<Float> getValues() {
        return values;
    }

    public List<String> getValueText() {
        return valueText;
    }

    public void setValueText(List<String> valueText) {
        this.valueText = valueText;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public boolean isValueTextEnable() {
        return valueTextEnable;
    }

    public void setValueTextEnable(boolean valueTextEnable) {
        this.valueTextEnable = valueTextEnable;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }
}
