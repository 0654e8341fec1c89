/*
 * Shows the workout history as a list and as marked days on a calendar. onCreate applies the
 * stored voice-language locale, then reads all history rows through the shared DataManager before
 * inflating the views. init sets up the toolbar, the list adapter and the calendar, then calls
 * setDatesLists. setDatesLists reads the stored date strings, parses them as day/month/year and
 * marks them as selected days. Back opens ActivityReport.
 */
package com.torreren.workout.ruloseweight;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.Adapters.AdapterSubHistoryRec;
import com.torreren.workout.ruloseweight.Model.ModelHistory;
import com.torreren.workout.ruloseweight.Model.ModelVoiceLanguage;
import com.torreren.workout.ruloseweight.Views.CalendarView;
import com.torreren.workout.ruloseweight.data.DataManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityHistory extends AppCompatActivity {
    Toolbar toolbar;
    CalendarView calendarView;
    RecyclerView rec_main;
    AdapterSubHistoryRec historyRecAdapter;
    List<ModelHistory> historyModelList, historyModelplanList;
    DataManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("get_pos==", "--" + Constants.getSelectedVoicelang(getApplicationContext()));
        ModelVoiceLanguage modelVoiceLanguage = VoiceLanguageData.getVoiceLangByPos(Constants.getSelectedVoicelang(getApplicationContext()));

        ActivitySetting.setLanguage(ActivityHistory.this,  modelVoiceLanguage.languageCode,  modelVoiceLanguage.countryCode);

        setContentView(R.layout.activity_history);
        // A shared DataManager instance; each read is bracketed by open and close.
        manager = DataManager.getInstance(getApplicationContext());
        historyModelList = new ArrayList<>();
        manager.open();
        historyModelList = manager.getAllHistory();
        manager.close();
        Log.e("historysize===", "" + historyModelList.size());
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        init();
    }

    @Override
    public void onBackPressed() {
        // Starts ActivityReport without calling finish, so this screen stays on the back stack.
        startActivity(new Intent(getApplicationContext(), ActivityReport.class));
    }

    private void init() {
        rec_main = (RecyclerView) findViewById(R.id.rec_main);
        calendarView.setHeaderColor(R.color.transparent);
        calendarView.setHeaderLabelColor(R.color.colorPrimary);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.history));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rec_main.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        historyRecAdapter = new AdapterSubHistoryRec(ActivityHistory.this, historyModelList);
        rec_main.setAdapter(historyRecAdapter);


        // Returning false leaves every touch unconsumed, so the calendar's own touch handling
        // still runs.
        calendarView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                return false;
            }
        });
        calendarView.setOnDayClickListener(null);

        setDatesLists();

    }

    /**
     * Strings that do not match dd/MM/yyyy throw ParseException; that entry is skipped after its
     * stack trace prints, and the rest still get marked.
     */
    public void setDatesLists() {
        List<String> planHistoryDatesList;
        manager.open();
        planHistoryDatesList = manager.getHistoryDatesList();

        manager.close();

        List<Calendar> calendars = new ArrayList<>();
        // With a null or empty list, setSelectedDates is never called and the calendar keeps its
        // current state.
        if (planHistoryDatesList != null && planHistoryDatesList.size() > 0) {
            for (int i = 0; i < planHistoryDatesList.size(); i++) {

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    // Each parsed date gets its own Calendar instance, because the list keeps
                    // references to every one of them.
                    Calendar cal = Calendar.getInstance();
                    Log.e("date==", "" + planHistoryDatesList.get(i));
                    cal.setTime(dateFormat.parse(planHistoryDatesList.get(i)));
                    calendars.add(cal);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            calendarView.setSelectedDates(calendars);
        }
        Log.e("calsize==", "" + calendars.size());
    }


}
