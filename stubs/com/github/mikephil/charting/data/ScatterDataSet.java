// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.ScatterDataSet (library not served).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.charts.ScatterChart;

import java.util.List;

public class ScatterDataSet {
    private final List<Entry> yVals;
    private final String label;
    private ScatterChart.ScatterShape shape = ScatterChart.ScatterShape.CIRCLE;
    private float shapeSize = 15f, valueTextSize = 17f;
    private int[] colors = {Color.rgb(140, 234, 255)};

    public ScatterDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    /**
     * The shape is only stored and the chart always draws circles, unlike the library, which draws
     * the chosen shape.
     */
    public void setScatterShape(ScatterChart.ScatterShape shape) {
        this.shape = shape;
    }

    public float getScatterShapeSize() {
        return shapeSize;
    }

    public void setScatterShapeSize(float size) {
        shapeSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
