package com.torreren.workout.ruloseweight;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torreren.workout.ruloseweight.Model.ModelVoiceLanguage;
import com.torreren.workout.ruloseweight.data.DataManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Opening this screen saves a rest-day entry in history at once, before the user presses anything;
 * a recreation of the screen saves no second one.
 */
public class ActivityRest extends AppCompatActivity {

    Toolbar toolbar;
    Button btn_finish;
    int day = 0;
    DataManager dataManager;
    String startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get the selected voice language position
        // set language to the whole app by using this code
        int get_pos = Constants.getSelectedVoicelang(getApplicationContext());
        Log.e("get_pos==","--"+get_pos);
        ModelVoiceLanguage modelVoiceLanguage = VoiceLanguageData.getVoiceLangByPos(get_pos);
        // set the language here on opening of this screen
        // all strings will be appearing in that selected language
        ActivitySetting.setLanguage(ActivityRest.this,modelVoiceLanguage.languageCode,modelVoiceLanguage.countryCode);

        setContentView(R.layout.activity_rest_day);
        // 0 when the extra is missing, and that 0 is then stored as the day in history.
        day = getIntent().getIntExtra(Constants.SEND_DAY,0);
        dataManager = DataManager.getInstance(getApplicationContext());
        init();

        // The pattern has no explicit locale, so the stored time text follows the device's default
        // locale.
        startTime = new SimpleDateFormat("h:mm a").format(new Date());

        String day_date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        dataManager.open();
        // Only a fresh opening writes the row; a rotation or other recreation has written it already.
        if (savedInstanceState == null)
            dataManager.inserthistory(0L, startTime, 0, day_date, Constants.getSelectedPlanType(getApplicationContext()), day, "YES");
        dataManager.close();

    }

    private void init() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitle(getResources().getString(R.string.rest_day));
        btn_finish = findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Always opens MainActivity and does not finish this screen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
    }


}
