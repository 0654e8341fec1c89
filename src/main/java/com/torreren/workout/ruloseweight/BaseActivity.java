/*
 * Gives the tab screens a shared frame. super.onCreate sets the base layout, finds the frame and
 * the bottom bar, and installs a listener that maps the tapped item to Training, ActivityReport or
 * MainActivity. It opens that screen with no animation unless it is the screen already showing.
 */
package com.torreren.workout.ruloseweight;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The tab frame: the tab screens inflate their layouts into frameContainer after super.onCreate.
 */
public class BaseActivity extends AppCompatActivity {

    protected FrameLayout frameContainer;
    protected BottomNavigationView navigationBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        frameContainer = findViewById(R.id.frameContainer);
        navigationBottom = findViewById(R.id.navigationBottom);
        navigationBottom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any item other than training or report opens MainActivity.
                Class<?> target = MainActivity.class;
                if (item.getItemId() == R.id.nav_training) {
                    target = Training.class;
                } else if (item.getItemId() == R.id.nav_report) {
                    target = ActivityReport.class;
                }
                // Compares with the runtime class, so tapping the current subclass's own tab does
                // not start a second copy.
                if (target != BaseActivity.this.getClass()) {
                    startActivity(new Intent(getApplicationContext(), target));
                    // Zero animations make switching tabs look like an in-place change.
                    overridePendingTransition(0, 0);
                }
                // This screen's own tab stays checked; the opened screen checks its own.
                return false;
            }
        });
    }
}
