/*
 * Plain field holder with plan, exercise and day ids, kcal and a duration string.
 */
package com.torreren.workout.ruloseweight.Model;

public class ModelExercise {
    public int id, plan_id, exercise_id, day, exercise_kcal;
    public String duration;
}
