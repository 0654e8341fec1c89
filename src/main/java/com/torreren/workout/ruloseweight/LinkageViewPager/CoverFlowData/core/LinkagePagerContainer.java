/*
 * Wraps the LinkagePager inflated as its first child and turns off clipping so neighbouring pages
 * show outside the pager. Every touch it receives is forwarded to the pager after its coordinates
 * are shifted into the pager's frame. A tap, meaning a down and an up within touch slop, is mapped
 * to the page under it; that page becomes current and is reported to the click listener. With
 * overlap on, each scroll step recomputes page depths so the page nearest the scroll position
 * draws on top.
 */
package com.torreren.workout.ruloseweight.LinkageViewPager.CoverFlowData.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.torreren.workout.ruloseweight.LinkageViewPager.LinkagePager;

/**
 * Holds the cover pager (its first child) and shows its side pages beyond its bounds. Touches on
 * the side pages drive the pager, and a tap on one selects it and is reported to the listener.
 */
public class LinkagePagerContainer extends FrameLayout {

    private LinkagePager mPager;
    private PageItemClickListener mItemClickListener;
    private boolean mOverlapEnabled;
    private float mDownX, mDownY;
    private final int mTouchSlop;

    public LinkagePagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system touch slop is the tolerance that separates a tap from a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Lets children such as the pager's side pages draw beyond their parent's bounds.
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child in the layout must be a LinkagePager; any other view type throws
        // ClassCastException here.
        mPager = (LinkagePager) getChildAt(0);
        mPager.setClipChildren(false);
        // Keeps two pages alive on each side, so the visible side pages exist as pager children.
        mPager.setOffscreenPageLimit(2);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Depths are reapplied on every scroll step because each page's distance to the
                // scroll position changes as it moves.
                if (mOverlapEnabled) {
                    setOverlapEnabled(true);
                }
            }
        });
    }

    public LinkagePager getViewPager() {
        return mPager;
    }

    /**
     * When enabled, the page nearest the centre is drawn over its neighbours.
     */
    public void setOverlapEnabled(boolean overlapEnabled) {
        mOverlapEnabled = overlapEnabled;
        for (int i = 0; i < mPager.getChildCount(); i++) {
            View page = mPager.getChildAt(i);
            // Depth is minus the pixel distance from the page's left edge to the scroll position,
            // so the centred page gets 0 and every other page sits lower. For example, a page at
            // left 1000 with scrollX 800 gets -200.
            page.setTranslationZ(overlapEnabled ? -Math.abs(page.getLeft() - mPager.getScrollX()) : 0);
        }
    }

    public void setPageItemClickListener(PageItemClickListener pageItemClickListener) {
        mItemClickListener = pageItemClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - mDownX) < mTouchSlop
                && Math.abs(ev.getY() - mDownY) < mTouchSlop) {
            // Converts the container x into the pager's content coordinates. For example, a tap at
            // 50 with pager left 100 and scrollX 900 gives 850.
            float x = ev.getX() - mPager.getLeft() + mPager.getScrollX();
            for (int i = 0; i < mPager.getChildCount(); i++) {
                View page = mPager.getChildAt(i);
                if (x >= page.getLeft() && x < page.getRight()) {
                    // Divides the page's left edge by one page step. For example, left 2200 with
                    // width 1000 and margin 100 gives page 2.
                    int position = Math.round(page.getLeft() / (float) (mPager.getWidth() + mPager.getPageMargin()));
                    mPager.setCurrentItem(position);
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(page, position);
                    }
                }
            }
        }
        // Every action, taps included, reaches the pager in its own coordinates, so swipes that
        // start on side pages still scroll it.
        ev.offsetLocation(-mPager.getLeft(), -mPager.getTop());
        mPager.dispatchTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
