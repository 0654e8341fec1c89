/*
 * Builds one check box per week day. On save it collects the checked days and stores the time and
 * the comma-joined days as an enabled reminder through DataManager. It then schedules one alarm
 * call per day through ActivityReminder.setReminder. The days are stored in week order but
 * scheduled from the latest to the soonest, with minutesUntil ranking them against the moment of
 * saving. Afterwards the reminder list is brought forward and this screen closes.
 */
package com.torreren.workout.ruloseweight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torreren.workout.ruloseweight.Receiver.AlarmReceiver;
import com.torreren.workout.ruloseweight.data.DataManager;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks a time and the week days to repeat on, stores the reminder, schedules it and returns to
 * the reminder list.
 */
public class ActivityAddReminder extends AppCompatActivity {

    Toolbar toolbar;
    TimePicker time_picker;
    LinearLayout days_layout;
    Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminder);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(getResources().getString(R.string.reminder));

        time_picker = findViewById(R.id.time_picker);
        days_layout = findViewById(R.id.days_layout);
        btn_save = findViewById(R.id.btn_save);
        // getWeekdays returns eight names with index 0 empty, so indexes 1 to 7 line up with
        // Calendar.SUNDAY to SATURDAY and the loop can use the day constant as the index.
        String[] names = DateFormatSymbols.getInstance().getWeekdays();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(names[day]);
            // The tag keeps the Calendar day constant as a boxed Integer; saveReminder casts it
            // back and relies on every child of days_layout being one of these check boxes.
            checkBox.setTag(day);
            days_layout.addView(checkBox);
        }

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReminder();
            }
        });
    }

    private void saveReminder() {
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < days_layout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) days_layout.getChildAt(i);
            if (checkBox.isChecked()) {
                days.add((Integer) checkBox.getTag());
            }
        }
        // With no day checked there is nothing to repeat on, so nothing is stored or scheduled.
        if (days.isEmpty()) {
            Toast.makeText(this, R.string.reminder_pick_day, Toast.LENGTH_SHORT).show();
            return;
        }
        final int hour = time_picker.getCurrentHour(), min = time_picker.getCurrentMinute();
        final Calendar now = Calendar.getInstance();
        // Only the hour and minute are changed on today's date; the result is used just to format
        // the stored time text.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);

        DataManager manager = DataManager.getInstance(getApplicationContext());
        manager.open();
        // days is still in week order here, Sunday first, so checking Monday, Wednesday and Friday
        // stores "2,4,6"; the sort below runs after this insert.
        manager.insertReminder(ActivityReminder.simpleTimeFormat.format(calendar.getTime()), TextUtils.join(",", days), true);
        manager.close();

        // All days share one alarm and the last one set replaces the others, so the soonest goes last.
        Collections.sort(days, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                // b minus a puts the larger wait first, so the list runs from the farthest day to
                // the soonest.
                return minutesUntil(now, b, hour * 60 + min) - minutesUntil(now, a, hour * 60 + min);
            }
        });
        for (int day : days) {
            ActivityReminder.setReminder(getApplicationContext(), AlarmReceiver.class, hour, min, day);
        }

        // With CLEAR_TOP, if ActivityReminder is already on the back stack, the activities above
        // it are removed.
        Intent i = new Intent(getApplicationContext(), ActivityReminder.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * Returns the minutes from now until the next given week day at the given minute of the day,
     * in the range 0 to 10079. passed counts the current minute as already gone, so an alarm at
     * this very minute today comes out at 10079. Example: now is Monday (2) at 10:00, day is
     * Sunday (1) and minute is 540 for 09:00. Then passed is 601, (1 - 2 + 7) % 7 is 6, and (8640
     * + 540 - 601 + 10080) % 10080 gives 8579. Adding 10080 before the modulo keeps the sum
     * non-negative.
     */
    private static int minutesUntil(Calendar now, int day, int minute) {
        int passed = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 1;
        return ((day - now.get(Calendar.DAY_OF_WEEK) + 7) % 7 * 1440 + minute - passed + 10080) % 10080;
    }
}
