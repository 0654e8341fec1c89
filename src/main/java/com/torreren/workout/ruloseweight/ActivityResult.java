/*
 * Shows the summary after a workout. The day number, calories and duration arrive as intent
 * extras, and the duration in milliseconds is split into minutes and seconds for display. init
 * shows a rating dialog each time the screen is created. The save button and the back key both
 * lead to MainActivity, and the share button calls Constants.shareApp. sendFeedback builds an
 * email intent carrying the device details and the app version.
 */
package com.torreren.workout.ruloseweight;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torreren.workout.ruloseweight.Model.ModelVoiceLanguage;

import java.util.concurrent.TimeUnit;

public class ActivityResult extends AppCompatActivity {


    TextView tv_complete_day, tv_kcal, tv_duration, btn_save;
    RelativeLayout btn_share;
    int getDays;
    /**
     * Read with getIntExtra and widened to float, so the kcal text shows a decimal: an extra of
     * 120 displays as 120.0.
     */
    float getKcal;
    int getDuration;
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
        ActivitySetting.setLanguage(ActivityResult.this,modelVoiceLanguage.languageCode,modelVoiceLanguage.countryCode);

        setContentView(R.layout.activity_result);
        // day, kcal and duration of the finished workout come with the intent
        getDays = getIntent().getIntExtra(Constants.SEND_DAY, 1);

        getKcal = getIntent().getIntExtra(Constants.SEND_KCAL, 0);

        getDuration = getIntent().getIntExtra(Constants.SEND_DURATION, 0);


        init();

        // getDuration is in milliseconds. Example: 95000 gives 1 minute, and 95 seconds minus the
        // 60 already counted leaves 35. Each part then goes through placeZeroIfNeede, and the two
        // are joined with a colon.
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(getDuration);
        int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(getDuration) - TimeUnit.MINUTES.toSeconds(minutes));


        String minute = Constants.placeZeroIfNeede(minutes);
        String second = Constants.placeZeroIfNeede(seconds);

        tv_duration.setText(minute + ":" + second);

        tv_kcal.setText(String.valueOf(getKcal));
        // The flat string, then a space, the day number and an exclamation mark.
        tv_complete_day.setText(getResources().getString(R.string.flat) + " " + getDays + "!");

        setClickListeners();

    }

    /**
     * Builds an ACTION_SEND intent whose body lists the OS version, app version, brand, model and
     * manufacturer, then opens a chooser for it.
     */
    private void sendFeedback() {
        Intent mail = new Intent(Intent.ACTION_SEND);
        mail.putExtra(Intent.EXTRA_EMAIL, R.string.mail_feedback_email);
        mail.putExtra(Intent.EXTRA_CC, "");

        try {
            String appversion;

            PackageManager manager = this.getPackageManager();
            // getPackageInfo can throw NameNotFoundException; the catch below then logs it and no
            // chooser opens.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            appversion = info.versionName;

            mail.putExtra(Intent.EXTRA_SUBJECT, "Feedback for " + "Workout");
            mail.putExtra(Intent.EXTRA_TEXT, "\n\n----------------------------------" +
                    "\n Device OS: Android " +
                    "\n Device OS version: " + Build.VERSION.RELEASE +
                    "\n App Version: " + appversion +
                    "\n Device Brand: " + Build.BRAND +
                    "\n Device Model: " + Build.MODEL +
                    "\n Device Manufacturer: " + Build.MANUFACTURER
            );
            // message/rfc822 limits the chooser to apps that handle email messages.
            mail.setType("message/rfc822");
            startActivity(Intent.createChooser(mail, "Choose an Email client :"));
        } catch (Exception e) {
            Log.d("OpenFeedback", e.getMessage());
        }
    }

    private void setClickListeners() {
        // Save only navigates away; nothing is written to storage on this screen.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.shareApp(ActivityResult.this);
            }
        });
    }

    /**
     * Starts MainActivity without calling finish on this screen.
     */
    public void back() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
    }
    @Override
    public void onBackPressed() {
        // super is not called, so the default back action of finishing this screen does not run;
        // the key only opens MainActivity.
        back();
    }


    /**
     * Gives the first view the filled rectangle background and the second view the bordered one.
     */
    private void setbgandcolor(Context context, TextView tv_level, TextView tv_level1) {

        tv_level.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_rect));
        tv_level1.setBackground(context.getResources().getDrawable(R.drawable.rect_layout_border));
    }



    private void init() {

        tv_complete_day = findViewById(R.id.tv_complete_day);
        tv_kcal = findViewById(R.id.tv_kcal);
        tv_duration = findViewById(R.id.tv_duration);

        btn_save = findViewById(R.id.btn_save);
        btn_share = findViewById(R.id.btn_share);

        // A new RatingDialog is built and shown on every init call, which means on every onCreate,
        // including recreations.
        RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .threshold(3f)
                .session(1)
                .title(getResources().getString(R.string.review_expirience))
                .positiveButtonText(getResources().getString(R.string.review_notnow))
                .negativeButtonText(getResources().getString(R.string.review_dontshow))
                .formTitle(getResources().getString(R.string.review_feedback))
                .formHint(getResources().getString(R.string.review_improve))
                .formSubmitText(getResources().getString(R.string.review_send))
                .formCancelText(getResources().getString(R.string.review_cancel))
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    // The submitted feedback text is ignored here.
                    @Override
                    public void onFormSubmitted(String feedback) {
                    }
                }).build();

        ratingDialog.show();

    }

}
