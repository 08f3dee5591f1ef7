// Stand-in for the williamchart 2.5 API (not the real library): labels, values and drawing style of one chart line.
package com.db.chart.model;

import android.graphics.Color;

public class LineSet {

    private final String[] labels;
    private final float[] values;
    private int color = Color.BLACK;
    private int[] gradientColors;
    private float[] gradientPositions;
    private int dotsColor = Color.BLACK;
    private float thickness = 1f;

    /** Pairs labels[i] with values[i]; both arrays must have the same length. */
    public LineSet(String[] labels, float[] values) {
        if (labels.length != values.length) {
            throw new IllegalArgumentException("labels and values differ in length");
        }
        this.labels = labels.clone();
        this.values = values.clone();
    }

    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    /** Fill below the line, top to bottom; positions may be null for even spacing. */
    public LineSet setGradientFill(int[] colors, float[] positions) {
        this.gradientColors = colors;
        this.gradientPositions = positions;
        return this;
    }

    public LineSet setDotsColor(int color) {
        this.dotsColor = color;
        return this;
    }

    public LineSet setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }

    public int size() {
        return values.length;
    }

    public String getLabel(int index) {
        return labels[index];
    }

    public float getValue(int index) {
        return values[index];
    }

    public int getColor() {
        return color;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public float[] getGradientPositions() {
        return gradientPositions;
    }

    public int getDotsColor() {
        return dotsColor;
    }

    public float getThickness() {
        return thickness;
    }
}
