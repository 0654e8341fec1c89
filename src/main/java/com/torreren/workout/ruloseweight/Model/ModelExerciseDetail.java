/*
 * Plain field holder for an exercise id with name, detail, image and video strings.
 */
package com.torreren.workout.ruloseweight.Model;

public class ModelExerciseDetail {
    public int exercise_id;
    public String exercise_name, exercise_detail, exercise_img, exercise_video;
}
