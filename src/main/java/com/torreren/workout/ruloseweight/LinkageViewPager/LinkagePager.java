package com.torreren.workout.ruloseweight.LinkageViewPager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The cover pager of the home screen; MainActivity links the day-list pager to it through its
 * page listener.
 */
public class LinkagePager extends ViewPager {

    /**
     * Marker type for this pager's listeners; it adds nothing to the ViewPager interface.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public LinkagePager(Context context) {
        super(context);
    }

    public LinkagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
