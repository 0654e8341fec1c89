/*
 * Paints a SeekBar track as bands laid end to end, each a ProgressItem's percentage of the width
 * inside the padding, and puts labels along the bottom at the band edges. The normal SeekBar
 * drawing then runs on top. initData swaps in both the bands and the labels, and each onDraw reads
 * them again.
 */
package com.torreren.workout.ruloseweight.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * A SeekBar whose track is drawn as coloured bands, one per ProgressItem, with label i at the
 * left edge of band i (the last label at the right end).
 */
public class CustomSeekBar extends AppCompatSeekBar {
    /**
     * Both start empty, so a draw before initData adds nothing to the normal SeekBar.
     */
    private ArrayList<ProgressItem> items = new ArrayList<>();
    private String[] labels = new String[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the caller's list and array themselves, so later changes by the caller show on the
     * next draw.
     */
    public void initData(ArrayList<ProgressItem> items, String[] labels) {
        this.items = items;
        this.labels = labels;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        float x = getPaddingLeft(), width = getWidth() - x - getPaddingRight();
        // cy is the vertical centre of the padded area; each band is 8 dp tall and centred on it.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setTextSize(10 * d);
        paint.setTextAlign(Paint.Align.CENTER);
        // Runs items.size() + 1 times so that one more label lands at the right end. Label i is
        // drawn at x before band i's width is added. For example, bands of 25 and 75 on a 400 px
        // track put labels at 0, 100 and 400 px past the left padding.
        for (int i = 0; i <= items.size(); i++) {
            if (i < labels.length) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(labels[i], x, getHeight() - 3 * d, paint);
            }
            if (i == items.size()) break;
            // Percentages are not normalised; if they add up to more than 100, the bands run past
            // the right padding.
            float w = width * items.get(i).progressItemPercentage / 100;
            paint.setColor(ContextCompat.getColor(getContext(), items.get(i).color));
            canvas.drawRect(x, cy - 4 * d, x + w, cy + 4 * d, paint);
            x += w;
        }
        // Called last so the thumb and progress are drawn over the bands.
        super.onDraw(canvas);
    }
}
