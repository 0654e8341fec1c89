/*
 * Wraps the Calendar of one day so that a day click can pass it along.
 */
package com.torreren.workout.ruloseweight.Views;

import java.util.Calendar;

public class EventDay {
    private final Calendar calendar;

    public EventDay(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
