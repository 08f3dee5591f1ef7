// Stand-in for the williamchart 2.5 API (not the real library): draws line sets plainly and reports taps on their points.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.db.chart.animation.Animation;
import com.db.chart.listener.OnEntryClickListener;
import com.db.chart.model.LineSet;
import com.db.chart.tooltip.Tooltip;
import com.db.chart.util.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws each added line set as a path with dots and an optional gradient fill, with value labels
 * down the left and the first set's labels along the bottom, all placed in a frame that
 * computeFrame() rebuilds from the view size and the range of every set's values. When a touch is
 * released, the nearest dot within the touch radius across all sets goes to the listener and gets
 * the tooltip. Nothing is drawn until show() is called, and reset() hides it again.
 */
public class LineChartView extends RelativeLayout {

    private static final int Y_STEPS = 4;
    private static final float TOUCH_RADIUS_PX = 40f;

    private final List<LineSet> sets = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius = Tools.fromDpToPx(4);
    private final float padding = Tools.fromDpToPx(8);

    private DecimalFormat labelsFormat;
    private Tooltip tooltip;
    private OnEntryClickListener entryClickListener;
    private boolean shown;

    // Frame of the current data, refreshed by computeFrame() before drawing or hit testing.
    private final RectF area = new RectF();
    private float minValue;
    private float maxValue;

    public LineChartView(Context context) {
        super(context);
        init();
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(Tools.fromDpToPx(12));
    }

    public void addData(LineSet set) {
        sets.add(set);
    }

    /** Drops all sets and any shown tooltip; nothing is drawn until show() is called again. */
    public void reset() {
        sets.clear();
        if (tooltip != null && tooltip.getParent() == this) {
            removeView(tooltip);
        }
        shown = false;
        invalidate();
    }

    public void setLabelsFormat(DecimalFormat format) {
        this.labelsFormat = format;
    }

    public void setTooltips(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        this.entryClickListener = listener;
    }

    public void show() {
        shown = true;
        invalidate();
    }

