/*
 * Plain field holder linking exercise and workout ids with a duration string.
 */
package com.torreren.workout.ruloseweight.Model;

public class ModelCustomExerciseRest {
    public int id, exercise_id, workout_id;
    public String duration;
}
