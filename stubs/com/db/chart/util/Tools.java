// Stand-in for the williamchart 2.5 API (not the real library): dp to px conversion with the system display density.
package com.db.chart.util;

import android.content.res.Resources;

public final class Tools {

    private Tools() {
    }

    public static float fromDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
