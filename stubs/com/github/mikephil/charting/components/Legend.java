// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.Legend (library not served).
// The stand-in chart draws no legend, so the flag only records the caller's choice.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
