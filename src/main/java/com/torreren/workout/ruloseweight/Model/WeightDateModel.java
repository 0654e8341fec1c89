package com.torreren.workout.ruloseweight.Model;

public class WeightDateModel {
    public int id, weight;
    public String date;
}
