/*
 * Replaces the grid with a horizontal row of fixed-size cells and keeps one selected date,
 * starting with today. Selecting a date through setDate or a tap moves the shown month to that
 * date's month, redraws, and scrolls the row to the chosen day once layout has run.
 */
package com.torreren.workout.ruloseweight.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Collections;

/**
 * The month's days in one scrolling row. One day is selected; days after the maximum date
 * cannot be picked.
 */
public class CalendarViewHorizontal extends CalendarView {
    /**
     * Null means there is no limit.
     */
    private Calendar maximumDate;
    private HorizontalScrollView scroll;

    public CalendarViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Today is selected when the view is built.
        setDateUnchecked(Calendar.getInstance());
    }

    @Override
    protected ViewGroup createDays() {
        scroll = new HorizontalScrollView(getContext());
        LinearLayout row = new LinearLayout(getContext());
        scroll.addView(row);
        addView(scroll);
        return row;
    }

    @Override
    protected ViewGroup.LayoutParams cellParams() {
        // Square cells of 44 dp.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        return new LinearLayout.LayoutParams(size, size);
    }

    public void setMaximumDate(Calendar maximumDate) {
        this.maximumDate = maximumDate;
        show();
    }

    @Override
    protected boolean isEnabled(Calendar day) {
        // A day on the same calendar date as the maximum is allowed, whatever its time.
        return maximumDate == null || sameDay(day, maximumDate) || day.before(maximumDate);
    }

    public void setDate(Calendar date) throws OutOfDateRangeException {
        if (!isEnabled(date)) {
            // A rejected date leaves the selection and the month unchanged.
            throw new OutOfDateRangeException("Date is after the maximum date");
        }
        setDateUnchecked(date);
    }

    private void setDateUnchecked(Calendar date) {
        month = (Calendar) date.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        setSelectedDates(Collections.singletonList((Calendar) date.clone()));
        // This row holds only day cells, so day N is child N - 1.
        View cell = days.getChildAt(date.get(Calendar.DAY_OF_MONTH) - 1);
        // Posted because cell positions and the scroll width are only known after layout.
        // Subtracting half the width puts the cell's left edge at the middle of the view.
        post(() -> scroll.scrollTo(cell.getLeft() - scroll.getWidth() / 2, 0));
    }

    public Calendar getSelectedDate() {
        // Returns the first selected date; setDateUnchecked keeps the selection as a one-element
        // list.
        return selectedDates.get(0);
    }

    @Override
    protected void onDayClick(Calendar day) {
        // The tapped day is selected first and the listener is notified after. Taps only reach
        // here for enabled days.
        setDateUnchecked(day);
        super.onDayClick(day);
    }
}
