package com.torreren.workout.ruloseweight;

import android.content.Intent;
import android.os.Bundle;

/**
 * The result screen of a plan workout: ActivityResult's kcal and duration, titled with the
 * sub-plan's label, and back returns to the training tab.
 */
public class ActivityPlanResult extends ActivityResult {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is the label passed in SEND_IMAGE_NAME.
        tv_complete_day.setText(getIntent().getStringExtra(Constants.SEND_IMAGE_NAME));
    }

    @Override
    public void back() {
        // Unlike the other paths back to Training, this one adds no CLEAR_TOP.
        startActivity(new Intent(getApplicationContext(), Training.class));
    }
}
