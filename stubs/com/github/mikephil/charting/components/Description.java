// Stand-in for the MPAndroidChart 3.x API (not the real library): the chart's description label; the app only switches it off, so it keeps that flag.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
