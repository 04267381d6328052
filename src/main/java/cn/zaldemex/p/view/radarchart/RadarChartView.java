/*
 * Draws a radar chart in onDraw, where the number of entries in maxValues fixes the vertex count;
 * with fewer than three, nothing is drawn. It strokes layer concentric grid polygons first, then
 * spokes from the centre with optional vertex labels, then one outline per added RadarChartData.
 * Each data vertex is scaled by ratio(), which is value / max clamped to 0..1. polygon() and
 * point() share one angle rule, so grid, spokes, outlines and labels line up. The setters for
 * data, maxValues, vertexText and layer call invalidate(); the style setters do not, so their
 * effect appears on the next redraw.
 */
package cn.zaldemex.p.view.radarchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图：layer 层网格、每个顶点的连线和文字，每组 RadarChartData 按 值/最大值 画成一个多边形
 */
public class RadarChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RadarChartData> dataList = new ArrayList<>();
    /**
     * Its size is the vertex count for every drawing pass; entry i is the value that reaches the
     * outer ring at vertex i.
     */
    private List<Float> maxValues = new ArrayList<>();
    private List<String> vertexText = new ArrayList<>();
    private int layer = 1;
    private boolean rotationEnable;
    private float centerTextSize = 24;
    private int centerTextColor = Color.GRAY;
    private int layerLineColor = Color.LTGRAY;
    private int vertexLineColor = Color.LTGRAY;
    private int vertexTextColor = Color.DKGRAY;
    private float vertexTextSize = 24;
    /**
     * The gap between the outer ring and the vertex labels; it is subtracted from the radius along
     * with vertexTextSize, so the labels fit inside the view.
     */
    private float vertexTextOffset;

    public RadarChartView(Context context) {
        this(context, null);
    }

    public RadarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxValues(List<Float> maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    public void setVertexText(List<String> vertexText) {
        this.vertexText = vertexText;
        invalidate();
    }

    public void setLayer(int layer) {
        // Clamped to at least 1, so the grid loop always draws at least the outer ring.
        this.layer = Math.max(1, layer);
        invalidate();
    }

    public void setRotationEnable(boolean rotationEnable) {
        this.rotationEnable = rotationEnable;
    }

    public void setCenterTextSize(float centerTextSize) {
        this.centerTextSize = centerTextSize;
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
    }

    public void setLayerLineColor(int layerLineColor) {
        this.layerLineColor = layerLineColor;
    }

    public void setVertexLineColor(int vertexLineColor) {
        this.vertexLineColor = vertexLineColor;
    }

    public void setVertexTextColor(int vertexTextColor) {
        this.vertexTextColor = vertexTextColor;
    }

    public void setVertexTextSize(float vertexTextSize) {
        this.vertexTextSize = vertexTextSize;
    }

    public void setVertexTextOffset(float vertexTextOffset) {
        this.vertexTextOffset = vertexTextOffset;
    }

    public void addData(RadarChartData data) {
        dataList.add(data);
        invalidate();
    }

    public List<RadarChartData> getDataList() {
        return dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = maxValues.size();
        // A polygon needs three vertices; with zero, one or two max values, even the data series
        // are skipped.
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Leaves room on the shorter half-side for the label offset and one text size. For
        // example, a 400x300 view with offset 10 and size 24 gives min(200, 150) - 10 - 24 = 116.
        float radius = Math.min(cx, cy) - vertexTextOffset - vertexTextSize;
        if (radius <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(layerLineColor);
        // Ring l sits at l/layer of the radius; with layer 4 and radius 116, the rings are at 29,
        // 58, 87 and 116.
        for (int l = 1; l <= layer; l++) {
            canvas.drawPath(polygon(cx, cy, radius * l / layer, null), paint);
        }
        paint.setColor(vertexLineColor);
        paint.setStyle(Paint.Style.FILL);
        // CENTER alignment stays set on the shared paint for the value labels drawn later.
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float[] p = point(cx, cy, radius, i, count);
            canvas.drawLine(cx, cy, p[0], p[1], paint);
            // vertexText may be shorter than the vertex count, and vertices without an entry get
            // no label; entries past the vertex count are never drawn.
            if (i < vertexText.size()) {
                float[] t = point(cx, cy, radius + vertexTextOffset, i, count);
                paint.setColor(vertexTextColor);
                paint.setTextSize(vertexTextSize);
                canvas.drawText(vertexText.get(i), t[0], t[1], paint);
                // Restores the spoke colour, because the same paint draws the next spoke.
                paint.setColor(vertexLineColor);
            }
        }
        // Series are drawn in the order they were added, so later outlines paint over earlier
        // ones.
        for (RadarChartData data : dataList) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(data.getLineWidth());
            paint.setColor(data.getColor());
            // Passing the values makes polygon() scale each vertex by ratio(); a missing or null
            // value puts that vertex at the centre.
            canvas.drawPath(polygon(cx, cy, radius, data.getValues()), paint);
            if (data.isValueTextEnable() && data.getValueText() != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(data.getValueTextSize());
                // Stops at the shortest of the vertex count, the label list and the value list, so
                // lists of different lengths never index past an end.
                for (int i = 0; i < count && i < data.getValueText().size() && i < data.getValues().size(); i++) {
                    // Each label's baseline sits on its data vertex, centred horizontally.
                    float[] p = point(cx, cy, radius * ratio(data.getValues(), i), i, count);
                    canvas.drawText(data.getValueText().get(i), p[0], p[1], paint);
                }
            }
        }
    }

    private float ratio(List<Float> values, int i) {
        // A null, zero or negative max falls back to 1, so the raw value serves as the ratio.
        float max = maxValues.get(i) == null || maxValues.get(i) <= 0 ? 1 : maxValues.get(i);
        // A missing or null value counts as 0.
        float v = i < values.size() && values.get(i) != null ? values.get(i) : 0;
        // Clamping keeps every vertex between the centre and the outer ring; for example, value
        // 150 with max 100 gives 1, and value 30 gives 0.3.
        return Math.max(0, Math.min(1, v / max));
    }

    /**
     * Builds a closed path through all vertices in index order; with null values every vertex lies
     * at the full radius, which draws a grid ring.
     */
    private Path polygon(float cx, float cy, float radius, List<Float> values) {
        Path path = new Path();
        int count = maxValues.size();
        for (int i = 0; i < count; i++) {
            float r = values == null ? radius : radius * ratio(values, i);
            float[] p = point(cx, cy, r, i, count);
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        path.close();
        return path;
    }

    private float[] point(float cx, float cy, float r, int i, int count) {
        // The angle starts at -π/2, so vertex 0 points straight up, and it steps by 2π/count,
        // which runs clockwise on screen because y grows downward. With 5 vertices, vertex 1 is at
        // -90° + 72° = -18°.
        double a = -Math.PI / 2 + 2 * Math.PI * i / count;
        return new float[]{(float) (cx + r * Math.cos(a)), (float) (cy + r * Math.sin(a))};
    }
}
