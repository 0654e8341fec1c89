/*
 * Runs one saved custom workout as a timed sequence of screens. The workout chosen in the intent
 * supplies JSON lists of exercise ids, which reorder its stored rest rows; the reloaded rows then
 * become exerciseList. Each exercise passes through a ready countdown (countDownTimer), an
 * exercise phase (progress_timer for timed moves, the done button for repetitions) and a rest
 * phase (skiptimer), and ends with a completion dialog. pos and exerciseDetail are shared by every
 * phase, and three flags with their remaining-second counters record which timer was running, so
 * pause, the exit dialog and onPause/onResume can restart it. Spoken cues go through one
 * TextToSpeech engine and respect the mute and coach-tips settings.
 */
package com.torreren.workout.ruloseweight;

import android.content.DialogInterface;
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

import com.torreren.workout.ruloseweight.Model.ModelCustomExercise;
import com.torreren.workout.ruloseweight.Model.ModelCustomExerciseRest;
import com.torreren.workout.ruloseweight.Model.ModelExerciseDetail;
import com.torreren.workout.ruloseweight.Model.ModelVoiceLanguage;
import com.torreren.workout.ruloseweight.data.DataManager;
import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Implements TextToSpeech.OnInitListener so that onInit receives each engine created in onCreate
 * and onResume.
 */
public class ActivityCustomWorkout extends AppCompatActivity implements TextToSpeech.OnInitListener {

    ImageView btnResume;
    VideoView videoViewimg;
    TextView tvExercisePos;
    ImageView btnCountComplete;
    TextView tvNext;
    TextView tvTakeRest;
    TextView tv_ready_exercise;
    FrameLayout layoutTimer;
    ImageView btn_speak;
    SegmentedProgressBar segment_progress;
    LinearLayout layout_main, layout_ready, layout_bottom, layout_bottom_exercise, layout_ready_img, layout_skip, layout_skip_dialog, layout_dialog;
    CircularProgressBar progressbar_ready;
    TextView tv_ready_progress, tv_timer, res_time;
    TextView btn_ready_skip;
    ImageView btn_back, btn_done, btn_next, btn_prev;
    TextView btn_pause;
    CircularProgressIndicator progressBar_skip;
    TextView tvSkipExercise;
    TextView add_time;
    RelativeLayout addTimeLayout;
    TextView btn_skip_timer;
    TextView tv_exercise_next, tv_skip_name, tv_skip_duration;
    VideoView img_skip;
    ImageView btn_dialog_close;
    Button btn_dialog_video;
    ImageView img_dialog_main;
    TextView tv_dialog_title, tv_dialog_des;
    DataManager dataManager;
    ModelCustomExercise exercise1;
    ModelExerciseDetail exerciseDetail;
    List<ModelExerciseDetail> dailyExerciseList;
    List<ModelCustomExerciseRest> exerciseList;
    List<ModelCustomExerciseRest> exerciseList1;
    /**
     * Custom workout id from the intent, with 1 as the default. The repeat button reuses it to
     * start this activity again.
     */
    int getIds;
    String getimages;
    String getimages1;
    Animation animation_slide_out, animation_slide_in;
    /**
     * Ready-countdown length in seconds, read from settings in init2. onCreate calls
     * setCountDownTimer only after init2, so the first countdown uses the stored setting. It is
     * also always the progress ring's maximum for the countdown.
     */
    int count_down_val = 0;
    /**
     * Rest length in seconds from settings; setSkip passes it to setSkipTimer whenever a rest
     * begins.
     */
    int rest_val = 0;
    /**
     * Milliseconds counted by the repeating handler started in onResume.
     */
    int activity_time = 0;
    /**
     * pos indexes exerciseList. mm is the full length of the current timed exercise in seconds.
     * skip is the number of rest seconds left at the last tick. pause only counts exercise-timer
     * ticks.
     */
    int pos = 0, mm = 0, skip = 0, pause = 0;
    /**
     * Each flag is set by its timer's ticks. isSkiptimer marks the rest timer as the one running,
     * and isHorizTimer marks the exercise timer.
     */
    boolean isSkiptimer = false, isHorizTimer = false;
    CountDownTimer progress_timer, skiptimer, countDownTimer;
    /**
     * Seconds left on the rest timer and on the exercise timer, kept so that resume paths restart
     * from the remaining time instead of from the start.
     */
    int resumeSkip = 0, pause_length = 0;
    String startTime;
    String videoId = "Z0bRiVhnO8Q";
    TextToSpeech textToSpeech;
    RelativeLayout layout_pause;
    ImageView iv_back, iv_preview;
    TextView tv_exercise_name, tv_exercise, tv_restart, tv_resume, tv_quit;
    /**
     * Set by each ready-countdown tick and cleared by every other phase; resume paths check it
     * before the other flags.
     */
    boolean isCountDown = false;
    /**
     * Seconds left on the ready countdown at its last tick.
     */
    int count_down_pause = 0;
    Handler handler;
    MediaPlayer mediaPlayer = null;
    MediaPlayer doneMediaPlayer = null;
    MediaPlayer done2MediaPlayer = null;
    /**
     * The exit dialog. onResume checks it and leaves timers stopped while it is showing.
     */
    AlertDialog alertDialog = null;
    InterstitialAd mInterstitialAd;
    /**
     * Exercise ids parsed from the workout's JSON; it defines the order that the rest rows are
     * rewritten into.
     */
    List<Integer> integerList ;
    List<Integer> integerList_duration;
    String listIds;
    String listIds1;
    String listduration;
    /**
     * Counts done-button presses across the whole session and is never reset.
     */
    int loadcheck = 0;
    private int[] songs;
    private int randomSong;
    private Random random = new Random();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applying the chosen voice language before setContentView means the layout and every
        // string resolved afterwards use that locale. onInit also reads it back through
        // Locale.getDefault.
        ModelVoiceLanguage modelVoiceLanguage = VoiceLanguageData.getVoiceLangByPos(Constants.getSelectedVoicelang(getApplicationContext()));
        setLanguage(modelVoiceLanguage.languageCode, modelVoiceLanguage.countryCode);

