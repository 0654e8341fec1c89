/*
 * Shows the current voice language, rest time and countdown time, lets each be picked from a
 * single-choice dialog, and toggles coach tips, with every value stored through Constants.
 * setLanguage applies the stored language to an activity's resources, and other screens also call
 * it before they inflate their layouts. Picking a language stores its list index and recreates the
 * screen so the new locale takes effect. Picking a time stores the seconds and refreshes the two
 * value texts.
 */
package com.torreren.workout.ruloseweight;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.torreren.workout.ruloseweight.Model.ModelVoiceLanguage;

import java.util.List;
import java.util.Locale;

/**
 * Sets what the workouts read: voice language, rest time, ready countdown and coach tips.
 */
public class ActivitySetting extends AppCompatActivity {

    /**
     * The choices offered, in seconds; the index picked in the dialog selects the value that is
     * stored.
     */
    static final int[] REST_TIMES = {10, 15, 20, 25, 30, 40, 50, 60};
    static final int[] COUNTDOWN_TIMES = {5, 10, 15, 20, 25, 30};

    TextView tv_voice_language, tv_rest_time, tv_countdown_time;

    /**
     * languageCode is the list's "fr_FR" form; the locale takes its language part.
     */
    public static void setLanguage(Activity activity, String languageCode, String countryCode) {
        // A code with no underscore is used whole as the language part.
        Locale locale = new Locale(languageCode.split("_")[0], countryCode);
        // setDefault changes the process-wide default locale, so later locale-dependent formatting
        // anywhere in the app follows it.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // This updates the activity's resources in place, so it must run before setContentView for
        // the layout's strings to use the new locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModelVoiceLanguage modelVoiceLanguage = VoiceLanguageData.getVoiceLangByPos(Constants.getSelectedVoicelang(getApplicationContext()));
        setLanguage(this, modelVoiceLanguage.languageCode, modelVoiceLanguage.countryCode);
        setContentView(R.layout.activity_setting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_voice_language = findViewById(R.id.tv_voice_language);
        tv_rest_time = findViewById(R.id.tv_rest_time);
        tv_countdown_time = findViewById(R.id.tv_countdown_time);
        tv_voice_language.setText(modelVoiceLanguage.languageName);
        setValueTexts();

        findViewById(R.id.layout_voice_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();
            }
        });
        findViewById(R.id.layout_rest_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog(true);
            }
        });
        findViewById(R.id.layout_countdown_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog(false);
            }
        });

        SwitchCompat switch_coach_tips = findViewById(R.id.switch_coach_tips);
        // The switch writes its state to Constants on every change; there is no separate save
        // step.
        switch_coach_tips.setChecked(Constants.checkIsCoachTips(getApplicationContext()));
        switch_coach_tips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Constants.setIsCoachTips(getApplicationContext(), isChecked);
            }
        });

        findViewById(R.id.layout_reminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ActivityReminder.class);
                intent.putExtra(Constants.FROM_SETTING, true);
                startActivity(intent);
            }
        });
    }

    private void setValueTexts() {
        // core_seconds is a format string that takes the seconds as an integer argument.
        tv_rest_time.setText(getString(R.string.core_seconds, Constants.getRestTime(getApplicationContext())));
        tv_countdown_time.setText(getString(R.string.core_seconds, Constants.getCountDownTime(getApplicationContext())));
    }

    private void showLanguageDialog() {
        // The dialog lists languages in list order, so both the stored selection and the picked
        // which are indexes into this list.
        final List<ModelVoiceLanguage> languages = VoiceLanguageData.getVoiceLanguageList();
        String[] names = new String[languages.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = languages.get(i).languageName;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.core_voice_language)
                .setSingleChoiceItems(names, Constants.getSelectedVoicelang(getApplicationContext()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Constants.setSelectedVoicelang(getApplicationContext(), which);
                        // onCreate applies the stored language again.
                        recreate();
                    }
                })
                .show();
    }

    private void showTimeDialog(final boolean isRest) {
        // One dialog serves both settings; isRest chooses the array, getter, setter and title.
        final int[] times = isRest ? REST_TIMES : COUNTDOWN_TIMES;
        int current = isRest ? Constants.getRestTime(getApplicationContext()) : Constants.getCountDownTime(getApplicationContext());
        String[] labels = new String[times.length];
        // A stored value missing from the array leaves checked at -1, so no item is preselected; a
        // stored rest time of 25 marks index 3.
        int checked = -1;
        for (int i = 0; i < times.length; i++) {
            labels[i] = getString(R.string.core_seconds, times[i]);
            if (times[i] == current) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(isRest ? R.string.core_rest_time : R.string.core_countdown_time)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isRest) {
                            Constants.setRestTime(getApplicationContext(), times[which]);
                        } else {
                            Constants.setCountDownTime(getApplicationContext(), times[which]);
                        }
                        // The language is unchanged, so refreshing the two texts is enough and no
                        // recreate is needed.
                        setValueTexts();
                    }
                })
                .show();
    }
}
