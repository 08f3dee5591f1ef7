// Stand-in for the MPAndroidChart 3.x API (not the real library): a horizontal reference line at a y value with a label (sizes in dp).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine {

    /** Where the label sits; the stand-in always draws it at the right, above the line. */
    public enum LimitLabelPosition {
        RIGHT_TOP
    }

    private final float limit;
    private final String label;
    private float lineWidth = 1f;
    private int lineColor = Color.RED;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private float[] dash;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        this.dash = new float[] {lineLength, spaceLength, phase};
    }

    /** {line length, space length, phase} in dp, or null for a solid line. */
    public float[] getDash() {
        return dash;
    }

    public void setLabelPosition(LimitLabelPosition position) {
    }
}
