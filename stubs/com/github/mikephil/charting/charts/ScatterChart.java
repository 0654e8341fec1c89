// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.charts.ScatterChart (library not served).
// Keeps the ScatterData it is given and draws each entry as a dot at its x index, in a window of
// at most setVisibleXRangeMaximum x positions that a horizontal drag moves. No zoom.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;

public class ScatterChart extends View {
    public enum ScatterShape {CIRCLE}

    private ScatterData data;
    private final Legend legend = new Legend();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private String description = "";
    private boolean touchEnabled = true;
    private float visibleRange, left, lastX;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setData(ScatterData data) {
        this.data = data;
        invalidate();
    }

    public ScatterData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * The flag is ignored because this stub never zooms, whereas the library's chart turns scaling
     * along x on or off.
     */
    public void setScaleXEnabled(boolean enabled) {
    }

    /**
     * Ignored too; in the library this turns zoom on double tap on or off.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleRange = range;
    }

    public void moveViewToX(float x) {
        left = x;
        invalidate();
    }

    private float range() {
        return visibleRange > 0 ? Math.min(visibleRange, data.getXVals().size()) : data.getXVals().size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return false;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            left += (lastX - event.getX()) * range() / getWidth();
            invalidate();
        }
        lastX = event.getX();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * d);
        paint.setColor(Color.GRAY);
        if (data == null) return;
        float range = range();
        left = Math.max(0, Math.min(left, data.getXVals().size() - range));
        float pad = 24 * d, width = getWidth() - 2 * pad;
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float top = bottom ? pad : 2 * pad, base = bottom ? getHeight() - 2 * pad : getHeight() - pad;
        // Labels are drawn at every fifth index, a fixed step, where the library spaces labels to
        // fit their width.
        for (int i = (int) Math.ceil(left); i <= left + range && i < data.getXVals().size(); i += 5) {
            canvas.drawText(data.getXVals().get(i), pad + (i - left) * width / range, bottom ? getHeight() - pad / 2 : pad, paint);
        }
        canvas.drawText(description, getWidth() / 2f, getHeight() - 2, paint);
        // Only one data set is drawn, while the library draws every set in the data.
        ScatterDataSet set = data.getDataSetByIndex(0);
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (Entry e : set.getYVals()) {
            min = Math.min(min, e.getVal());
            max = Math.max(max, e.getVal());
        }
        paint.setTextSize(set.getValueTextSize() * d);
        for (int i = 0; i < set.getYVals().size(); i++) {
            Entry e = set.getYVals().get(i);
            if (e.getXIndex() < left || e.getXIndex() > left + range) continue;
            float x = pad + (e.getXIndex() - left) * width / range;
            float y = max == min ? (top + base) / 2 : base - (e.getVal() - min) * (base - top) / (max - min);
            paint.setColor(set.getColor(i));
            canvas.drawCircle(x, y, set.getScatterShapeSize() * d / 2, paint);
            canvas.drawText("" + e.getVal(), x, y - set.getScatterShapeSize() * d, paint);
        }
    }
}
