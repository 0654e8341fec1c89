/*
 * Callback for a tap on a cover page, given the page view and its position.
 */
package com.torreren.workout.ruloseweight.LinkageViewPager.CoverFlowData.core;

import android.view.View;

public interface PageItemClickListener {
    void onItemClick(View view, int position);
}
