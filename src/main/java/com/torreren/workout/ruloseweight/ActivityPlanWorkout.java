/*
 * Runs one day of a workout plan as a guided session: a ready countdown, then each exercise in
 * turn, either timed or counted in repetitions, with a rest screen between them, spoken cues and
 * looping demo videos. Three CountDownTimers drive it: the ready countdown, the exercise timer and
 * the rest timer. Each tick saves its remaining seconds and sets a flag naming the running timer,
 * so pause, the exit dialog and onPause/onResume can stop that timer and restart it where it was.
 * Control passes from setCountDownTimer through performReadySkip to setExerciseData, then to
 * setNextExerciseData, which records completion and either opens the rest screen through setSkip
 * or, after the last exercise, saves the session history and opens the result screen. The exercise
 * list and details come from DataManager, which is opened and closed around each query, and pos
 * indexes the current entry at every step.
 */
package com.torreren.workout.ruloseweight;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torreren.workout.ruloseweight.Model.ModelExerciseDetail;
import com.torreren.workout.ruloseweight.Model.ModelPlanExercise;
import com.torreren.workout.ruloseweight.Model.ModelVoiceLanguage;
import com.torreren.workout.ruloseweight.data.DataManager;
import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

/**
 * Implements OnInitListener so each speech engine created here reports back to onInit, which sets
 * its language.
 */
