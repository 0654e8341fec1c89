// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.ScatterData (library not served).
package com.github.mikephil.charting.data;

import java.util.List;

public class ScatterData {
    private final List<String> xVals;
    private final ScatterDataSet dataSet;

    public ScatterData(List<String> xVals, ScatterDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    /**
     * The index is ignored; the library returns the set at that index.
     */
    public ScatterDataSet getDataSetByIndex(int index) {
        return dataSet;
    }
}