        setContentView(R.layout.activity_plan_workout);
        getIds = getIntent().getIntExtra(Constants.SELECT_EDT_ID, 1);
        Log.e("selected",getIds+"");
        getimages = getIntent().getStringExtra(Constants.SEND_IMAGE_NAME);
        getimages1 = getIntent().getStringExtra(Constants.SEND_IMAGE_NAME1);
        // Index of the first exercise to show, 0 when absent.
        pos = getIntent().getIntExtra(Constants.SEND_POS, 0);

        // The engine starts up asynchronously; onInit later sets its language.
        textToSpeech = new TextToSpeech(getApplicationContext(), ActivityCustomWorkout.this);

        dailyExerciseList = new ArrayList<>();

        dataManager = DataManager.getInstance(getApplicationContext());
        // Every DataManager query in this class is wrapped in its own open/close pair.
        dataManager.open();

        // The custom workout row keeps its exercise ids and durations as JSON array text. A null
        // field becomes the text "null", which Gson parses to null, and the null check below then
        // skips the rewrite.
        exercise1 = dataManager.getCustomExerciseById(getIds);
        listIds= String.valueOf(exercise1.exercise);
        listduration= String.valueOf(exercise1.duration);

        // The workout id as text; it is parsed back with Integer.parseInt for every rest-row
        // query.
        listIds1= String.valueOf(exercise1.id);
        Log.e("check_sub",listIds+ "============sub_cat=======" +listIds1);

        integerList = new ArrayList<>();
        integerList_duration = new ArrayList<>();

        Gson gson = new Gson();
        // For example, the text [3,7,5] becomes the list 3, 7, 5.
        integerList = gson.fromJson(listIds  , new TypeToken<List<Integer>>(){}.getType());
        integerList_duration = gson.fromJson(listduration  , new TypeToken<List<Integer>>(){}.getType());

        // Rewrite the stored rest rows so their exercise ids follow the custom workout's order
        exerciseList1 = dataManager.getselectedDailyWorkouts(Integer.parseInt(listIds1));
        // Rest rows are rewritten position by position, pairing the i-th stored row with the i-th
        // id and that exercise's duration (read from the rows before any rewrite). exerciseList1
        // must therefore hold at least as many rows as integerList.
        if (integerList!=null && integerList.size()> 0) {
            for (int i=0;i<integerList.size();i++) {

                Log.e("exchange id",exerciseList1.get(i).id+"fffffff===="+String.valueOf(integerList.get(i)));
                // The row's own duration is the fallback. The scan then replaces it with the
                // duration of any row whose exercise_id matches the target id; with several
                // matches, the last one wins. Example: rows (id 10, exercise 3, "20") and (id 11,
                // exercise 7, "x12") with ids [7,3] give row 10 = exercise 7 with "x12" and row 11
                // = exercise 3 with "20".
                String duration = exerciseList1.get(i).duration;
                for (ModelCustomExerciseRest row : exerciseList1) if (row.exercise_id == integerList.get(i)) duration = row.duration;
                dataManager.updateRestDataid(exerciseList1.get(i).id, integerList.get(i), duration);
            }
        }
        // The rows are read again after the rewrite, so exerciseList follows the new order that
        // every phase indexes by pos.
        exerciseList = dataManager.getselectedDailyWorkouts(Integer.parseInt(listIds1));

        dataManager.close();

        Log.e("daily_list_custom", "" + dailyExerciseList.size());
        Log.e("list", "" + exerciseList.size());

