package com.torreren.workout.ruloseweight;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callback for starting a drag by hand on a list row.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
