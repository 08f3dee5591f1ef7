// Stand-in for the MPAndroidChart 3.x API (not the real library): turns a value into the text drawn for it; override either form.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

public abstract class ValueFormatter {

    /** Default text: the number with one decimal, e.g. "120.0". */
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /** The form the charts call; by default it hands over to the one-argument form. */
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return getFormattedValue(value);
    }
}
