// Stand-in for the MPAndroidChart 3.x API (not the real library): base of the chart views; keeps data, legend and listeners, draws the no-data text and the legend, and turns taps into selections.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<D> extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private D data;
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True when the data has something to draw; otherwise the no-data text is shown. */
    protected abstract boolean hasEntries(D data);

    /** Draws the data inside {@code area} (the view less its padding and the legend). */
    protected abstract void drawData(Canvas canvas, D data, RectF area);

    /** Adds one legend item (label and colour) per thing drawn. */
    protected abstract void addLegendItems(D data, List<String> labels, List<Integer> colors);

    /** The value drawn at (x, y) when the data is drawn in {@code area}, or null. */
    protected abstract Highlight highlightAt(D data, RectF area, float x, float y);

    /** The entry a highlight from highlightAt stands for. */
    protected abstract Entry entryFor(D data, Highlight highlight);

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    /** No animation in the stand-in: the chart is redrawn in its final state. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** No animation in the stand-in: the chart is redrawn in its final state. */
    public void animateX(int durationMillis, Easing easing) {
        invalidate();
    }

    /** No animation in the stand-in: the chart is redrawn in its final state. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** The chart as drawn now, background included (white if it has none), at the view's size. */
    public Bitmap getChartBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (getBackground() == null) {
            canvas.drawColor(Color.WHITE);
        }
        draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || !hasEntries(data)) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(dp(12f));
            drawTextLines(canvas, noDataText, getWidth() / 2f, getHeight() / 2f);
            return;
        }
        Frame frame = new Frame(data);
        drawData(canvas, data, frame.area);
        drawLegend(canvas, frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                if (gestureListener != null) {
                    gestureListener.onChartSingleTapped(event);
                }
                selectAt(event.getX(), event.getY());
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.SINGLE_TAP);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void selectAt(float x, float y) {
        if (selectionListener == null) {
            return;
        }
        Highlight highlight = null;
        Entry entry = null;
        if (data != null && hasEntries(data)) {
            highlight = highlightAt(data, new Frame(data).area, x, y);
            entry = highlight == null ? null : entryFor(data, highlight);
        }
        if (entry != null) {
            selectionListener.onValueSelected(entry, highlight);
        } else {
            selectionListener.onNothingSelected();
        }
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Draws text centred on (cx, cy), one line per '\n', with the paint's size and colour. */
    protected void drawTextLines(Canvas canvas, String text, float cx, float cy) {
        String[] lines = text.split("\n");
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float baseline = cy - lineHeight * lines.length / 2f - metrics.ascent;
        paint.setTextAlign(Paint.Align.CENTER);
        for (String line : lines) {
            canvas.drawText(line, cx, baseline, paint);
            baseline += lineHeight;
        }
    }

    /** Where the data and the legend go for the current size; used by drawing and tap handling alike. */
    private final class Frame {
        final List<String> labels = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();
        final List<List<Integer>> legendRows = new ArrayList<>();
        final RectF area;

        Frame(D data) {
            area = new RectF(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            if (legend.isEnabled()) {
                addLegendItems(data, labels, colors);
            }
            List<Integer> row = new ArrayList<>();
            float used = 0f;
            for (int i = 0; i < labels.size(); i++) {
                float width = legendItemWidth(labels.get(i));
                float needed = row.isEmpty() ? width : used + dp(legend.getXEntrySpace()) + width;
                if (!row.isEmpty() && legend.isWordWrapEnabled() && needed > area.width()) {
                    legendRows.add(row);
                    row = new ArrayList<>();
                    needed = width;
                }
                row.add(i);
                used = needed;
            }
            if (!row.isEmpty()) {
                legendRows.add(row);
            }
            area.bottom -= legendRows.size() * legendRowHeight();
        }
    }

    private float legendItemWidth(String label) {
        paint.setTextSize(dp(legend.getTextSize()));
        return dp(legend.getFormSize()) + dp(4f) + paint.measureText(label);
    }

    private float legendRowHeight() {
        paint.setTextSize(dp(legend.getTextSize()));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return Math.max(metrics.descent - metrics.ascent, dp(legend.getFormSize()))
                + dp(legend.getYEntrySpace()) + dp(4f);
    }

    /** Legend rows under the data area, each centred, a coloured circle before each label. */
    private void drawLegend(Canvas canvas, Frame frame) {
        float rowHeight = legendRowHeight();
        float formSize = dp(legend.getFormSize());
        float space = dp(legend.getXEntrySpace());
        float top = frame.area.bottom;
        paint.setStyle(Paint.Style.FILL);
        for (List<Integer> row : frame.legendRows) {
            float rowWidth = space * (row.size() - 1);
            for (int i : row) {
                rowWidth += legendItemWidth(frame.labels.get(i));
            }
            float x = frame.area.centerX() - rowWidth / 2f;
            float cy = top + rowHeight / 2f;
            for (int i : row) {
                String label = frame.labels.get(i);
                float width = legendItemWidth(label);
                paint.setColor(frame.colors.get(i));
                canvas.drawCircle(x + formSize / 2f, cy, formSize / 2f, paint);
                paint.setColor(legend.getTextColor());
                paint.setTextAlign(Paint.Align.LEFT);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                canvas.drawText(label, x + formSize + dp(4f), cy - (metrics.ascent + metrics.descent) / 2f, paint);
                x += width + space;
            }
            top += rowHeight;
        }
    }
}
