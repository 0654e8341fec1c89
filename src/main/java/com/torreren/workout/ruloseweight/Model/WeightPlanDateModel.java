/*
 * Like WeightDateModel, but the weight is kept as an int.
 */
package com.torreren.workout.ruloseweight.Model;

public class WeightPlanDateModel {
    public int id, weight;
    public String date;
}
