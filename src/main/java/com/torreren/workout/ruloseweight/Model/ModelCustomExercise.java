/*
 * Plain field holder for a custom exercise: an id plus text fields.
 */
package com.torreren.workout.ruloseweight.Model;

public class ModelCustomExercise {
    public int id;
    public String title, description, exercise, duration;
}