public class ActivityPlanWorkout extends AppCompatActivity implements
        TextToSpeech.OnInitListener {
    DataManager dataManager;
    /**
     * Entries for the chosen plan and day, in running order; pos indexes into it, and its size
     * sets the number of progress segments and the "n/total" labels.
     */
    List<ModelPlanExercise> exerciseList;
    /**
     * Detail of the exercise at pos, reloaded whenever pos changes; it supplies the spoken name,
     * the titles and the video resource name.
     */
    ModelExerciseDetail exerciseDetail;

    /**
     * Length of the ready countdown in seconds, read from preferences in init2; it is also the
     * progress ring's maximum for that countdown, even when resuming with fewer seconds left.
     */
    int count_down_val = 0;
    /**
     * Rest length in seconds between exercises, read from preferences each time a rest starts.
     */
    int rest_val = 0;
    int getcat_id;
    int get_sub_cat_id;
    String getimages;
    /**
     * Workout time in milliseconds: the handler started in onResume adds 1000 each second while
     * the screen is in front, and performReadySkip resets it to 0, so the ready countdown is not
     * counted. It is saved to history and sent to the result screen.
     */
    int activity_time = 0;
    Handler handler;
    /**
     * Index of the current exercise in exerciseList; it starts from the SEND_POS extra, so a
     * session can begin partway through the day.
     */
    int pos = 0;
    /**
     * Full length in seconds of the current timed exercise, parsed in setExerciseData; the restart
     * and resume buttons on the pause panel start the timer over from it.
     */
    int mm = 0;
    /**
     * Seconds left on the rest timer, updated on each tick; the add-time button adds 10 to it.
     */
    int skip = 0;
    int pause = 0;
    /**
     * Which timer last ticked: isSkiptimer for rest, isHorizTimer for the exercise, and
     * isCountDown for the ready countdown. Cancelling a timer leaves its flag set, which is how
     * the resume paths know which timer to restart.
     */
    boolean isSkiptimer = false;
    boolean isHorizTimer = false;
    /**
     * resumeSkip, pause_length and count_down_pause hold the remaining whole seconds of the rest
     * timer, the exercise timer and the ready countdown. Each is written on every tick and used to
     * restart its timer where it stopped.
     */
    int resumeSkip = 0;
    int pause_length = 0;
    int count_down_pause;
    Animation animation_slide_in, animation_slide_out;
    String getoldtime;
    String videoId = "Z0bRiVhnO8Q";
    TextToSpeech textToSpeech;
    private int randomSong;
    private int[] songs;
    private Random random = new Random();
    String getimages1;
    boolean isCountDown = false;
    String startTime;
    /**
     * Each player slot is released before a new player is created in it, so the previous instance
     * of that sound is freed before the next one plays.
     */
    MediaPlayer mediaPlayer = null;
    MediaPlayer doneMediaPlayer = null;
    MediaPlayer done2MediaPlayer = null;
    ImageView btnResume, btnCountComplete;
    VideoView videoViewimg;
    LinearLayout layout_bottom, layout_bottom_exercise, layout_main, layout_ready,
            layout_ready_img, layout_skip, layout_dialog, layout_skip_dialog;
    ImageView btn_back, btn_prev, btn_done, btn_next, btn_dialog_close, btn_speak, iv_back, iv_preview;
    FrameLayout layoutTimer;
    TextView btn_ready_skip, btn_pause, btn_skip_timer, tv_exercise_next, tv_timer, res_time, tv_ready_progress,
            tv_skip_name, tv_skip_duration, tv_ready_exercise, add_time, tv_dialog_title,
            tv_dialog_des, tv_exercise_name, tv_exercise, tv_restart, tv_resume, tv_quit;
    VideoView img_skip;
    TextView tvExercisePos, tvTakeRest, tvNext, tvSkipExercise;
    CountDownTimer countDownTimer;
    ImageView img_dialog_main;
    Button btn_dialog_video;
    /**
     * Exit dialog; onResume leaves every timer stopped while it is showing.
     */
    AlertDialog alertDialog = null;
    CircularProgressBar progressbar_ready;
    CircularProgressIndicator progressBar_skip;
    CountDownTimer skiptimer, progress_timer;
    SegmentedProgressBar segment_progress;
    RelativeLayout addTimeLayout, layout_pause;
    InterstitialAd mInterstitialAd;
    /**
     * Counts presses of the done button; the interstitial is tried only when the count reaches 2.
     */
    int loadcheck = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView so the layout and later getString calls use the
        // chosen voice language. setLanguage also makes it the default locale, which onInit hands
        // to the speech engine.
        ModelVoiceLanguage modelVoiceLanguage = VoiceLanguageData.getVoiceLangByPos(Constants.getSelectedVoicelang(getApplicationContext()));
        setLanguage(modelVoiceLanguage.languageCode, modelVoiceLanguage.countryCode);
        setContentView(R.layout.activity_plan_workout);
        // Category and subcategory default to 1 when the extras are missing; they select the plan
        // and day to load and are passed on to the next screens.
        getcat_id = getIntent().getIntExtra(Constants.SEND_CAT_ID, 1);
        get_sub_cat_id = getIntent().getIntExtra(Constants.SEND_SUBCAT_ID, 1);
        getimages = getIntent().getStringExtra(Constants.SEND_IMAGE_NAME);
        getimages1 = getIntent().getStringExtra(Constants.SEND_IMAGE_NAME1);
        getoldtime = getIntent().getStringExtra(Constants.SEND_TIME);
        Log.e("check", getimages + "-------------" + getimages1);
        pos = getIntent().getIntExtra(Constants.SEND_POS, 0);
        textToSpeech = new TextToSpeech(getApplicationContext(), this);
        exerciseList = new ArrayList<>();
        dataManager = DataManager.getInstance(getApplicationContext());
        dataManager.open();
        // Each query is wrapped in open and close calls, as everywhere else in this class.
        exerciseList = dataManager.getAllplanExerciseByPlanAndDay(getcat_id, get_sub_cat_id);
        dataManager.close();
        // init2 binds the views and must run before anything below touches one, including
        // allowBackgroundSound and the mute icon.
        init2();
        allowBackgroundSound();

        if (Constants.checkIsMute(getApplicationContext())) {
            btn_speak.setImageResource(R.drawable.ic_volume_off_black_24dp);
        } else {
            btn_speak.setImageResource(R.drawable.ic_sound_round);
        }
        animation_slide_in = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_in_right);
        animation_slide_out = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_out_right);

        // Without this guard an empty or missing list would make get(pos) throw. A day with no
        // exercises has nothing to run, so the screen closes at once.
        if (exerciseList != null && exerciseList.size() > 0) {
            // One progress segment per exercise in the list.
            segment_progress.setSegmentCount(exerciseList.size());
            dataManager.open();
            // The starting exercise's detail is loaded before the countdown, which names it in the
            // next-label.
            exerciseDetail = dataManager.getExerciseById(exerciseList.get(pos).exercise_id, getApplicationContext());
            dataManager.close();
        } else {
            finish();
            return;
        }

        // Start clock time in a form such as 7:05 PM, stored with the session history when the
        // last exercise ends.
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        startTime = sdf.format(new Date());
        setExerciseTitle(tv_ready_exercise);
        setExerciseVideo(videoViewimg);
        // The ready countdown runs first; when it finishes it clicks btn_ready_skip, which takes
        // the same path as a manual skip into the exercise at pos.
        setCountDownTimer(count_down_val);
        tvExercisePos.setText(getResources().getString(R.string.exercise) + " " + (pos + 1) + "/" + exerciseList.size());
        clickListeners();
        // Segments before pos are shown as done, so starting at pos 2 of 5 fills two of the five.
        segment_progress.setCompletedSegments(pos);
        // The ad is loaded up front for the second done press; when it is shown, the workout only
        // advances after the ad is closed.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdmobFullScreenAdsID));
        AdRequest request = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(request);
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                setNextExerciseData();
            }
        });
    }

    /**
     * On Android 8.0 and later both video views are told not to request audio focus, so starting
     * the demo videos does not interrupt music that another app is playing. Earlier versions keep
     * the default focus behaviour.
     */
    private void allowBackgroundSound() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoViewimg.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
            img_skip.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
    }

    /**
     * Binds every view the class uses and reads the countdown length; onCreate calls it before any
     * view is used.
     */
    private void init2() {

        btnResume = findViewById(R.id.btnResume);
        videoViewimg = findViewById(R.id.videoViewimg);
        tvExercisePos = findViewById(R.id.tvExercisePos);
        btnCountComplete = findViewById(R.id.btnCountComplete);
        tvNext = findViewById(R.id.tvNext);
        tvTakeRest = findViewById(R.id.tvTakeRest);
        tv_ready_exercise = findViewById(R.id.tv_ready_exercise);
        layoutTimer = findViewById(R.id.layoutTimer);

        btn_speak = findViewById(R.id.btn_speak);
        segment_progress = findViewById(R.id.segment_progress);
        layout_main = findViewById(R.id.layout_main);
        layout_ready = findViewById(R.id.layout_ready);
        layout_ready_img = findViewById(R.id.layout_ready_img);
        progressbar_ready = findViewById(R.id.progressbar_ready);
        tv_ready_progress = findViewById(R.id.tv_ready_progress);
        btn_ready_skip = findViewById(R.id.btn_ready_skip);
        tvSkipExercise = findViewById(R.id.tvSkipExercise);
        btn_back = findViewById(R.id.btn_back);
        layout_bottom = findViewById(R.id.layout_bottom);
        layout_bottom_exercise = findViewById(R.id.layout_bottom_exercise);
        tv_timer = findViewById(R.id.tv_timer);
        btn_prev = findViewById(R.id.btn_prev);
        res_time = findViewById(R.id.res_time);
        btn_pause = findViewById(R.id.btn_pause);
        btn_done = findViewById(R.id.btn_done);
        btn_next = findViewById(R.id.btn_next);
        layout_skip = findViewById(R.id.layout_skip);
        progressBar_skip = findViewById(R.id.progressBar_skip);
        add_time = findViewById(R.id.add_time);
        addTimeLayout = findViewById(R.id.addTimeLayout);
        btn_skip_timer = findViewById(R.id.btn_skip_timer);
        layout_skip_dialog = findViewById(R.id.layout_skip_dialog);
        tv_exercise_next = findViewById(R.id.tv_exercise_next);
        tv_skip_name = findViewById(R.id.tv_skip_name);
        tv_skip_duration = findViewById(R.id.tv_skip_duration);
        img_skip = findViewById(R.id.img_skip);
        layout_dialog = findViewById(R.id.layout_dialog);
        btn_dialog_close = findViewById(R.id.btn_dialog_close);
        btn_dialog_video = findViewById(R.id.btn_dialog_video);
        img_dialog_main = findViewById(R.id.img_dialog_main);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_dialog_des = findViewById(R.id.tv_dialog_des);
        layout_pause = findViewById(R.id.layout_pause);
        iv_back = findViewById(R.id.iv_back);
        iv_preview = findViewById(R.id.iv_preview);
        tv_exercise_name = findViewById(R.id.tv_exercise_name);
        tv_exercise = findViewById(R.id.tv_exercise);
        tv_restart = findViewById(R.id.tv_restart);
        tv_resume = findViewById(R.id.tv_resume);
        tv_quit = findViewById(R.id.tv_quit);

        count_down_val = Constants.getCountDownTime(getApplicationContext());
    }

    /**
     * Ends the ready phase and starts the exercise at pos, whether the countdown ran out or the
     * user skipped it. The pause and resume controls are shown first, and setExerciseData then
     * hides whichever ones the exercise type does not use. Resetting activity_time here means only
     * time from the first exercise on is counted.
     */
    public void performReadySkip() {
        btn_pause.setVisibility(View.VISIBLE);
        res_time.setVisibility(View.VISIBLE);
        isCountDown = false;
        activity_time = 0;
        hideReadyView();
        setExerciseData(pos);
    }

    /**
     * Cancels the countdown, which onCreate creates before it attaches any listener that can reach
     * this method, and swaps the ready skip button for the exercise skip link.
     */
    private void hideReadyView() {
        countDownTimer.cancel();
        btn_ready_skip.setVisibility(View.GONE);
        tvSkipExercise.setVisibility(View.VISIBLE);
        layout_ready.setVisibility(View.INVISIBLE);
    }

    //resume activity
    @Override
    protected void onResume() {
        super.onResume();
        if (videoViewimg != null)
            videoViewimg.start();
        if (img_skip != null)
            img_skip.start();
        // onPause shuts the speech engine down, so a new instance is created here. That only
        // happens when one existed before; the one from onCreate is shut down before it is replaced.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = new TextToSpeech(getApplicationContext(), this);
        }

        Log.e("horiz===", "--" + isCountDown + "--" + isHorizTimer);


        // Timers restart only while the exit dialog is not showing; otherwise its buttons decide
        // what happens next. Each branch restarts the timer whose flag is still set from its saved
        // seconds, so a countdown stopped with 4 seconds left resumes at 4. When more than one
        // flag is set, the countdown is checked first, then the exercise timer, then rest.
        if (alertDialog == null || !alertDialog.isShowing()) {
            if (isCountDown) {
                isCountDown = false;
                setCountDownTimer(count_down_pause);
            } else if (isHorizTimer) {
                setProgressTimer(pause_length);
            } else if (isSkiptimer) {
                rest_val = Constants.getRestTime(getApplicationContext());
                isSkiptimer = false;
                setSkipTimer(resumeSkip);
            }
        }

        // A new handler is made on every resume, and onPause removes its pending callbacks, so one
        // tick loop runs at a time. activity_time grows by 1000 each second, so three minutes
        // reads 180000.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                activity_time += 1000;
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Runs the exercise timer for tm seconds and cancels any previous one, so two never count down
     * together. Each tick shows the time through Constants.onTicks, saves the truncated remaining
     * seconds in pause_length (29,400 ms left gives 29) and marks the exercise timer as running.
     * On finish it plays the done sound and advances through setNextExerciseData, the same step
     * the done button takes for a repetition exercise.
     */
    public void setProgressTimer(int tm) {
        if (progress_timer != null) {
            progress_timer.cancel();
        }
        // The ring is shared with the ready countdown. Its maximum becomes tm, so a resume that
        // passes the remaining seconds starts the ring full again.
        progressbar_ready.setProgressMax(tm);
        progress_timer = new CountDownTimer(tm * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

                String timeInMinutes = Constants.onTicks(millisUntilFinished);

                tv_ready_progress.setText(timeInMinutes);
                pause++;

                pause_length = (int) (millisUntilFinished / 1000);

                isHorizTimer = true;
                isSkiptimer = false;
                progressbar_ready.setProgress(pause_length);

                String value = String.valueOf(pause_length);
            }

            @Override
            public void onFinish() {

                segment_progress.pause();
                // The previous done sound is stopped and released before a new player is created
                // for this one.
                if (done2MediaPlayer != null) {
                    if (done2MediaPlayer.isPlaying()) {
                        done2MediaPlayer.stop();
                    }
                    done2MediaPlayer.release();
                }
                done2MediaPlayer = MediaPlayer.create(ActivityPlanWorkout.this, R.raw.ar_done);
                done2MediaPlayer.start();

                Log.e("pos==", "--" + pos);
                setNextExerciseData();
            }
        }.start();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine when the screen is destroyed.
        super.onDestroy();
        stopTTs();
    }

    void stopTTs() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Speech stops and the engine is shut down here; onResume creates a new instance.
        stopTTs();
        // A running exercise timer is sent through the pause button, so the user comes back to the
        // pause screen with pause_length kept, not to a timer that has restarted on its own.
        if (isHorizTimer) {
            btn_pause.performClick();
        }
        // All three timers are cancelled, but their flags and saved seconds stay so that onResume
        // can restart the right one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (progress_timer != null) {
            progress_timer.cancel();
        }

        if (skiptimer != null) {
            skiptimer.cancel();
        }
        // The activity timer stops while the screen is away; onResume starts it again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Completes the exercise at pos and moves on, whether it is reached from the timer finishing,
     * the done button, the ad closing, or the next or skip buttons. It clears every timer flag,
     * stops the exercise timer, fills the segment for pos and writes two completion rows keyed by
     * the plan entry's id. With entries left it advances pos and opens the rest screen; after the
     * last entry it saves the session and opens the result screen.
     */
    private void setNextExerciseData() {
        isCountDown = false;
        isHorizTimer = false;
        isSkiptimer = false;
        if (progress_timer != null) {
            progress_timer.cancel();
        }
        segment_progress.setCompletedSegments(pos + 1);
        dataManager.open();
        dataManager.addExerciseplanCompleteHistory(exerciseList.get(pos).id, get_sub_cat_id, getcat_id);
        dataManager.addExerciseCompleteHistory(exerciseList.get(pos).id, get_sub_cat_id, getcat_id);
        dataManager.close();
        // With 5 entries, pos 3 becomes 4 and a rest runs before the last exercise; at pos 4 the
        // else branch runs instead.
        if (pos < exerciseList.size() - 1) {
            pos++;
            setSkip(false);
        } else {

            // The session date is written as day/month/year with English digits and stored with
            // the history rows.
            SimpleDateFormat dff = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            String currentdateandtime = dff.format(new Date());
            Log.e("currentdateandtime", "" + currentdateandtime);

            dataManager.open();
            // Calories come from the plan's total for this category and day.
            int kCal = dataManager.getTotalplanCalCount(getcat_id, get_sub_cat_id);
            String times2 = dataManager.getplanTimeByDay(getcat_id, get_sub_cat_id);
            dataManager.getTimeByDay(getcat_id, get_sub_cat_id);

            times2.split(":");

            // activity_time is in milliseconds. Both history tables get the same values, and the
            // general one gets an extra "NO" field.
            dataManager.insertplanhistory(activity_time, startTime, kCal, currentdateandtime, getcat_id, get_sub_cat_id);
            dataManager.inserthistory(activity_time, startTime, kCal, currentdateandtime, getcat_id, get_sub_cat_id, "NO");
            dataManager.addplanDateWeight(kCal, currentdateandtime);
            dataManager.close();

            Intent intentreset = new Intent(getApplicationContext(), ActivityPlanResult.class);
            intentreset.putExtra(Constants.SEND_CAT_ID, getcat_id);
            intentreset.putExtra(Constants.SEND_SUBCAT_ID, get_sub_cat_id);
            intentreset.putExtra(Constants.SEND_IMAGE_NAME, getimages);
            intentreset.putExtra(Constants.SEND_KCAL, kCal);
            intentreset.putExtra(Constants.SEND_DURATION, activity_time);
            intentreset.putExtra(Constants.SEND_TIME, getoldtime);
            // NEW_TASK together with CLEAR_TASK clears the existing task, this activity included,
            // so going back from the result screen does not return to the workout.
            intentreset.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentreset);

        }
    }

    /**
     * Runs the rest timer for timing seconds and replaces any running one. Each tick stores the
     * remaining whole seconds in skip and resumeSkip, speaks 3, 2 and 1, and marks rest as
     * running. The ring's maximum is set to timing, so after add-time the bar is measured against
     * the new total. On finish it hides the rest screen, plays the whistle and starts the exercise
     * at pos, which setNextExerciseData has already advanced.
     */
    public void setSkipTimer(int timing) {
        if (skiptimer != null) {
            skiptimer.cancel();
        }
        skip = 0;
        progressBar_skip.setMaxProgress(timing);

        skiptimer = new CountDownTimer(timing * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                skip = (int) (millisUntilFinished / 1000);
                if (skip <= 3 && skip > 0) {
                    speak(String.valueOf(skip));
                }

                isSkiptimer = true;
                isHorizTimer = false;
                resumeSkip = skip;

                progressBar_skip.setProgress(resumeSkip, timing);

            }

            @Override
            public void onFinish() {
                layout_skip.setVisibility(View.GONE);
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = MediaPlayer.create(ActivityPlanWorkout.this, R.raw.ar_whistle);
                mediaPlayer.start();
                setExerciseData(pos);
            }
        }.start();
    }

    /**
     * Shows the shared rest and pause screen for the exercise at pos. With isPause false it is the
     * rest between exercises: the rest timer, the add-time and skip controls, and a spoken cue
     * naming the coming exercise. With isPause true it pauses the current exercise: the exercise
     * timer and the countdown are cancelled, isHorizTimer is cleared, and only the resume button
     * is offered, which continues from pause_length or count_down_pause.
     */
    private void setSkip(boolean isPause) {
        layout_main.setVisibility(View.GONE);
        layout_skip.setVisibility(View.VISIBLE);
        dataManager.open();
        exerciseDetail = dataManager.getExerciseById(exerciseList.get(pos).exercise_id, getApplicationContext());
        dataManager.close();
        if (!isPause) {
            tvTakeRest.setVisibility(View.VISIBLE);
            skip = 0;
            rest_val = Constants.getRestTime(getApplicationContext());
            setSkipTimer(rest_val);
            progressBar_skip.setVisibility(View.VISIBLE);
            add_time.setVisibility(View.VISIBLE);
            addTimeLayout.setVisibility(View.VISIBLE);
            btnResume.setVisibility(View.GONE);
            // Resting before the third of five exercises reads "Next 3/5"; pause mode leaves out
            // the word.
            tv_exercise_next.setText(getResources().getString(R.string.next) + " " + (pos + 1) + "/" + exerciseList.size());
            speak(getResources().getString(R.string.take_rest) + exerciseDetail.exercise_name);
            btn_skip_timer.setVisibility(View.VISIBLE);
        } else {
            tvTakeRest.setVisibility(View.GONE);
            btn_skip_timer.setVisibility(View.GONE);
            isHorizTimer = false;
            if (progress_timer != null) {
                progress_timer.cancel();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            tv_exercise_next.setText((pos + 1) + "/" + exerciseList.size());
            btnResume.setVisibility(View.VISIBLE);
            progressBar_skip.setVisibility(View.GONE);
            add_time.setVisibility(View.GONE);
            addTimeLayout.setVisibility(View.GONE);
        }

        setExerciseTitle(tv_skip_name);
        if (!TextUtils.isEmpty(exerciseList.get(pos).duration))
            tv_skip_duration.setText(exerciseList.get(pos).duration);

        // The video is looked up by name among the raw resources and set to loop once it is
        // prepared.
        if (exerciseDetail.exercise_img != null) {
            int id = getResources().getIdentifier(exerciseDetail.exercise_img, "raw", getPackageName());
            String videoPath = "android.resource://" + getPackageName() + "/" + id;
            img_skip.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                }
            });
            Uri uri = Uri.parse(videoPath);
            img_skip.setVideoURI(uri);
            img_skip.start();
        }
    }

    /**
     * Shows and starts the exercise at pos; the argument shadows the field and carries the same
     * value at every call. It clears the timer flags, hides the rest and detail panels, and loads
     * the detail and video, then picks the mode from duration. A value containing x, such as x12,
     * is a repetition exercise: the count is shown and the done button ends it. Any other value is
     * seconds, either plain or m:ss (1:30 gives 90); it is stored in mm and run by
     * setProgressTimer.
     */
    private void setExerciseData(int pos) {
        tvExercisePos.setText(getResources().getString(R.string.exercise) + " " + (pos + 1) + "/" + exerciseList.size());


        StringBuilder sb = new StringBuilder();
        sb.append(getResources().getString(R.string.start_exercise));

        if (progress_timer != null) {
            progress_timer.cancel();
        }
        isCountDown = false;
        isSkiptimer = false;
        isHorizTimer = false;
        pause_length = 0;
        layout_bottom_exercise.setVisibility(View.VISIBLE);
        if (layout_skip.getVisibility() == View.VISIBLE)
            layout_skip.setVisibility(View.GONE);
        if (layout_dialog.getVisibility() == View.VISIBLE)
            layout_dialog.setVisibility(View.GONE);
        if (layout_main.getVisibility() == View.GONE)
            layout_main.setVisibility(View.VISIBLE);

        // The bound check guards only the detail lookup; duration below is still read at pos, so
        // callers pass a valid index.
        if (pos < exerciseList.size()) {
            dataManager.open();
            exerciseDetail = dataManager.getExerciseById(exerciseList.get(pos).exercise_id, getApplicationContext());
            dataManager.close();
        }
        setExerciseVideo(videoViewimg);
        // set Timing
        if (!TextUtils.isEmpty(exerciseList.get(pos).duration) && exerciseList.get(pos).duration.contains("x")) {
            layoutTimer.setVisibility(View.GONE);
            tv_timer.setVisibility(View.VISIBLE);
            sb.append(exerciseList.get(pos).duration.replace("x", ""));
            tv_timer.setText(exerciseList.get(pos).duration);
            btn_done.setVisibility(View.VISIBLE);
            res_time.setVisibility(View.GONE);
            btn_pause.setVisibility(View.GONE);
        } else {
            tv_timer.setVisibility(View.GONE);
            layoutTimer.setVisibility(View.VISIBLE);
            res_time.setVisibility(View.VISIBLE);
            btn_pause.setVisibility(View.VISIBLE);
            btn_done.setVisibility(View.GONE);
            String duration = exerciseList.get(pos).duration;
            if (duration.contains(":")) {
                String[] parts = duration.split(":");
                mm = (Integer.parseInt(parts[0]) * 60) + Integer.parseInt(parts[1]);
            } else {
                mm = Integer.parseInt(duration);
            }
            sb.append(mm + getResources().getString(R.string.second));
            setProgressTimer(mm);
        }
        // The spoken cue joins the start phrase, the count or the seconds, and the exercise name.
        speak(sb.append(exerciseDetail.exercise_name).toString());
        setNextTitle();
        setExerciseTitle(tv_exercise);
    }

    /**
     * Shows the name of the exercise after pos, or the current name when pos is the last entry, in
     * which case no lookup is made.
     */
    public void setNextTitle() {
        String nextExerciseTitle = exerciseDetail.exercise_name;
        if (pos < exerciseList.size() - 1) {
            dataManager.open();
            ModelExerciseDetail modelExerciseDetail = dataManager.getExerciseById(exerciseList.get(pos + 1).exercise_id, getApplicationContext());
            dataManager.close();
            nextExerciseTitle = modelExerciseDetail.exercise_name;
        }
        tvNext.setText(getResources().getString(R.string.next) + " : " + nextExerciseTitle);
    }

    /**
     * Several handlers share one route: next, the skip link and done all complete the exercise
     * through setNextExerciseData.
     */
    private void clickListeners() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_ready_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                performReadySkip();
            }
        });
        btnCountComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCountComplete.setVisibility(View.GONE);
                performReadySkip();
            }
        });

        // Skipping forward counts the exercise as completed, because setNextExerciseData writes
        // its history rows just as it does for a finished one.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextExerciseData();
            }
        });
        tvSkipExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextExerciseData();
            }
        });
        // Ends a repetition exercise. Only the second press tries the ad, since loadcheck only
        // grows. If the ad is loaded, advancing waits for onAdClosed; otherwise a new load starts
        // and the workout advances at once.
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doneMediaPlayer != null) {
                    if (doneMediaPlayer.isPlaying()) {
                        doneMediaPlayer.stop();
                    }
                    doneMediaPlayer.release();
                }
                doneMediaPlayer = MediaPlayer.create(ActivityPlanWorkout.this, R.raw.ar_done);
                doneMediaPlayer.start();
                loadcheck = loadcheck + 1;
                if (loadcheck == 2) {
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        requestNewInterstitial();
                        setNextExerciseData();
                    }
                } else {
                    setNextExerciseData();
                }

            }
        });
        // Going back runs the previous exercise again; its segment stays filled and its completion
        // rows stay in place.
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pos > 0) {
                    pos--;
                    setExerciseData(pos);
                }
            }
        });

        // Ends the rest early; it acts only once a rest timer exists.
        btn_skip_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skiptimer != null) {
                    skiptimer.cancel();
                    setExerciseData(pos);
                }
            }
        });
        add_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds 10 seconds to what is left: with 7 seconds remaining the rest restarts at
                // 17, and the ring's maximum becomes 17.
                skiptimer.cancel();
                int add_time_val = skip + 10;
                setSkipTimer(add_time_val);
            }
        });

        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSkip(true);
            }
        });
        // The resume and restart buttons on the pause panel both start the exercise timer over
        // from its full length mm, not from pause_length; a pending countdown continues from its
        // saved seconds instead.
        res_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPauseDialog();
                if (isCountDown) {
                    isCountDown = false;
                    setCountDownTimer(count_down_pause);
                } else {
                    setProgressTimer(mm);
                }
            }
        });
        tv_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPauseDialog();
                if (isCountDown) {
                    isCountDown = false;
                    setCountDownTimer(count_down_pause);
                } else {
                    setProgressTimer(mm);
                }
            }
        });
        // Leaves the pause screen opened by setSkip(true) and continues from the saved seconds, so
        // 18 seconds left resumes at 18.
        btnResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_skip.setVisibility(View.GONE);
                layout_main.setVisibility(View.VISIBLE);
                if (isCountDown) {
                    isCountDown = false;
                    setCountDownTimer(count_down_pause);
                } else {
                    setProgressTimer(pause_length);
                }
            }
        });
        tv_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPauseDialog();
                showExitDialog();
            }
        });
        // Closes the pause panel and continues the exercise timer from where it stopped.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPauseDialog();
                setProgressTimer(pause_length);
            }
        });

        // Only the stored preference and the icon change; speak reads the preference on every
        // call, so the change applies from the next cue.
        btn_speak.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Constants.checkIsMute(getApplicationContext())) {
                    btn_speak.setImageResource(R.drawable.ic_volume_up_black_24dp);
                    Constants.setIsMute(getApplicationContext(), false);
                } else {
                    Constants.setIsMute(getApplicationContext(), true);
                    btn_speak.setImageResource(R.drawable.ic_volume_off_black_24dp);
                }
            }
        });
        btn_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDetailDialog();
            }
        });

    }

    public void dismissPauseDialog() {
        Log.e("pause===", "invisibkle");
        layout_pause.setVisibility(View.GONE);
    }

    /**
     * Hides the exercise detail panel with a slide-out animation and, if the exercise timer was
     * running, restarts it from pause_length.
     */
    public void dismissDetailDialog() {
        if (isHorizTimer) {
            setProgressTimer(pause_length);
        }
        layout_dialog.startAnimation(animation_slide_out);
        layout_dialog.setVisibility(View.GONE);
    }

    /**
     * Starts a new ad load only when none is loading or loaded, so repeated calls do not pile up
     * requests.
     */
    private void requestNewInterstitial() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Runs the ready countdown for tm seconds, where tm is the full count_down_val at the start or
     * count_down_pause on resume. The next-label shows the exercise at pos, because that is the
     * one about to begin. Each tick saves the remaining seconds, speaks 3, 2 and 1, and shows the
     * number only while it is above 0. On finish it hides the pause controls and clicks
     * btn_ready_skip, reusing performReadySkip to start the exercise.
     */
    private void setCountDownTimer(int tm) {
        tvNext.setText(getResources().getString(R.string.next) + " : " + exerciseDetail.exercise_name);
        if (countDownTimer != null)
            countDownTimer.cancel();
        // The maximum stays count_down_val, so resuming with 4 of 10 seconds left shows the ring
        // at 4 of 10.
        progressbar_ready.setProgressMax(count_down_val);
        countDownTimer = new CountDownTimer(tm * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                isCountDown = true;
                int progress = (int) (millisUntilFinished / 1000);
                count_down_pause = progress;
                Log.e("progress===", progress + "===" + millisUntilFinished);
                progressbar_ready.setProgress(progress);
                String text = String.valueOf(progress);
                if (progress <= 3 && progress > 0) {
                    speak(text);
                }
                if (progress > 0) {
                    tv_ready_progress.setText(text);
                }


            }

            public void onFinish() {
                btn_pause.setVisibility(View.GONE);
                res_time.setVisibility(View.GONE);
                layoutTimer.setVisibility(View.GONE);
                btn_ready_skip.performClick();
            }

        }.start();
    }


    /**
     * Stops every timer and asks whether to continue, quit or snooze. The flags are left as they
     * were, so continue can tell which timer to bring back, and onResume checks alertDialog so it
     * does not restart timers behind the dialog. Back presses and taps outside do not close the
     * dialog, so one of its buttons must be used.
     */
    public void showExitDialog() {

        if (progress_timer != null)
            progress_timer.cancel();
        if (skiptimer != null)
            skiptimer.cancel();
        if (countDownTimer != null)
            countDownTimer.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_exercise_exit, null);
        builder.setView(view);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView btn_continue = view.findViewById(R.id.btn_continue);
        TextView btn_quit = view.findViewById(R.id.btn_quit);
        TextView btn_snooze = view.findViewById(R.id.btn_snooze);
        alertDialog = builder.create();
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        // A final local copy lets the click handlers below refer to this dialog.
        AlertDialog finalAlertDialog = alertDialog;
        // Closing the dialog continues the workout, as the continue button does.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_continue.performClick();
            }
        });
        btn_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quitting opens the plan list without finishing this activity.
                finalAlertDialog.dismiss();
                isHorizTimer = false;
                backIntent();
            }
        });
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A running exercise goes to the pause screen rather than straight back to its
                // timer, while rest and the countdown resume from their saved seconds. The flags
                // are then cleared, and a restarted timer sets its own flag again on its next
                // tick.
                if (isHorizTimer) {
                    btn_pause.performClick();
                } else if (isSkiptimer) {
                    setSkipTimer(resumeSkip);
                } else if (isCountDown) {
                    setCountDownTimer(count_down_pause);
                }
                isCountDown = false;
                isSkiptimer = false;
                isHorizTimer = false;
                finalAlertDialog.dismiss();
            }
        });
        btn_snooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHorizTimer = false;
                // Snooze stores a time 24 hours and 30 minutes ahead, so pressing at 18:10 stores
                // 18:40 on the next day, formatted by Constants.format24Hour.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.HOUR_OF_DAY, 24);
                calendar.add(Calendar.MINUTE, 30);
                String reminderTime = Constants.format24Hour.format(calendar.getTime());
                Constants.setSnoozTime(getApplicationContext(), reminderTime);
                finalAlertDialog.dismiss();
                backIntent();
            }
        });
    }

    /**
     * Opens the plan's exercise list with the same plan, day, image and time extras this screen
     * received.
     */
    void backIntent() {
        Intent intent = new Intent(getApplicationContext(), ActivityPlanExerciseList.class);
        intent.putExtra(Constants.SEND_CAT_ID, getcat_id);
        intent.putExtra(Constants.SEND_SUBCAT_ID, get_sub_cat_id);
        intent.putExtra(Constants.SEND_IMAGE_NAME, getimages);
        intent.putExtra(Constants.SEND_IMAGE_NAME1, getimages1);
        intent.putExtra(Constants.SEND_TIME, getoldtime);
        startActivity(intent);

    }

    /**
     * Speaks only when sound is not muted and coach tips are on. QUEUE_FLUSH drops any speech
     * still queued, so each countdown number replaces the one before it instead of piling up.
     * Errors from the engine are printed and otherwise ignored.
     */
    public void speak(String text) {
        if (!Constants.checkIsMute(getApplicationContext()) && Constants.checkIsCoachTips(getApplicationContext())) {
            if (textToSpeech != null) {
                try {
                    textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Plays the demo video for exerciseDetail from the raw resources, falls back to
     * exercise_default when the name is empty, and restarts it each time it completes so that it
     * loops. Nothing happens when no detail is loaded.
     */
    private void setExerciseVideo(VideoView imageviewtut) {
        VideoView videoView = findViewById(R.id.videoViewimg);

        if (exerciseDetail != null) {
            if (!TextUtils.isEmpty(exerciseDetail.exercise_img)) {
                int id = getResources().getIdentifier(exerciseDetail.exercise_img, "raw", getPackageName());
                videoView.setVideoPath("android.resource://" + getPackageName() + "/" + id);
            } else {
                videoView.setVideoPath("android.resource://" + getPackageName() + "/" + R.raw.exercise_default);
            }
            videoView.setMediaController(null);
            videoView.start();

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                }
            });
        }

    }

    //set language
    public void setLanguage(String languageCode, String countryCode) {
        // Only the part of languageCode before the first underscore is used, so en_US with country
        // GB gives the locale en_GB. Setting the default locale also fixes the language that
        // onInit gives the speech engine.
        Configuration config = getApplicationContext().getResources().getConfiguration();
        Locale locale = new Locale(languageCode.split("_")[0], countryCode);
        Locale.setDefault(locale);
        config.setLocale(locale);
        getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
    }

    /**
     * Writes the current exercise name into the given view and leaves the text unchanged when
     * there is no detail or the name is empty.
     */
    private void setExerciseTitle(TextView textView) {
        if (exerciseDetail != null) {
            if (!TextUtils.isEmpty(exerciseDetail.exercise_name))
                textView.setText(exerciseDetail.exercise_name);
        }
    }

    /**
     * Called by each TextToSpeech created here once it is ready. It reads the field, so it
     * configures the latest instance with the default locale set by setLanguage, and an
     * unsupported language is only logged.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            Locale locale = Locale.getDefault();
            int result = textToSpeech.setLanguage(locale);
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "The Language is not supported!");
            } else {
                Log.i("TTS", "Language Supported.");
            }
            Log.i("TTS", "Initialization success.");
        } else {
            Log.i("TTS", "Initialization failed.");
        }
    }
}
