/*
 * Plain field holder for a history record: plan, day, kcal and date-time strings.
 */
package com.torreren.workout.ruloseweight.Model;

public class ModelHistory {
    public int id, plan_id, day, kcal;
    public String duration, date, start_time, is_from_date;
}
