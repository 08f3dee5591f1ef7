// Stand-in for the MPAndroidChart 3.x API (not the real library): one pie slice, its value (kept as y) and its label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
