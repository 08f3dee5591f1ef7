// Stand-in for the MPAndroidChart 3.x API (not the real library): the view port handed to ValueFormatter; it carries nothing here.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
