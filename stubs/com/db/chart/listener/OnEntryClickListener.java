// Stand-in for the williamchart 2.5 API (not the real library): callback for a tap on a chart point.
package com.db.chart.listener;

import android.graphics.Rect;

public interface OnEntryClickListener {

    /** Called with the tapped set, the entry inside that set, and the dot's bounds in the chart. */
    void onClick(int setIndex, int entryIndex, Rect rect);
}
