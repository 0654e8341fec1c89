/*
 * Plain field holder for a plan id with day, duration and images kept as strings.
 */
package com.torreren.workout.ruloseweight.Model;

public class ModelPlanSubCat {
    public int id, plan_id;
    public String day, duration, images;
}
