/*
 * Plain field holder shaped like ModelProgress: ids, a day and an exercise string.
 */
package com.torreren.workout.ruloseweight.Model;

public class ModelplanProgress {
    public int id, day, plan_id;
    public String exercise;
}
