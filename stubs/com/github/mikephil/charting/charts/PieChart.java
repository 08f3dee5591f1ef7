// Stand-in for the MPAndroidChart 3.x API (not the real library): a view that draws one coloured slice per positive entry, the formatted value on each slice and the center text in the hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private CharSequence centerText = "";
    private boolean drawSliceText = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    /** Whether each slice shows its entry label under its value. */
    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
        invalidate();
    }

    @Override
    protected boolean hasEntries(PieData data) {
        if (data.getDataSet() == null) {
            return false;
        }
        for (PieEntry e : data.getDataSet().getEntries()) {
            if (e.getY() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void addLegendItems(PieData data, List<String> labels, List<Integer> colors) {
        List<PieEntry> entries = data.getDataSet().getEntries();
        for (int i = 0; i < entries.size(); i++) {
            String label = entries.get(i).getLabel();
            if (label != null && !label.isEmpty()) {
                labels.add(label);
                colors.add(data.getDataSet().getColor(i));
            }
        }
    }

    /**
     * The circle, its hole and each entry's slice (degrees clockwise from 12 o'clock; entries of
     * zero or less get no slice), sized to the area.
     */
    private final class Wheel {
        final float cx;
        final float cy;
        final float radius;
        final float holeRadius;
        final float[] start;
        final float[] sweep;

        Wheel(PieData data, RectF area) {
            List<PieEntry> entries = data.getDataSet().getEntries();
            float total = 0f;
            for (PieEntry e : entries) {
                if (e.getY() > 0) {
                    total += e.getY();
                }
            }
            start = new float[entries.size()];
            sweep = new float[entries.size()];
            float angle = 0f;
            for (int i = 0; i < entries.size(); i++) {
                start[i] = angle;
                sweep[i] = entries.get(i).getY() > 0 ? 360f * entries.get(i).getY() / total : 0f;
                angle += sweep[i];
            }
            cx = area.centerX();
            cy = area.centerY();
            radius = Math.max(0f, Math.min(area.width(), area.height()) / 2f - dp(8f));
            holeRadius = radius / 2f;
        }
    }

    @Override
    protected void drawData(Canvas canvas, PieData data, RectF area) {
        Wheel wheel = new Wheel(data, area);
        IPieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        RectF oval = new RectF(wheel.cx - wheel.radius, wheel.cy - wheel.radius,
                wheel.cx + wheel.radius, wheel.cy + wheel.radius);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            if (wheel.sweep[i] > 0) {
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, wheel.start[i] - 90f, wheel.sweep[i], true, paint);
            }
        }
        // The hole is always opaque white and half the radius, matching MPAndroidChart's default
        // hole, but the library also draws a translucent ring out to 55% of the radius by default,
        // which this stub never draws.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(wheel.cx, wheel.cy, wheel.holeRadius, paint);

        paint.setColor(set.getValueTextColor());
        paint.setTextSize(dp(set.getValueTextSize()));
        float textRadius = (wheel.radius + wheel.holeRadius) / 2f;
        for (int i = 0; i < entries.size(); i++) {
            if (wheel.sweep[i] <= 0) {
                continue;
            }
            PieEntry e = entries.get(i);
            String text = data.getValueFormatter().getFormattedValue(e.getY(), e, 0, viewPortHandler);
            if (drawSliceText && e.getLabel() != null && !e.getLabel().isEmpty()) {
                text = text + "\n" + e.getLabel();
            }
            double middle = Math.toRadians(wheel.start[i] + wheel.sweep[i] / 2f - 90f);
            drawTextLines(canvas, text, wheel.cx + textRadius * (float) Math.cos(middle),
                    wheel.cy + textRadius * (float) Math.sin(middle));
        }

        paint.setColor(Color.BLACK);
        paint.setTextSize(dp(12f));
        drawTextLines(canvas, centerText.toString(), wheel.cx, wheel.cy);
    }

    /** The slice under (x, y): between the hole and the rim, found by its angle from the center. */
    @Override
    protected Highlight highlightAt(PieData data, RectF area, float x, float y) {
        Wheel wheel = new Wheel(data, area);
        float dx = x - wheel.cx;
        float dy = y - wheel.cy;
        double distance = Math.hypot(dx, dy);
        if (distance < wheel.holeRadius || distance > wheel.radius) {
            return null;
        }
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90.0 + 360.0) % 360.0;
        List<PieEntry> entries = data.getDataSet().getEntries();
        for (int i = 0; i < entries.size(); i++) {
            if (wheel.sweep[i] > 0 && angle >= wheel.start[i] && angle < wheel.start[i] + wheel.sweep[i]) {
                return new Highlight(i, entries.get(i).getY(), 0);
            }
        }
        return null;
    }

    @Override
    protected Entry entryFor(PieData data, Highlight highlight) {
        return data.getDataSet().getEntries().get((int) highlight.getX());
    }
}
