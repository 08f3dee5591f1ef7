// Stand-in for the MPAndroidChart 3.x API (not the real library): the pie's one data set and the formatter for its slice texts.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieData {

    private final IPieDataSet dataSet;
    private ValueFormatter valueFormatter = new ValueFormatter() { };

    public PieData(IPieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public IPieDataSet getDataSet() {
        return dataSet;
    }

    /** Sets the value text size (dp) of the data set. */
    public void setValueTextSize(float size) {
        dataSet.setValueTextSize(size);
    }

    /** Sets the value text colour of the data set. */
    public void setValueTextColor(int color) {
        dataSet.setValueTextColor(color);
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
