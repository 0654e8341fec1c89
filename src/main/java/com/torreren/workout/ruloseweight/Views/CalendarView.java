/*
 * Builds its header row and day container in code in the constructor, then redraws everything in
 * show() whenever the month, the selection or a subclass setting changes. The month field is kept
 * at the first day of a month, and show() walks a clone of it one day at a time until the month
 * changes, adding one cell per day. Subclasses swap the container and cell layout through
 * createDays and cellParams, choose which days are clickable through isEnabled, and hook into taps
 * through onDayClick.
 */
package com.torreren.workout.ruloseweight.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torreren.workout.ruloseweight.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar: a header with the month and arrows to page months, then the days, with the
 * selected dates drawn on a coloured circle. CalendarViewHorizontal shows the days in one row.
 */
public class CalendarView extends LinearLayout {
    /**
     * The shown month. show() relies on its day being 1 so the walk starts at the month's first
     * day.
     */
    protected Calendar month = Calendar.getInstance();
    /**
     * Dates to draw circled. Only year and day of year are compared, so the time of day does not
     * matter.
     */
    protected List<Calendar> selectedDates = new ArrayList<>();
    protected OnDayClickListener onDayClickListener;
    protected ViewGroup days;
    private final LinearLayout headerRow;
    private final TextView header, prev, next;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerRow = new LinearLayout(context);
        prev = headerText("<");
        header = headerText("");
        next = headerText(">");
        headerRow.addView(prev);
        headerRow.addView(header, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        headerRow.addView(next);
        addView(headerRow);
        // The arrows page one month back or forward and redraw.
        prev.setOnClickListener(v -> moveMonth(-1));
        next.setOnClickListener(v -> moveMonth(1));
        // This runs in the constructor, so a subclass override executes before the subclass's own
        // field initialisers.
        days = createDays();
        // Set after createDays and before show, so the first drawing starts at day 1.
        month.set(Calendar.DAY_OF_MONTH, 1);
        show();
    }

    private TextView headerText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels using the screen density.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    protected ViewGroup createDays() {
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(7);
        addView(grid);
        return grid;
    }

    protected ViewGroup.LayoutParams cellParams() {
        // Column weight 1 with width 0 makes the seven columns share the width equally.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        return params;
    }

    private void moveMonth(int amount) {
        // Calendar.add carries over into the year, so January minus one month gives December of
        // the year before.
        month.add(Calendar.MONTH, amount);
        show();
    }

    public void setHeaderColor(int colorRes) {
        headerRow.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setHeaderLabelColor(int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        header.setTextColor(color);
        prev.setTextColor(color);
        next.setTextColor(color);
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    public void setSelectedDates(List<Calendar> selectedDates) {
        // The list is stored by reference, so later changes to the caller's list show up on the
        // next redraw.
        this.selectedDates = selectedDates;
        show();
    }

    /**
     * Compares the calendar date only and ignores the time of day.
     */
    protected static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Every day is clickable here; subclasses narrow this.
     */
    protected boolean isEnabled(Calendar day) {
        return true;
    }

    protected void onDayClick(Calendar day) {
        if (onDayClickListener != null) {
            onDayClickListener.onDayClick(new EventDay(day));
        }
    }

    /**
     * Cells are appended in order, so the grid fills row by row.
     */
    protected TextView addCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        days.addView(cell, cellParams());
        return cell;
    }

    protected void show() {
        // Month name and year formatted in the device locale.
        header.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        // Every redraw rebuilds all cells from scratch, dropping the old listeners.
        days.removeAllViews();
        Calendar day = (Calendar) month.clone();
        // Weekday labels and leading blanks only fit the seven-column grid; a row container gets
        // just the days.
        if (days instanceof GridLayout) {
            SimpleDateFormat weekday = new SimpleDateFormat("EEE", Locale.getDefault());
            Calendar label = (Calendar) day.clone();
            // Labels start on the locale's first day of the week.
            label.set(Calendar.DAY_OF_WEEK, label.getFirstDayOfWeek());
            for (int i = 0; i < 7; i++, label.add(Calendar.DATE, 1)) {
                addCell(weekday.format(label.getTime()));
            }
            // Blank cells before day 1. For example, with a week starting Monday (2) and the 1st
            // on a Thursday (5), (5 - 2 + 7) % 7 = 3 blanks. The +7 keeps the result non-negative
            // when the 1st falls before the first weekday, as with Sunday: (1 - 2 + 7) % 7 = 6.
            for (int i = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7; i > 0; i--) {
                addCell("");
            }
        }
        // The loop stops when adding a day crosses into the next month.
        for (; day.get(Calendar.MONTH) == month.get(Calendar.MONTH); day.add(Calendar.DATE, 1)) {
            // Cloned so each click listener keeps its own day rather than the moving cursor.
            Calendar cellDay = (Calendar) day.clone();
            TextView cell = addCell("" + cellDay.get(Calendar.DAY_OF_MONTH));
            boolean selected = false;
            for (Calendar date : selectedDates) {
                selected |= sameDay(date, cellDay);
            }
            // Selected cells get a filled oval in the primary colour with white text.
            if (selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                cell.setBackground(circle);
                cell.setTextColor(Color.WHITE);
            }
            // Disabled days get grey text and no click listener, which also overrides the white
            // text of a selected day.
            if (isEnabled(cellDay)) {
                cell.setOnClickListener(v -> onDayClick(cellDay));
            } else {
                cell.setTextColor(Color.LTGRAY);
            }
        }
    }
}
