/*
 * Draws a countdown ring. setProgress and setMaxProgress store their values and call invalidate.
 * onDraw draws a faint full ring, then a white arc from the top whose sweep is progress over
 * maxProgress, then progress as a centred number.
 */
package com.torreren.workout.ruloseweight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The rest timer's ring: the arc is the share of seconds left, the centre shows those seconds.
 */
public class CircularProgressIndicator extends View {
    int maxProgress = 100, progress = 0;
    Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG), arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF oval = new RectF();

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels; both paints use it so the arc lies exactly on the ring.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0x66FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMaxProgress(int max) {
        maxProgress = max;
        invalidate();
    }

    /**
     * Setting both values in one call costs one redraw instead of two.
     */
    public void setProgress(int current, int max) {
        progress = current;
        maxProgress = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the whole stroke inside the view.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, ringPaint);
        // 15 of 30 gives a 180° sweep, a half ring. A max of 0 or less draws no arc instead of
        // dividing by zero.
        float sweep = maxProgress > 0 ? 360f * progress / maxProgress : 0;
        // -90° starts the arc at 12 o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, sweep, false, arcPaint);
        // ascent is negative, so taking half of descent + ascent away from the middle puts the
        // text's vertical centre on the view's centre.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(progress), getWidth() / 2f, y, textPaint);
    }
}
