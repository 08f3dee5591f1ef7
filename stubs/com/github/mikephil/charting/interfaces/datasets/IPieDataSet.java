// Stand-in for the MPAndroidChart 3.x API (not the real library): what PieChart reads from a pie data set, plus its value text setters.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public interface IPieDataSet {

    List<PieEntry> getEntries();

    /** Colour of slice {@code index}. */
    int getColor(int index);

    int getValueTextColor();

    void setValueTextColor(int color);

    float getValueTextSize();

    /** Size in dp. */
    void setValueTextSize(float size);
}
