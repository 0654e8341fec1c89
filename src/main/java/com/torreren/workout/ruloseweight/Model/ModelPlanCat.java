/*
 * Plain field holder pairing a plan id with its name.
 */
package com.torreren.workout.ruloseweight.Model;

public class ModelPlanCat {
    public int plan_id;
    public String plan_name;
}