        dataManager.close();
        // init2 must run before anything below touches a view or count_down_val.
        init2();

        // This call needs both VideoViews, so it comes after init2 has bound them.
        allowBackgroundSound();

        if (Constants.checkIsMute(getApplicationContext())) {
            btn_speak.setImageResource(R.drawable.ic_volume_off_black_24dp);

        } else {
            btn_speak.setImageResource(R.drawable.ic_sound_round);
        }
        animation_slide_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        animation_slide_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right);

        // exerciseDetail is loaded for the starting position only when rows exist.
        // setExerciseTitle and setExerciseVideo both do nothing while it is null.
        if (exerciseList != null && exerciseList.size() > 0) {
            segment_progress.setSegmentCount(exerciseList.size());
            dataManager.open();
            exerciseDetail = dataManager.getExerciseById(exerciseList.get(pos).exercise_id, getApplicationContext());
            dataManager.close();
        }
        // Formats the start time in English as hour, minutes and AM/PM, for example 7:05 PM.
        startTime = new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(new Date());

        setExerciseTitle(tv_ready_exercise);
        setExerciseVideo(videoViewimg);

        // Starts the ready countdown that leads into the first exercise.
        setCountDownTimer(count_down_val);

        tvExercisePos.setText(getResources().getString(R.string.exercise) + " " + (pos + 1) + "/" + exerciseList.size());

        clickListeners();
        // Marks as finished the segments of all exercises before the starting position.
        segment_progress.setCompletedSegments(pos);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdmobFullScreenAdsID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // When an interstitial is shown from the done button, advancing is deferred to this
        // callback, so the next exercise starts only once the ad closes.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            setNextExerciseData();
            }
        });


    }

    /**
     * From API 26, the clips play without requesting audio focus, so other audio playing on the
     * device is not interrupted by them.
     */
    private void allowBackgroundSound() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoViewimg.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
            img_skip.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
    }

    /**
     * Binds every view used by this class and reads the countdown length from settings.
     */
    private void init2() {
        btnResume=findViewById(R.id.btnResume);
        videoViewimg=findViewById(R.id.videoViewimg);
        tvExercisePos=findViewById(R.id.tvExercisePos);
        btnCountComplete=findViewById(R.id.btnCountComplete);
        tvNext=findViewById(R.id.tvNext);
        tvTakeRest=findViewById(R.id.tvTakeRest);
        tv_ready_exercise=findViewById(R.id.tv_ready_exercise);
        layoutTimer=findViewById(R.id.layoutTimer);
        btn_speak=findViewById(R.id.btn_speak);
        segment_progress=findViewById(R.id.segment_progress);
        layout_main=findViewById(R.id.layout_main);
        layout_ready=findViewById(R.id.layout_ready);
        layout_ready_img =findViewById(R.id.layout_ready_img);
        progressbar_ready=findViewById(R.id.progressbar_ready);
        tv_ready_progress=findViewById(R.id.tv_ready_progress);
        btn_ready_skip=findViewById(R.id.btn_ready_skip);

        tvSkipExercise =findViewById(R.id.tvSkipExercise);
        btn_back =findViewById(R.id.btn_back);

        layout_bottom =findViewById(R.id.layout_bottom);
        layout_bottom_exercise =findViewById(R.id.layout_bottom_exercise);
        tv_timer =findViewById(R.id.tv_timer);
        btn_prev =findViewById(R.id.btn_prev);
        res_time =findViewById(R.id.res_time);
        btn_pause =findViewById(R.id.btn_pause);
        btn_done =findViewById(R.id.btn_done);
        btn_next =findViewById(R.id.btn_next);
        layout_skip =findViewById(R.id.layout_skip);
        progressBar_skip =findViewById(R.id.progressBar_skip);
        add_time =findViewById(R.id.add_time);
        addTimeLayout =findViewById(R.id.addTimeLayout);
        btn_skip_timer =findViewById(R.id.btn_skip_timer);
        layout_skip_dialog =findViewById(R.id.layout_skip_dialog);
        tv_exercise_next =findViewById(R.id.tv_exercise_next);
        tv_skip_name =findViewById(R.id.tv_skip_name);
        tv_skip_duration =findViewById(R.id.tv_skip_duration);
        img_skip =findViewById(R.id.img_skip);
        layout_dialog =findViewById(R.id.layout_dialog);
        btn_dialog_close =findViewById(R.id.btn_dialog_close);
        btn_dialog_video =findViewById(R.id.btn_dialog_video);
        img_dialog_main =findViewById(R.id.img_dialog_main);
        tv_dialog_title =findViewById(R.id.tv_dialog_title);
        tv_dialog_des =findViewById(R.id.tv_dialog_des);
        layout_pause =findViewById(R.id.layout_pause);
        iv_back =findViewById(R.id.iv_back);
        iv_preview =findViewById(R.id.iv_preview);
        tv_exercise_name =findViewById(R.id.tv_exercise_name);
        tv_exercise =findViewById(R.id.tv_exercise);
        tv_restart =findViewById(R.id.tv_restart);
        tv_resume =findViewById(R.id.tv_resume);
        tv_quit =findViewById(R.id.tv_quit);
        count_down_val = Constants.getCountDownTime(getApplicationContext());
    }


    /**
     * Ends the ready phase. It is reached from the ready skip button, from btnCountComplete, and
     * from the countdown's onFinish through performClick. It makes the pause and restart controls
     * visible and resets activity_time before showing the exercise.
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
     * Relies on countDownTimer being non-null, which holds because onCreate starts the countdown
     * before any listener is attached.
     */
    private void hideReadyView() {
        countDownTimer.cancel();
        btn_ready_skip.setVisibility(View.GONE);
        tvSkipExercise.setVisibility(View.VISIBLE);
        layout_ready.setVisibility(View.INVISIBLE);
    }

    /**
     * Counts down a timed exercise of val seconds, one tick per second. Any previous exercise
     * timer is cancelled first, so only one can finish and advance. Each tick stores the whole
     * seconds left in pause_length. Integer division truncates, so 29,999 ms left becomes 29, and
     * resuming uses that value.
     */
    public void setProgressTimer(int val) {
        if (progress_timer != null) progress_timer.cancel();

        int value = val * 1000;
        progressbar_ready.setProgressMax(val);
        progress_timer = new CountDownTimer(value, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String txt_text = Constants.onTicks(millisUntilFinished);
                tv_ready_progress.setText(txt_text);
                pause++;
                pause_length = (int) (millisUntilFinished / 1000);
                // These flags tell onPause, onResume and the exit dialog that the exercise timer
                // is the one to restart.
                isHorizTimer = true;
                isSkiptimer = false;
                progressbar_ready.setProgress(pause_length);
                String time1 = String.valueOf(pause_length);
            }

            @Override
            public void onFinish() {
                segment_progress.pause();

                // The previous done sound is stopped and released before a new player is created,
                // so players do not pile up across exercises.
                if (done2MediaPlayer != null) {
                    if (done2MediaPlayer.isPlaying()) {
                        done2MediaPlayer.stop();
                    }
                    done2MediaPlayer.release();
                }
                done2MediaPlayer = MediaPlayer.create(ActivityCustomWorkout.this, R.raw.ar_done);
                done2MediaPlayer.start();


                Log.e("pos==", "--" + pos);
                setNextExerciseData();

            }
        }.start();
    }

    /**
     * Finishes the current exercise: its segment is marked complete, then either the rest before
     * the next exercise starts or the completion dialog opens. Example with 5 exercises: at pos 2,
     * pos becomes 3 and the rest begins; at pos 4 the else branch shows the dialog.
     */
    private void setNextExerciseData() {
        isCountDown = false;
        isHorizTimer = false;
        isSkiptimer = false;
        // Cancelling here stops a still-running exercise timer from firing onFinish later and
        // advancing a second time after next, skip or done.
        if (progress_timer != null) progress_timer.cancel();
        segment_progress.setCompletedSegments(pos + 1);
        dataManager.open();

        dataManager.close();
        if (pos < exerciseList.size() - 1) {
            pos++;
            setSkip(false);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            String currentDate_string = format.format(new Date());
            dataManager.open();
            dataManager.close();
            showCompleteDialog();
        }
    }

    /**
     * Runs the rest countdown of val seconds. On each tick it speaks the last three seconds and
     * stores the remaining seconds in both skip and resumeSkip. When it finishes, it hides the
     * rest view, plays a whistle and starts the exercise at pos, which setNextExerciseData has
     * already advanced.
     */
    public void setSkipTimer(int val) {
        if (skiptimer != null) skiptimer.cancel();
        skip = 0;
        progressBar_skip.setMaxProgress(val);
        skiptimer = new CountDownTimer(val * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                skip = (int) (millisUntilFinished / 1000);
                // Only 3, 2 and 1 are spoken; the final tick below one second gives 0 and stays
                // silent.
                if (skip <= 3 && skip > 0) {
                speak(String.valueOf(skip));
                }

                isSkiptimer = true;
                isHorizTimer = false;
                resumeSkip = (int) (millisUntilFinished / 1000);
                progressBar_skip.setProgress(resumeSkip, val);
            }

            @Override
            public void onFinish() {
                layout_skip.setVisibility(View.GONE);
                // The previous whistle player is released before a new one replaces it.
                if (mediaPlayer != null) mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(ActivityCustomWorkout.this, R.raw.ar_whistle);
                mediaPlayer.start();
                setExerciseData(pos);
            }
        }.start();
    }

    /**
     * One view serves two modes. With isPausing false it is the rest screen before exercise pos,
     * with a running rest timer and add-time and skip controls. With isPausing true it is the
     * pause screen for the current exercise: the exercise and countdown timers are stopped and
     * only the resume button restarts them.
     */
    private void setSkip(boolean isPausing) {
        layout_main.setVisibility(View.GONE);

        layout_skip.setVisibility(View.VISIBLE);

           dataManager.open();
           // Loads the detail for pos; during a rest this is already the upcoming exercise.
           exerciseDetail = dataManager.getExerciseById(exerciseList.get(pos).exercise_id, getApplicationContext());
           dataManager.close();



        if (!isPausing) {
            tvTakeRest.setVisibility(View.VISIBLE);

            skip = 0;
            rest_val = Constants.getRestTime(getApplicationContext());
            setSkipTimer(rest_val);
            progressBar_skip.setVisibility(View.VISIBLE);
            add_time.setVisibility(View.VISIBLE);
            addTimeLayout.setVisibility(View.VISIBLE);
            btnResume.setVisibility(View.GONE);
            // For pos 2 of 5 this shows the next string followed by 3/5.
            tv_exercise_next.setText(getResources().getString(R.string.next) + " " + (pos + 1) + "/" + exerciseList.size());
            // The rest phrase and the exercise name are joined with no separator added.
            speak(getResources().getString(R.string.take_rest)+ exerciseDetail.exercise_name);
            btn_skip_timer.setVisibility(View.VISIBLE);

        } else {
            tvTakeRest.setVisibility(View.GONE);

            btn_skip_timer.setVisibility(View.GONE);
            // Clearing this keeps onResume and the exit dialog from restarting the exercise timer
            // behind the pause screen. btnResume restarts it from pause_length instead.
            isHorizTimer = false;

            if (progress_timer != null) progress_timer.cancel();
            if (countDownTimer != null) countDownTimer.cancel();
            tv_exercise_next.setText(pos + 1 + "/" + exerciseList.size());
            btnResume.setVisibility(View.VISIBLE);
            progressBar_skip.setVisibility(View.GONE);
            add_time.setVisibility(View.GONE);
            addTimeLayout.setVisibility(View.GONE);
        }
        setExerciseTitle(tv_skip_name);
        // The duration label keeps its previous text when the row has no duration.
        if (!TextUtils.isEmpty(exerciseList.get(pos).duration)) {
            tv_skip_duration.setText(exerciseList.get(pos).duration);
        }

        if (exerciseDetail.exercise_img  !=null) {
            // The exercise's image name is looked up as a raw resource and played as a looping
            // clip through an android.resource URI.
            int identifier = getResources().getIdentifier(exerciseDetail.exercise_img,
                    "raw", getPackageName());
            String videoUri = "android.resource://" + getPackageName() + "/" + identifier;
            img_skip.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                }
            });
            Uri gifUri = Uri.parse(videoUri);
            img_skip.setVideoURI(gifUri);
            img_skip.start();
        }

    }

    /**
     * Shows the exercise at position. It resets all timer flags, hides the rest and detail
     * overlays, reloads the detail, and then chooses a repetition or timed layout. It builds one
     * spoken line from the start string, the count or the seconds, and the exercise name.
     */
    private void setExerciseData(final int position) {
        tvExercisePos.setText(getResources().getString(R.string.exercise) + " " + (position + 1) + "/" + exerciseList.size());

        String lets_start = getResources().getString(R.string.start_exercise);
        if (progress_timer != null) progress_timer.cancel();
        isCountDown = false;
        isSkiptimer = false;
        isHorizTimer = false;
        pause_length = 0;

        layout_bottom_exercise.setVisibility(View.VISIBLE);
        if (layout_skip.getVisibility() == View.VISIBLE) layout_skip.setVisibility(View.GONE);
        if (layout_dialog.getVisibility() == View.VISIBLE) layout_dialog.setVisibility(View.GONE);
        if (layout_main.getVisibility() == View.GONE) layout_main.setVisibility(View.VISIBLE);

        // The detail is reloaded only for a position inside the list.
        if (position < exerciseList.size()) {

            dataManager.open();


            exerciseDetail = dataManager.getExerciseById(exerciseList.get(position).exercise_id, getApplicationContext());
            dataManager.close();

        }
        setExerciseVideo(videoViewimg);


        // Durations containing "x" are repetition counts; anything else is a timed exercise
        if (!TextUtils.isEmpty(exerciseList.get(position).duration) && exerciseList.get(position).duration.contains("x")) {
            layoutTimer.setVisibility(View.GONE);
            tv_timer.setVisibility(View.VISIBLE);
            // For a duration of x12, this appends 12 to the spoken line.
            lets_start += exerciseList.get(position).duration.replace("x", "");

            tv_timer.setText(exerciseList.get(position).duration);
            btn_done.setVisibility(View.VISIBLE);
            res_time.setVisibility(View.GONE);
            btn_pause.setVisibility(View.GONE);
        } else {
            tv_timer.setVisibility(View.GONE);
            layoutTimer.setVisibility(View.VISIBLE);
            res_time.setVisibility(View.VISIBLE);
            btn_pause.setVisibility(View.VISIBLE);
            btn_done.setVisibility(View.GONE);

            // The duration comes from this exercise's rest row in this workout, with "00:" put in
            // front as minutes.
            String gettime = "00"+":"+dataManager.getRestByExercise(exerciseList.get(position).exercise_id,Integer.parseInt(listIds1)).duration;
            Log.e("gettime",gettime+"");
            if (gettime.contains(":")) {
                String[] timer;
                timer = gettime.split(":");
                // Example: a stored 30 gives "00:30", which splits into 00 and 30, so mm = 0 × 60
                // + 30 = 30 seconds.
                mm = (Integer.parseInt(timer[0])) * 60 + (Integer.parseInt(timer[1]));

            } else {

                mm = Integer.parseInt(gettime);
            }
            // The spoken line now holds the start string, then 30, then the seconds string, and
            // the name is added below.
            lets_start += mm + getResources().getString(R.string.second);
            // Starts the exercise timer from its full length; mm is kept so the restart buttons
            // can begin again from the full length.
            setProgressTimer(mm);
        }
        lets_start += exerciseDetail.exercise_name;
        speak(lets_start);

        // setNextTitle reads pos rather than position; every caller passes pos, so the two agree.
        setNextTitle();
        setExerciseTitle(tv_exercise);
    }

    /**
     * Labels the following exercise. On the last exercise there is no next row, so the current
     * exercise's name is shown instead.
     */
    public void setNextTitle() {
        String text = exerciseDetail.exercise_name;
        if (pos < exerciseList.size() - 1) {
            dataManager.open();
            ModelExerciseDetail detail = dataManager.getExerciseById(exerciseList.get(pos + 1).exercise_id, getApplicationContext());


            dataManager.close();
            text = detail.exercise_name;
        }
        tvNext.setText(getResources().getString(R.string.next) + " : " + text);
    }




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
        // Hides itself and then ends the ready phase exactly as the skip button does.
        btnCountComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCountComplete.setVisibility(View.GONE);
                performReadySkip();
            }
        });
        // Both next and skip go through setNextExerciseData, so they lead to a rest screen rather
        // than straight to the next exercise.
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
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any done sound still playing is stopped and released before the new one starts.
                if (doneMediaPlayer != null) {
                    if (doneMediaPlayer.isPlaying()) {
                        doneMediaPlayer.stop();
                    }
                    doneMediaPlayer.release();
                }
                doneMediaPlayer = MediaPlayer.create(ActivityCustomWorkout.this, R.raw.ar_done);
                doneMediaPlayer.start();


                loadcheck++;

                // The interstitial is shown only on the second completed exercise
                if (loadcheck == 2) {

                    // If an ad is ready, advancing waits for onAdClosed. Otherwise another load is
                    // requested and the workout advances at once.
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
        // Goes straight back to the previous exercise with no rest or countdown and leaves the
        // segment bar as it is. It does nothing on the first exercise.
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pos > 0) {
                    pos--;
                    setExerciseData(pos);
                }
            }
        });
        // Ends the rest early and starts the exercise at pos, which is already the upcoming one.
        btn_skip_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skiptimer != null) {
                    skiptimer.cancel();
                    setExerciseData(pos);
                }
            }
        });
        // Restarts the rest timer with 10 extra seconds added to what was left. Example: 7 seconds
        // left gives a new 17-second timer, and setSkipTimer also makes 17 the ring's maximum.
        add_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skiptimer.cancel();
                int extendedTime = skip + 10;
                setSkipTimer(extendedTime);
            }
        });
        // Pausing an exercise opens the shared rest/pause view in pause mode.
        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSkip(true);
            }
        });
        // Closes the pause view and resumes the countdown from its remaining seconds. A timed
        // exercise, however, restarts from its full length mm rather than from pause_length.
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
        // Behaves exactly like res_time: the countdown continues, and the exercise restarts from
        // full length.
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
        // Leaves the pause view and continues from the remaining seconds: count_down_pause for the
        // countdown, otherwise pause_length for the exercise.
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
                // The pause view is closed first, then the exit dialog cancels all timers.
                dismissPauseDialog();
                showExitDialog();
            }
        });
        // Closes the pause view and continues the exercise from its remaining seconds.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPauseDialog();
                setProgressTimer(pause_length);
            }
        });
        // Toggles the stored mute setting and its icon; speak reads the setting on every call, so
        // the change takes effect on the next cue.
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

    /**
     * Only hides the pause layout; each caller decides which timer to restart.
     */
    public void dismissPauseDialog() {
        Log.e("pause===", "invisibkle");
        layout_pause.setVisibility(View.GONE);
    }

    /**
     * Resumes the exercise timer from its remaining seconds if it was the active one, then slides
     * the detail panel out.
     */
    public void dismissDetailDialog() {
        if (isHorizTimer) {
            setProgressTimer(pause_length);
        }
        layout_dialog.startAnimation(animation_slide_out);
        layout_dialog.setVisibility(View.GONE);
    }

    // Request a new interstitial ad
    private void requestNewInterstitial() {
        // A new request is made only when no ad is loading or loaded, so repeated calls do not
        // stack requests.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Runs the ready countdown from val seconds. The ring's maximum is always count_down_val, so
     * resuming with, say, 4 of 10 seconds left shows a partly filled ring. Each tick stores the
     * remaining seconds in count_down_pause and speaks 3, 2 and 1.
     */
    private void setCountDownTimer(int val) {
        tvNext.setText(getResources().getString(R.string.next) + " : " + exerciseDetail.exercise_name);
        if (countDownTimer != null) countDownTimer.cancel();
        progressbar_ready.setProgressMax(count_down_val);
        countDownTimer = new CountDownTimer(val * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isCountDown = true;
                count_down_pause = (int) (millisUntilFinished / 1000);
                Log.e("progress===", count_down_pause + "===" + millisUntilFinished);

                progressbar_ready.setProgress(count_down_pause);
                String time1 = String.valueOf(count_down_pause);
                if (count_down_pause<=3 &&count_down_pause>0){
                    speak(time1);
                }
                // The label is not set to 0, so the last number shown is 1.
                if (count_down_pause > 0) {
                    tv_ready_progress.setText(time1);
                }
            }

            @Override
            public void onFinish() {
                btn_pause.setVisibility(View.GONE);
                res_time.setVisibility(View.GONE);
                layoutTimer.setVisibility(View.GONE);
                // Goes through the ready skip button's listener into performReadySkip. That method
                // makes btn_pause and res_time visible again, and setExerciseData decides
                // layoutTimer's final visibility.
                btn_ready_skip.performClick();

            }
        }.start();

    }


    /**
     * Stops all three timers while the dialog is open but keeps the flags and remaining seconds,
     * so continue can restart whichever one was running.
     */
    public void showExitDialog() {
        if (progress_timer != null) progress_timer.cancel();
        if (skiptimer != null) skiptimer.cancel();
        if (countDownTimer != null) countDownTimer.cancel();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_exercise_exit, null);
        dialogBuilder.setView(view);

        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView btn_continue = view.findViewById(R.id.btn_continue);
        TextView btn_quit = view.findViewById(R.id.btn_quit);
        TextView btn_snooze = view.findViewById(R.id.btn_snooze);

        alertDialog = dialogBuilder.create();
        // A transparent window background lets the inflated layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // The dialog can only be closed through its own buttons, each of which decides how the
        // workout continues.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        // The button listeners dismiss the dialog through this local reference.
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
                finalAlertDialog.dismiss();
                // Clearing the flag keeps onPause, run when Training covers this screen, from
                // opening the pause view.
                isHorizTimer = false;
                backIntent();
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A running exercise goes to the pause view instead of resuming directly, while a
                // rest or countdown restarts from its remaining seconds. The flags are cleared
                // afterwards, but each restarted timer sets its own flag again on its next tick.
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
                // The snooze time is set to 24 hours 30 minutes from now, so 08:00 today becomes
                // 08:30 tomorrow. It is formatted with Constants.format24Hour and stored before
                // the screen is left.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.HOUR_OF_DAY, 24);
                calendar.add(Calendar.MINUTE, 30);
                String strDateFormat = Constants.format24Hour.format(calendar.getTime());

                Constants.setSnoozTime(getApplicationContext(), strDateFormat);
                finalAlertDialog.dismiss();
                backIntent();
            }
        });
    }

    /**
     * Opens the Training screen; this activity is not finished here.
     */
    void backIntent() {
        startActivity(new Intent(getApplicationContext(), Training.class));
    }
    /**
     * Speaks only when not muted and with coach tips on. QUEUE_FLUSH drops anything still queued,
     * so each cue cuts off the one before it, for example a countdown number interrupting the rest
     * announcement. Exceptions from the engine are printed rather than thrown.
     */
    public void speak(String text) {
        if (!Constants.checkIsMute(getApplicationContext()) && Constants.checkIsCoachTips(getApplicationContext())) {
            if (textToSpeech != null) {

                try {

                    textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Plays the current exercise's clip, found by its image name among raw resources, or the
     * default clip when that name is empty. It loops by restarting on completion. Nothing happens
     * while exerciseDetail is null.
     */
    private void setExerciseVideo(VideoView img) {
        VideoView simpleVideoView = findViewById(R.id.videoViewimg);
        if (exerciseDetail != null) {

            if (!TextUtils.isEmpty(exerciseDetail.exercise_img)) {
                int identifier = getResources().getIdentifier(exerciseDetail.exercise_img,
                        "raw", getPackageName());

                String videoUri = "android.resource://" + getPackageName() + "/" + identifier;
                simpleVideoView.setVideoPath(videoUri);

            } else {
                simpleVideoView.setVideoPath("android.resource://" + getPackageName() + "/" + R.raw.exercise_default);
            }

            // Passing null leaves the clip without playback controls.
            simpleVideoView.setMediaController(null);
            simpleVideoView.start();
            // Restart the clip when it ends so it loops
            simpleVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                }
            });
        }
    }
    /**
     * Only the part of the language code before "_" is used, so "pt_BR" with country "BR" gives
     * the locale pt-BR. The default locale is also set, and onInit later gives it to the speech
     * engine.
     */
    public void setLanguage(String language, String country) {
        Configuration config = getApplicationContext().getResources().getConfiguration();
        Locale locale = new Locale(language.split("_")[0], country);
        Locale.setDefault(locale);
        config.setLocale(locale);
        getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
    }
    /**
     * Leaves the text view unchanged when there is no detail or the name is empty.
     */
    private void setExerciseTitle(TextView tv) {
        if (exerciseDetail != null) {
            String text = exerciseDetail.exercise_name;
            if (!TextUtils.isEmpty(text))
                tv.setText(text);
        }
    }

    /**
     * Gives the engine the default locale set by setLanguage, so cues follow the chosen voice
     * language. Unsupported or missing language data is only logged.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            Locale locale = Locale.getDefault();

            int result = textToSpeech.setLanguage(locale);

            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.i("TTS", "Language Supported.");
            } else {
                Log.e("TTS", "The Language is not supported!");
            }
            Log.i("TTS", "Initialization success.");
        } else {
            Log.i("TTS", "Initialization failed.");
        }
    }

    /**
     * Offers repeat or finish after the last exercise; it cannot be dismissed without choosing.
     * Repeat restarts this activity with only the workout id, so pos defaults to 0 and the workout
     * begins again from the first exercise.
     */
    public void showCompleteDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.complete_workout));
        builder.setCancelable(false);

        builder.setMessage(getResources().getString(R.string.finish_workout));

        builder.setPositiveButton(getResources().getString(R.string.repeat), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(getApplicationContext(), ActivityCustomWorkout.class);
                i.putExtra(Constants.SELECT_EDT_ID, getIds);
                startActivity(i);
                dialog.dismiss();
                finish();

            }
        });
        builder.setNegativeButton(getResources().getString(R.string.finish), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both clips are restarted after coming back to the screen.
        if (videoViewimg != null) videoViewimg.start();
        if (img_skip != null) img_skip.start();
        // onPause shuts down the speech engine, so a new one is created here. This happens only
        // when an earlier instance existed; the one from onCreate is shut down before it is replaced.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = new TextToSpeech(getApplicationContext(), ActivityCustomWorkout.this);
        }
        Log.e("horiz===", "--" + isCountDown + "--" + isHorizTimer);

        // While the exit dialog is open, no timer is restarted; its continue button handles that.
        // Otherwise the flag checked first decides which timer resumes from its remaining seconds.
        if (alertDialog == null || !alertDialog.isShowing()) {
            if (isCountDown) {
                isCountDown = false;
                setCountDownTimer(count_down_pause);
            } else if (isHorizTimer) {
                setProgressTimer(pause_length);
            } else if (isSkiptimer) {
                rest_val = Constants.getRestTime(getApplicationContext());
                // The flag is cleared before the restart; the new rest timer sets it again on its
                // next tick.
                isSkiptimer = false;
                setSkipTimer(resumeSkip);
            }
        }


        // A one-second repeating counter is started on each resume; onPause removes it. activity_time
        // is reset to 0 when the ready phase is skipped.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity_time += 1000;
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Releases the speech engine when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTTs();
    }

    /**
     * Stops any speech in progress and shuts the engine down; onResume creates a new one.
     */
    void stopTTs() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    /**
     * A running exercise is moved to the pause view, which also cancels its timer and clears
     * isHorizTimer. The countdown and rest timers are cancelled but keep their flags and remaining
     * seconds, so onResume continues them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopTTs();
        if (isHorizTimer) {
            btn_pause.performClick();
        }
        if (countDownTimer != null) countDownTimer.cancel();
        if (progress_timer != null) progress_timer.cancel();
        if (skiptimer != null) skiptimer.cancel();
        // The activity timer stops while the screen is away; onResume starts it again.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
}
