// Stand-in for the MPAndroidChart 3.x API (not the real library): a view inflated from a layout that subclasses fill in for a selected entry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout {

    /** Inflates {@code layoutResource} into this view, so subclasses can find its children right away. */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called with the selected entry; subclasses update their views here. */
    public void refreshContent(Entry e, Highlight highlight) {
    }
}