    /** Same as show(); the animation is accepted but not played. */
    public void show(Animation animation) {
        show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown || sets.isEmpty()) {
            return;
        }
        computeFrame();
        drawYLabels(canvas);
        drawXLabels(canvas, sets.get(0));
        for (LineSet set : sets) {
            drawSet(canvas, set);
        }
    }

    private void drawSet(Canvas canvas, LineSet set) {
        if (set.size() == 0) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < set.size(); i++) {
            PointF p = entryPoint(set, i);
            if (i == 0) {
                line.moveTo(p.x, p.y);
            } else {
                line.lineTo(p.x, p.y);
            }
        }
        int[] colors = set.getGradientColors();
        if (colors != null && colors.length >= 2 && set.size() > 1) {
            Path fill = new Path(line);
            fill.lineTo(entryPoint(set, set.size() - 1).x, area.bottom);
            fill.lineTo(entryPoint(set, 0).x, area.bottom);
            fill.close();
            fillPaint.setShader(new LinearGradient(0, area.top, 0, area.bottom,
                    colors, set.getGradientPositions(), Shader.TileMode.CLAMP));
            canvas.drawPath(fill, fillPaint);
        }
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getThickness());
        canvas.drawPath(line, linePaint);
        dotPaint.setColor(set.getDotsColor());
        for (int i = 0; i < set.size(); i++) {
            PointF p = entryPoint(set, i);
            canvas.drawCircle(p.x, p.y, dotRadius, dotPaint);
        }
    }

    private void drawYLabels(Canvas canvas) {
        labelPaint.setTextAlign(Paint.Align.LEFT);
        float step = (maxValue - minValue) / Y_STEPS;
        for (int i = 0; i <= Y_STEPS; i++) {
            float value = minValue + i * step;
            float y = valueToY(value) - (labelPaint.ascent() + labelPaint.descent()) / 2;
            canvas.drawText(format(value), padding, y, labelPaint);
        }
    }

    /** Draws the labels under their points, skipping any that would overlap the previous one. */
    private void drawXLabels(Canvas canvas, LineSet set) {
        labelPaint.setTextAlign(Paint.Align.CENTER);
        float y = getHeight() - padding - labelPaint.descent();
        float lastRight = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < set.size(); i++) {
            String label = set.getLabel(i);
            if (label == null || label.isEmpty()) {
                continue;
            }
            float x = entryPoint(set, i).x;
            float half = labelPaint.measureText(label) / 2;
            if (x - half > lastRight + padding) {
                canvas.drawText(label, x, y, labelPaint);
                lastRight = x + half;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!shown || sets.isEmpty() || (entryClickListener == null && tooltip == null)) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            onTap(event.getX(), event.getY());
        }
        return true;
    }

    /** Finds the dot nearest to (x, y) within the touch radius and reports it. */
    private void onTap(float x, float y) {
        computeFrame();
        int bestSet = -1;
        int bestEntry = -1;
        float bestDistance = TOUCH_RADIUS_PX * TOUCH_RADIUS_PX;
        for (int s = 0; s < sets.size(); s++) {
            LineSet set = sets.get(s);
            for (int i = 0; i < set.size(); i++) {
                PointF p = entryPoint(set, i);
                float dx = p.x - x;
                float dy = p.y - y;
                float distance = dx * dx + dy * dy;
                if (distance <= bestDistance) {
                    bestDistance = distance;
                    bestSet = s;
                    bestEntry = i;
                }
            }
        }
        if (bestSet < 0) {
            return;
        }
        LineSet set = sets.get(bestSet);
        PointF p = entryPoint(set, bestEntry);
        Rect dot = new Rect((int) (p.x - dotRadius), (int) (p.y - dotRadius),
                (int) (p.x + dotRadius), (int) (p.y + dotRadius));
        if (entryClickListener != null) {
            entryClickListener.onClick(bestSet, bestEntry, new Rect(dot));
        }
        if (tooltip != null) {
            showTooltip(dot, set.getValue(bestEntry));
        }
    }

    private void showTooltip(Rect dot, float value) {
        tooltip.place(dot, format(value), getWidth(), getHeight());
        ViewParent parent = tooltip.getParent();
        if (parent != this) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(tooltip);
            }
            addView(tooltip);
        }
        tooltip.animateEnter();
    }

    /** Sets the drawing area and the value range from the view size and all sets' values. */
    private void computeFrame() {
        minValue = Float.POSITIVE_INFINITY;
        maxValue = Float.NEGATIVE_INFINITY;
        for (LineSet set : sets) {
            for (int i = 0; i < set.size(); i++) {
                minValue = Math.min(minValue, set.getValue(i));
                maxValue = Math.max(maxValue, set.getValue(i));
            }
        }
        if (minValue > maxValue) {
            minValue = 0;
            maxValue = 1;
        } else if (minValue == maxValue) {
            minValue -= 1;
            maxValue += 1;
        }
        float labelWidth = Math.max(labelPaint.measureText(format(minValue)),
                labelPaint.measureText(format(maxValue)));
        float textHeight = labelPaint.descent() - labelPaint.ascent();
        area.set(padding + labelWidth + padding + dotRadius,
                padding + dotRadius,
                getWidth() - padding - dotRadius,
                getHeight() - padding - textHeight - padding);
    }

    /** Position of a set's entry in the current frame; used for both drawing and hit testing. */
    private PointF entryPoint(LineSet set, int index) {
        float x;
        if (set.size() < 2) {
            x = area.centerX();
        } else {
            x = area.left + index * area.width() / (set.size() - 1);
        }
        return new PointF(x, valueToY(set.getValue(index)));
    }

    private float valueToY(float value) {
        return area.bottom - (value - minValue) / (maxValue - minValue) * area.height();
    }

    private String format(float value) {
        return labelsFormat != null ? labelsFormat.format(value) : String.valueOf(value);
    }
}
