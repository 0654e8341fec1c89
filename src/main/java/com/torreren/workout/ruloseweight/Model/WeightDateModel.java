/*
 * Plain field holder pairing a float weight with a date string and an id.
 */
package com.torreren.workout.ruloseweight.Model;

public class WeightDateModel {
    public int id;
    public float weight;
    public String date;
}
