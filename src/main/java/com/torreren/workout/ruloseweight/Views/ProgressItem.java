package com.torreren.workout.ruloseweight.Views;

/**
 * One coloured band of CustomSeekBar: its share of the bar in percent and a colour resource id.
 */
public class ProgressItem {
    /**
     * A colour resource id, resolved with ContextCompat.getColor, not an ARGB value.
     */
    public int color;
    public float progressItemPercentage;
}
