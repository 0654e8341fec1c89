// Stand-in for com.github.lzyzsd:circleprogress's ArcProgress (not served by any registry here): a 270-degree arc
// filled to progress/max, with the percentage in its centre and the bottom text in its opening.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String bottomText = "";
    private int max = 100;
    private int progress;

    /**
     * The attributes reach only View here, so the arc's max, bottom text and colours set in XML
     * are ignored, unlike the library, which reads its own arc attributes.
     */
    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.min(progress, max);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 12f;
        rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.argb(90, 255, 255, 255));
        canvas.drawArc(rect, 135, 270, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(rect, 135, 270f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 4f);
        canvas.drawText(progress * 100 / max + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
        paint.setTextSize(getHeight() / 9f);
        canvas.drawText(bottomText, getWidth() / 2f, getHeight() - stroke, paint);
    }
}
