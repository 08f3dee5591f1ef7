// Stand-in for the MPAndroidChart 3.x API (not the real library): a y axis; LineChart uses its limit lines and minimum value.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class YAxis {

    private final List<LimitLine> limitLines = new ArrayList<>();
    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private boolean axisMinValueSet = false;
    private float axisMinValue;
    private boolean drawLimitLinesBehindData = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public boolean isAxisMinValueSet() {
        return axisMinValueSet;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }

    /** The bottom of the y scale; without it the lowest data value is the bottom. */
    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
        this.axisMinValueSet = true;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setDrawZeroLine(boolean enabled) {
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return drawLimitLinesBehindData;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        this.drawLimitLinesBehindData = enabled;
    }
}
