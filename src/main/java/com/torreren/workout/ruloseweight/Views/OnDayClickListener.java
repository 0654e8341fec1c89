/*
 * Callback that receives the EventDay of the clicked day.
 */
package com.torreren.workout.ruloseweight.Views;

public interface OnDayClickListener {
    void onDayClick(EventDay eventDay);
}
