/*
 * Plain field holder for a reminder. AlarmReceiver treats ison "1" as on and reads repeat as
 * comma-separated weekday numbers.
 */
package com.torreren.workout.ruloseweight.Model;

public class ReminderModel {
    public int id;
    public String time, repeat, ison;
}
