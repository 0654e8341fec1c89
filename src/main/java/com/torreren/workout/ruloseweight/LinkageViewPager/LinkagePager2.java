package com.torreren.workout.ruloseweight.LinkageViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The day-list pager: it only follows the cover pager, so it takes no swipes of its own and leaves
 * vertical scrolling to its lists.
 */
public class LinkagePager2 extends ViewPager {

    public LinkagePager2(Context context) {
        super(context);
    }

    public LinkagePager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so touches reach the child lists and their vertical scrolling.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes nothing, so this pager never pages by swiping.
        return false;
    }
}
