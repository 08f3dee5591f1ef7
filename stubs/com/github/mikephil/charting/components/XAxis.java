// Stand-in for the MPAndroidChart 3.x API (not the real library): the x axis settings LineChart uses for its labels, grid lines and axis line (sizes in dp).
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis {

    public enum XAxisPosition {
        TOP_INSIDE, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private ValueFormatter valueFormatter = new ValueFormatter() { };

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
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

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    /** Ignored: the stand-in puts one label under each entry's x. */
    public void setCenterAxisLabels(boolean enabled) {
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
    }

    /** Ignored: the stand-in puts one label under each entry's x. */
    public void setGranularity(float granularity) {
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        if (formatter != null) {
            this.valueFormatter = formatter;
        }
    }
}
