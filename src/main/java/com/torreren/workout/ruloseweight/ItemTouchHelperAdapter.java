package com.torreren.workout.ruloseweight;

/**
 * A list adapter whose rows can be moved (and dismissed) by an ItemTouchHelper.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called with adapter positions each time a dragged row passes a neighbour.
     */
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
