/*
 * Plain field holder tying day and plan ids to an exercise string.
 */
package com.torreren.workout.ruloseweight.Model;

public class ModelProgress {
    public int id, day, plan_id;
    public String exercise;
}
