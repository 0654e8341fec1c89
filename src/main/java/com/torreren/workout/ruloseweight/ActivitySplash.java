package com.torreren.workout.ruloseweight;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivitySplash extends AppCompatActivity {

    // Ads come from a stand-in that loads none, so no consent is asked and ads stay non-personalized.
    public static boolean personalizedAds = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing after the start keeps the splash out of the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
