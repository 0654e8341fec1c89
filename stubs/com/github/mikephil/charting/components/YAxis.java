// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.YAxis (library not served).
// The stand-in chart draws no y axis, so the flag only records the caller's choice.
package com.github.mikephil.charting.components;

public class YAxis {
    private boolean drawLabels = true;

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }
}
