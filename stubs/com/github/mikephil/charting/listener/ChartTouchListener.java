// Stand-in for the MPAndroidChart 3.x API (not the real library): only holds the gesture kinds reported to OnChartGestureListener.
package com.github.mikephil.charting.listener;

public final class ChartTouchListener {

    public enum ChartGesture {
        NONE, SINGLE_TAP
    }

    private ChartTouchListener() {
    }
}
