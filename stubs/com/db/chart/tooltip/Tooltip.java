// Stand-in for the williamchart 2.5 API (not the real library): a small view a chart places at a tapped point, showing its value.
package com.db.chart.tooltip;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Tooltip extends RelativeLayout {

    /** Where the tooltip sits against the tapped dot, vertically: BOTTOM_TOP puts it above. */
    public enum Alignment {
        BOTTOM_TOP
    }

    private final TextView textView;
    private int width;
    private int height;
    private ObjectAnimator enterAnimator;

    /** Inflates layoutId into this view and keeps the TextView with id textViewId for the value. */
    public Tooltip(Context context, int layoutId, int textViewId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        textView = (TextView) findViewById(textViewId);
    }

    public void setVerticalAlignment(Alignment alignment) {
    }

    /** Size in px. */
    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ObjectAnimator setEnterAnimation(PropertyValuesHolder... values) {
        enterAnimator = ObjectAnimator.ofPropertyValuesHolder(this, values);
        return enterAnimator;
    }

    public ObjectAnimator setExitAnimation(PropertyValuesHolder... values) {
        return ObjectAnimator.ofPropertyValuesHolder(this, values);
    }

    /**
     * Used by the chart: shows text and sets layout params that put the tooltip at the dot,
     * kept inside a parent of the given size.
     */
    public void place(Rect dot, String text, int parentWidth, int parentHeight) {
        if (textView != null) {
            textView.setText(text);
        }
        int w = width;
        int h = height;
        int top = dot.top - h;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.leftMargin = clamp(dot.centerX() - w / 2, parentWidth - w);
        params.topMargin = clamp(top, parentHeight - h);
        setLayoutParams(params);
    }

    /** Used by the chart: plays the enter animation. */
    public void animateEnter() {
        if (enterAnimator != null) {
            enterAnimator.start();
        }
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }
}
