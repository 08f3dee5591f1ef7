// Stand-in for the williamchart 2.5 API (not the real library): a small view a chart places at a tapped point, showing its value.
package com.db.chart.tooltip;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Tooltip extends RelativeLayout {

    /** Where the tooltip sits against the tapped dot, vertically. */
    public enum Alignment {
        /** Tooltip's bottom on the dot's top: above the dot. */
        BOTTOM_TOP,
        /** Tooltip centred on the dot. */
        CENTER,
        /** Tooltip's top on the dot's bottom: below the dot. */
        TOP_BOTTOM
    }

    private final TextView textView;
    private Alignment verticalAlignment = Alignment.BOTTOM_TOP;
    private int width;
    private int height;
    private ObjectAnimator enterAnimator;
    private ObjectAnimator exitAnimator;

    /** Inflates layoutId into this view and keeps the TextView with id textViewId for the value. */
    public Tooltip(Context context, int layoutId, int textViewId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        textView = (TextView) findViewById(textViewId);
    }

    public void setVerticalAlignment(Alignment alignment) {
        this.verticalAlignment = alignment;
    }

    /** Size in px; without it the tooltip takes the size its layout measures to. */
    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ObjectAnimator setEnterAnimation(PropertyValuesHolder... values) {
        enterAnimator = ObjectAnimator.ofPropertyValuesHolder(this, values);
        return enterAnimator;
    }

    public ObjectAnimator setExitAnimation(PropertyValuesHolder... values) {
        exitAnimator = ObjectAnimator.ofPropertyValuesHolder(this, values);
        return exitAnimator;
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
        if (w <= 0 || h <= 0) {
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            w = w > 0 ? w : getMeasuredWidth();
            h = h > 0 ? h : getMeasuredHeight();
        }
        int top;
        switch (verticalAlignment) {
            case CENTER:
                top = dot.centerY() - h / 2;
                break;
            case TOP_BOTTOM:
                top = dot.bottom;
                break;
            default:
                top = dot.top - h;
                break;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.leftMargin = clamp(dot.centerX() - w / 2, parentWidth - w);
        params.topMargin = clamp(top, parentHeight - h);
        setLayoutParams(params);
    }

    /** Used by the chart: plays the enter animation, starting from where the exit one ends. */
    public void animateEnter() {
        if (enterAnimator == null) {
            return;
        }
        enterAnimator.cancel();
        if (exitAnimator != null) {
            exitAnimator.setupEndValues();
        }
        enterAnimator.start();
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }
}
