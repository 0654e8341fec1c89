package com.torreren.workout.ruloseweight.Views;

/**
 * Thrown by CalendarViewHorizontal.setDate for a date after the maximum date.
 */
public class OutOfDateRangeException extends Exception {
    /**
     * This is a checked exception, so setDate callers must catch or declare it.
     */
    public OutOfDateRangeException(String message) {
        super(message);
    }
}
