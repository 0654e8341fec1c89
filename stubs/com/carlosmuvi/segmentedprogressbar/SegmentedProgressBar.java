// Stand-in for com.carlosmuvi:segmentedprogressbar (not served): a row of segments, the completed ones filled.
package com.carlosmuvi.segmentedprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SegmentedProgressBar extends View {
    int segmentCount = 1, completedSegments = 0;
    Paint emptyPaint = new Paint(), donePaint = new Paint();

    /**
     * The colours are fixed and the attributes reach only View, unlike the library, which reads
     * its container and fill colours from layout attributes.
     */
    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(Color.LTGRAY);
        donePaint.setColor(Color.rgb(0x30, 0x9F, 0x4F));
    }

    public void setSegmentCount(int count) {
        segmentCount = count;
        invalidate();
    }

    public void setCompletedSegments(int completed) {
        completedSegments = completed;
        invalidate();
    }

    // Stops a segment's fill animation; this stand-in never animates one (nothing calls playSegment).
    public void pause() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 4 * getResources().getDisplayMetrics().density;
        float width = (getWidth() - gap * (segmentCount - 1)) / segmentCount;
        for (int i = 0; i < segmentCount; i++) {
            float left = i * (width + gap);
            canvas.drawRect(left, 0, left + width, getHeight(), i < completedSegments ? donePaint : emptyPaint);
        }
    }
}
