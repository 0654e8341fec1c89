/*
 * Plain field holder for a titled plan with an id and two int image fields.
 */
package com.torreren.workout.ruloseweight.Model;

public class ModelTrainingPlan {
    public int id, img, imgHome;
    public String title;
}
