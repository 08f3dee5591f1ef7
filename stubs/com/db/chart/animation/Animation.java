// Stand-in for the williamchart 2.5 API (not the real library): holds the interpolator a chart's show(Animation) is given; nothing is animated.
package com.db.chart.animation;

import android.view.animation.Interpolator;

public class Animation {

    private Interpolator interpolator;

    public Animation() {
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }
}
