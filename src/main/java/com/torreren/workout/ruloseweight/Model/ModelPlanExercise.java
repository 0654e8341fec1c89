/*
 * Plain field holder with the same fields as ModelExercise: ids, day, kcal and duration.
 */
package com.torreren.workout.ruloseweight.Model;

public class ModelPlanExercise {
    public int id, plan_id, exercise_id, day, exercise_kcal;
    public String duration;
}
