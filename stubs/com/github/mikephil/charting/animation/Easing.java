// Stand-in for the MPAndroidChart 3.x API (not the real library): the easing choice passed to animateX; the stand-in charts do not animate.
package com.github.mikephil.charting.animation;

public enum Easing {
    Linear
}
