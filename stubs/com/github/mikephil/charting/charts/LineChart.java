// Stand-in for the MPAndroidChart 3.x API (not the real library): a view that draws each visible line data set as a polyline with point circles, value labels, x labels and limit lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LineChart extends Chart<LineData> {

    /** A tap selects the nearest visible point at most this far away, in pixels. */
    private static final float TOUCH_RADIUS_PX = 40f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground = false;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /** Its limit lines and minimum value are drawn. */
    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /** Kept for the caller; the stand-in draws no right axis. */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
        invalidate();
    }

    /** The stand-in has no dragging or zooming; the setters below are accepted and ignored. */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setScaleMinima(float scaleX, float scaleY) {
    }

    /** Nothing is ever zoomed, so this only redraws. */
    public void fitScreen() {
        invalidate();
    }

    @Override
    protected boolean hasEntries(LineData data) {
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void addLegendItems(LineData data, List<String> labels, List<Integer> colors) {
        for (ILineDataSet set : data.getDataSets()) {
            labels.add(set.getLabel() == null ? "" : set.getLabel());
            colors.add(set.getColor());
        }
    }

    /**
     * The plot rectangle and value ranges: x from the lowest to the highest entry x, y from the
     * left axis minimum (or the lowest entry y) to the highest entry y or limit line.
     */
    private final class Plot {
        final RectF rect;
        final float xMin;
        final float xMax;
        final float yMin;
        final float yMax;

        Plot(LineData data, RectF area) {
            Paint.FontMetrics metrics = textMetrics(xAxis.getTextSize());
            rect = new RectF(area.left + dp(28f), area.top + dp(24f),
                    area.right - dp(28f), area.bottom - (metrics.descent - metrics.ascent) - dp(8f));
            float lowX = Float.MAX_VALUE;
            float highX = -Float.MAX_VALUE;
            float lowY = Float.MAX_VALUE;
            float highY = -Float.MAX_VALUE;
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    lowX = Math.min(lowX, e.getX());
                    highX = Math.max(highX, e.getX());
                    lowY = Math.min(lowY, e.getY());
                    highY = Math.max(highY, e.getY());
                }
            }
            for (LimitLine line : axisLeft.getLimitLines()) {
                highY = Math.max(highY, line.getLimit());
            }
            if (axisLeft.isAxisMinValueSet()) {
                lowY = axisLeft.getAxisMinValue();
            }
            if (highX <= lowX) {
                lowX -= 1f;
                highX += 1f;
            }
            if (highY <= lowY) {
                highY = lowY + 1f;
            }
            xMin = lowX;
            xMax = highX;
            yMin = lowY;
            yMax = highY;
        }

        float px(float x) {
            return rect.left + (x - xMin) / (xMax - xMin) * rect.width();
        }

        float py(float y) {
            return rect.bottom - (y - yMin) / (yMax - yMin) * rect.height();
        }
    }

    private Paint.FontMetrics textMetrics(float sizeDp) {
        paint.setTextSize(dp(sizeDp));
        return paint.getFontMetrics();
    }

    /**
     * Only the x axis, the left axis limit lines and the visible data sets are drawn here, whereas
     * MPAndroidChart's LineChart by default also draws both y axes with their labels and
     * horizontal grid lines.
     */
    @Override
    protected void drawData(Canvas canvas, LineData data, RectF area) {
        Plot plot = new Plot(data, area);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(plot.rect, paint);
        }
        drawXAxis(canvas, data, plot);
        if (axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, plot);
        }
        List<ILineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            if (sets.get(i).isVisible()) {
                drawDataSet(canvas, sets.get(i), i, plot);
            }
        }
        if (!axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, plot);
        }
    }

    /** One label per distinct entry x, through the x axis formatter, with optional grid and axis lines. */
    private void drawXAxis(Canvas canvas, LineData data, Plot plot) {
        // Labels and grid lines sit at each distinct entry x, unlike MPAndroidChart, which places
        // labels at evenly spaced values computed from the axis range; so no label falls between
        // points, and no gap appears where entries are missing.
        Map<Float, Entry> byX = new TreeMap<>();
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                if (!byX.containsKey(e.getX())) {
                    byX.put(e.getX(), e);
                }
            }
        }
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        paint.setColor(Color.LTGRAY);
        if (xAxis.isDrawGridLinesEnabled()) {
            for (float x : byX.keySet()) {
                canvas.drawLine(plot.px(x), plot.rect.top, plot.px(x), plot.rect.bottom, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            float y = top ? plot.rect.top : plot.rect.bottom;
            canvas.drawLine(plot.rect.left, y, plot.rect.right, y, paint);
        }
        Paint.FontMetrics metrics = textMetrics(xAxis.getTextSize());
        float baseline = top ? plot.rect.top + dp(2f) - metrics.ascent : plot.rect.bottom + dp(4f) - metrics.ascent;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        // Axis labels belong to no data set, hence index -1; the entry is the first one at that x.
        for (Map.Entry<Float, Entry> item : byX.entrySet()) {
            String text = xAxis.getValueFormatter().getFormattedValue(item.getKey(), item.getValue(), -1, viewPortHandler);
            canvas.drawText(text, plot.px(item.getKey()), baseline, paint);
        }
    }

    /** Each left axis limit line inside the y range, with its label at the right above the line. */
    private void drawLimitLines(Canvas canvas, Plot plot) {
        for (LimitLine line : axisLeft.getLimitLines()) {
            if (line.getLimit() < plot.yMin || line.getLimit() > plot.yMax) {
                continue;
            }
            float y = plot.py(line.getLimit());
            Path path = new Path();
            path.moveTo(plot.rect.left, y);
            path.lineTo(plot.rect.right, y);
            float[] dash = line.getDash();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(dp(line.getLineWidth()));
            paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[] {dp(dash[0]), dp(dash[1])}, dp(dash[2])));
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            if (line.getLabel() != null && !line.getLabel().isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(line.getTextColor());
                paint.setTextSize(dp(line.getTextSize()));
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(line.getLabel(), plot.rect.right - dp(4f), y - dp(4f), paint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, int index, Plot plot) {
        List<Entry> entries = set.getEntries();
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            float x = plot.px(entries.get(i).getX());
            float y = plot.py(entries.get(i).getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        for (Entry e : entries) {
            float x = plot.px(e.getX());
            float y = plot.py(e.getY());
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
            if (set.isDrawCircleHoleEnabled()) {
                paint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), paint);
            }
        }

        // Every entry gets a value label in this stub, while MPAndroidChart draws values only
        // while the number of entries stays below the chart's maximum visible count, which is 100
        // by default.
        if (set.isDrawValuesEnabled()) {
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(dp(set.getValueTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : entries) {
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, index, viewPortHandler);
                canvas.drawText(text, plot.px(e.getX()), plot.py(e.getY()) - dp(set.getCircleRadius()) - dp(3f), paint);
            }
        }
    }

    @Override
    protected Highlight highlightAt(LineData data, RectF area, float x, float y) {
        Plot plot = new Plot(data, area);
        Highlight nearest = null;
        double nearestDistance = TOUCH_RADIUS_PX;
        List<ILineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            if (!sets.get(i).isVisible()) {
                continue;
            }
            for (Entry e : sets.get(i).getEntries()) {
                double distance = Math.hypot(plot.px(e.getX()) - x, plot.py(e.getY()) - y);
                if (distance <= nearestDistance) {
                    nearest = new Highlight(e.getX(), e.getY(), i);
                    nearestDistance = distance;
                }
            }
        }
        return nearest;
    }

    @Override
    protected Entry entryFor(LineData data, Highlight highlight) {
        for (Entry e : data.getDataSets().get(highlight.getDataSetIndex()).getEntries()) {
            if (e.getX() == highlight.getX() && e.getY() == highlight.getY()) {
                return e;
            }
        }
        return null;
    }
}
