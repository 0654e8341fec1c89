/*
 * Runs one day's workout for the selected plan. It loads that day's exercise list, shows a ready
 * countdown, then steps through the exercises by index pos, each either as a timed countdown or as
 * a repetition count that the user finishes with the done button, with a rest screen between
 * exercises. Three CountDownTimers share the flags isCountDown, isHorizTimer and isSkiptimer, and
 * they share the remaining-second fields: countDownTimer runs the ready screen, progress_timer the
 * timed exercises, and skiptimer the rests. Each timer's onTick sets those fields, and the pause,
 * exit and lifecycle paths read them to choose which timer to restart and at what second. After
 * the last exercise, history and calories are written through DataManager and the result screen
 * opens.
 */
package com.torreren.workout.ruloseweight;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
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

import com.torreren.workout.ruloseweight.Model.ModelExercise;
import com.torreren.workout.ruloseweight.Model.ModelExerciseDetail;
import com.torreren.workout.ruloseweight.Model.ModelVoiceLanguage;
import com.torreren.workout.ruloseweight.data.DataManager;
import com.bumptech.glide.Glide;
import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.google.ads.mediation.admob.AdMobAdapter;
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
import java.util.Random;

public class ActivityWorkout extends AppCompatActivity implements TextToSpeech.OnInitListener {

    ImageView btn_back;
    LinearLayout layout_bottom, layout_bottom_exercise;
    TextView tv_timer, tv_ready_progress, btn_ready_skip;
    TextView tvExercisePos, tvSkipExercise;
    ImageView btn_prev, btn_done, btn_next;
    TextView res_time, btn_pause;
    LinearLayout layout_skip;
    CircularProgressIndicator progressBar_skip;
    TextView btn_skip_timer, add_time, tv_skip_name;
    RelativeLayout addTimeLayout;
    LinearLayout layout_skip_dialog;
    ImageView btn_dialog_close, img_dialog_main;
    Button btn_dialog_video;
    TextView tv_dialog_title, tv_dialog_des, tv_exercise_next, tv_skip_duration;
    RelativeLayout layout_pause;
    LinearLayout layout_main;
    FrameLayout layoutTimer;
    ImageView iv_back, iv_preview, btn_speak, btnCountComplete, btnResume;
    TextView tv_exercise_name, tv_exercise, tv_restart, tv_resume, tv_quit, tvNext, tvTakeRest;
    LinearLayout layout_ready_img, layout_ready, layout_dialog;
    TextView tv_ready_exercise;
    CircularProgressBar progressbar_ready;
    /**
     * count_down_val is the ready countdown length in seconds, read in init. activity_time is the
     * elapsed workout time in milliseconds, raised by the Handler in onResume. pos indexes
     * exerciseList. mm is the full length in seconds of the current timed exercise. skip is the
     * rest seconds left at the last rest tick.
     */
    int count_down_val = 0, rest_val = 0, activity_time = 0, pos = 0, mm = 0, skip = 0, pause = 0;
    /**
     * Each flag is set true by its own timer's onTick and cleared when a new exercise or rest
     * starts. Cancelling a timer leaves its flag as the last tick set it, so resume code can tell
     * which timer was running.
     */
    boolean isSkiptimer = false;
    boolean isHorizTimer = false;
    /**
     * resumeSkip is the rest seconds left at the last rest tick. pause_length is the
     * timed-exercise seconds left at the last tick, and resuming uses it to continue rather than
     * restart.
     */
    int resumeSkip = 0, pause_length = 0;
    String videoId = "Z0bRiVhnO8Q";
    boolean isCountDown = false;
    /**
     * getDay is the day number from the launching intent, defaulting to 1. It selects the
     * exercises and keys every history write.
     */
    int getDay;
    MediaPlayer mediaPlayer = null, doneMediaPlayer = null, done2MediaPlayer = null;
    Handler handler;
    CountDownTimer countDownTimer, progress_timer, skiptimer;
    VideoView videoViewimg, img_skip;
    SegmentedProgressBar segment_progress;
    DataManager dataManager;
    List<ModelExercise> exerciseList;
    Animation animation_slide_in, animation_slide_out;
    AlertDialog alertDialog = null;
    /**
     * count_down_pause is the ready-countdown seconds left at the last tick, used to resume that
     * countdown.
     */
    int count_down_pause;

    /**
     * exerciseDetail is the detail row of the exercise now on screen. It is reloaded from
     * DataManager whenever pos changes or a panel opens, and most title, video and speech code
     * reads it.
     */
    ModelExerciseDetail exerciseDetail;
    String startTime;
    InterstitialAd mInterstitialAd;
    /**
     * loadcheck counts presses of the done button. Only the second press may show the interstitial
     * ad.
     */
    int loadcheck = 0;

    TextToSpeech textToSpeech;

    private int randomSong;
    private int[] songs;
    private Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ModelVoiceLanguage voiceLang = VoiceLanguageData
                .getVoiceLangByPos(Constants.getSelectedVoicelang(this.getApplicationContext()));
        setLanguage(voiceLang.languageCode, voiceLang.countryCode);

        setContentView(R.layout.activity_workout);
        getDay = getIntent().getIntExtra(Constants.SEND_DAY, 1);
        // pos is the starting exercise index from the intent, defaulting to 0, so a workout can
        // begin partway through the day.
        pos = getIntent().getIntExtra(Constants.SEND_POS, 0);
        textToSpeech = new TextToSpeech(this.getApplicationContext(), this);
        exerciseList = new ArrayList<>();
        dataManager = DataManager.getInstance(getApplicationContext());
        dataManager.open();
        // The list comes from the database for the selected plan and day and replaces the empty
        // list created above.
        exerciseList = dataManager.getAllExerciseByPlanAndDay(Constants.getSelectedPlanType(getApplicationContext()), getDay);
        dataManager.close();

        init();
        allowBackgroundSound();
        if (Constants.checkIsMute(getApplicationContext())) {
            btn_speak.setImageResource(R.drawable.ic_volume_off_black_24dp);
        } else {
            btn_speak.setImageResource(R.drawable.ic_sound_round);
        }

        animation_slide_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        animation_slide_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right);

        // Without exercises, no segment count or detail is set, and exerciseDetail stays null.
        if (exerciseList != null && exerciseList.size() > 0) {
            segment_progress.setSegmentCount(exerciseList.size());

            dataManager.open();
            exerciseDetail = dataManager.getExerciseById(exerciseList.get(pos).exercise_id, getApplicationContext());
            dataManager.close();
        }

        // The start time is kept as an English "h:mm a" string and stored with the history row
        // when the workout finishes.
        SimpleDateFormat formatter = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        Date date = new Date();
        startTime = formatter.format(date);


        setExerciseTitle(tv_ready_exercise);
        setExerciseVideo(videoViewimg);
        // The ready screen opens with the full countdown of count_down_val seconds.
        setCountDownTimer(count_down_val);

        tvExercisePos.setText(getResources().getString(R.string.exercise) + " " + (pos + 1) + "/" + exerciseList.size());
        clickListeners();
        // Segments before pos show as completed when the workout starts partway through.
        segment_progress.setCompletedSegments(pos);

        if (ActivitySplash.personalizedAds) {
            initializeInterstialAds(true);
        } else {
            initializeInterstialAds(false);
        }

    }

    /**
     * Loads one interstitial. When the user closes it, onAdClosed advances the workout, because
     * the done button shows the ad instead of advancing.
     */
    private void initializeInterstialAds(boolean allowPersonalizedAds) {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdmobFullScreenAdsID));

        AdRequest adRequest;
        // When personalized ads are not allowed, the request carries an AdMob network extras
        // bundle with the "npa" key set to "1".
        if (allowPersonalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        mInterstitialAd.loadAd(adRequest);


        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                setNextExerciseData();
            }
        });
    }

    /**
     * On API 26 and above, AUDIOFOCUS_NONE keeps these looping muted clips from requesting audio
     * focus, so music started by the user keeps playing.
     */
    private void allowBackgroundSound() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoViewimg.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
            img_skip.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
    }

    /**
     * Plays the current exercise clip from a raw resource looked up by exercise_img, or the
     * default clip when that name is empty. getIdentifier returns 0 when no raw resource has the
     * name. The clip loops because onCompletion starts the player again. Nothing plays when
     * exerciseDetail is null.
     */
    private void setExerciseVideo(VideoView videoViewimg) {
        final VideoView videoView = findViewById(R.id.videoViewimg);

        if (exerciseDetail != null) {
            if (!TextUtils.isEmpty(exerciseDetail.exercise_img)) {
                int id = this.getResources().getIdentifier(exerciseDetail.exercise_img, "raw", this.getPackageName());
                videoView.setVideoPath("android.resource://" + this.getPackageName() + "/" + id);
            } else {
                // The default clip is used when the exercise has no image name.
                videoView.setVideoPath("android.resource://" + this.getPackageName() + "/" + R.raw.exercise_default);
            }
            videoView.setMediaController(null);
            videoView.start();

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
        }
    }

    /**
     * Only the part of language before the first underscore is kept. For example, "pt_BR" with
     * country "BR" gives Locale("pt", "BR"). The JVM default locale is changed too, and onInit
     * later gives that default locale to text-to-speech.
     */
    public void setLanguage(String language, String country) {
        Resources res = getApplicationContext().getResources();
        // Change locale settings in the app.
        Configuration conf = res.getConfiguration();
        Locale newLocale = new Locale(language.split("_")[0], country);
        Locale.setDefault(newLocale);
        conf.setLocale(newLocale);
        getResources().updateConfiguration(conf, getApplicationContext().getResources().getDisplayMetrics());
    }


    /**
     * seconds is the countdown length. The progress maximum is always count_down_val, even when
     * resuming with fewer seconds, so a resumed ring continues from where it stopped instead of
     * filling up again.
     */
    private void setCountDownTimer(int seconds) {
        // On the ready screen, the "next" label names the exercise at pos, since nothing has
        // started yet.
        tvNext.setText(getResources().getString(R.string.next) + " : " + exerciseDetail.exercise_name);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        progressbar_ready.setProgressMax(count_down_val);
        // The tick count is truncated. For example, with seconds = 10 the first tick gives
        // 10000/1000 = 10, and a tick at 2999 ms shows 2. Only 3, 2 and 1 are spoken.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The flag is set on every tick, so a pause, exit or onPause knows the ready
                // countdown is the one to resume.
                isCountDown = true;
                int progress = (int) (millisUntilFinished / 1000);
                count_down_pause = progress;
                Log.e("progress===", progress + "===" + millisUntilFinished);
                progressbar_ready.setProgress(progress);
                String pro = String.valueOf(progress);
                if (progress <= 3 && progress > 0) {
                    speak(pro);
                }
                // Zero is never written, so the label keeps showing 1 as the timer finishes.
                if (progress > 0) {
                    tv_ready_progress.setText(pro);
                }
            }

            @Override
            public void onFinish() {
                // These controls are hidden before the ready skip is performed. performReadySkip
                // shows them again, and setExerciseData then sets them for the exercise type.
                btn_pause.setVisibility(View.GONE);
                res_time.setVisibility(View.GONE);
                layoutTimer.setVisibility(View.GONE);
                btn_ready_skip.performClick();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTTs();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    void stopTTs() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    /**
     * Starts the exercise at pos and leaves the ready screen. activity_time is reset to 0 here, so
     * the stored duration counts from the first exercise and not from the ready screen.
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
     * Wires every on-screen control. Most handlers move between the ready, exercise, rest and
     * pause states by calling setExerciseData, setNextExerciseData, setSkip or a timer start.
     */
    private void clickListeners() {

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_ready_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performReadySkip();
            }
        });

        // The count-complete button hides itself and then does the same as skipping the ready
        // countdown.
        btnCountComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnCountComplete.setVisibility(View.GONE);
                performReadySkip();
            }
        });

        // Next and skip both go through setNextExerciseData, so a skipped exercise is still
        // recorded in the completion history.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNextExerciseData();
            }
        });

        tvSkipExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNextExerciseData();
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous done sound is stopped and released before a new player is created,
                // so repeated presses do not pile up players.
                if (doneMediaPlayer != null) {
                    if (doneMediaPlayer.isPlaying()) {
                        doneMediaPlayer.stop();
                    }
                    doneMediaPlayer.release();
                }

                doneMediaPlayer = MediaPlayer.create(ActivityWorkout.this, R.raw.ar_done);
                doneMediaPlayer.start();
                loadcheck++;
                // The ad can show only when loadcheck is exactly 2. From the third press on, the
                // counter is above 2 and the workout just advances. If the ad has not loaded, the
                // workout advances at once.
                if (loadcheck == 2) {
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        setNextExerciseData();
                    }
                } else {
                    setNextExerciseData();
                }
            }
        });
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back needs pos > 0. The earlier exercise starts at once, with no rest
                // screen and no history write.
                if (pos > 0) {
                    pos--;
                    setExerciseData(pos);
                }
            }
        });

        btn_skip_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the rest early. pos was already advanced by setNextExerciseData, so this
                // starts the upcoming exercise.
                if (skiptimer != null) {
                    skiptimer.cancel();
                    setExerciseData(pos);
                }
            }
        });
        add_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // skip holds the seconds left at the last rest tick. For example, with 7 seconds
                // left the rest restarts at 17, and setSkipTimer also resets the progress maximum
                // to 17.
                skiptimer.cancel();
                int extra_time = skip + 10;
                setSkipTimer(extra_time);
            }
        });
        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing opens the rest layout in its finish mode. The exercise timer is
                // cancelled there, and btnResume continues it.
                setSkip(true);
            }
        });

        res_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ready countdown continues from count_down_pause. Otherwise the timed
                // exercise starts again at its full length mm.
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
            public void onClick(View view) {
                // Behaves the same as res_time: the ready countdown resumes, or the exercise
                // restarts at full length.
                dismissPauseDialog();
                if (isCountDown) {
                    isCountDown = false;
                    setCountDownTimer(count_down_pause);
                } else {
                    setProgressTimer(mm);
                }
            }
        });

        // Leaves the pause screen. The ready countdown continues from its remaining seconds;
        // otherwise the exercise continues from pause_length.
        btnResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                // The pause panel is closed first, then the exit dialog cancels all timers.
                dismissPauseDialog();
                showExitDialog();
            }
        });


        // Closing the pause panel continues the timed exercise from the seconds left at its last
        // tick.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPauseDialog();
                setProgressTimer(pause_length);
            }
        });


        btn_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mute setting is stored in Constants. speak and startPlayer read it on each
                // call, so the change takes effect at once.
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
            public void onClick(View view) {
                dismissDetailDialog();
            }
        });
    }

    /**
     * Speech needs both sound unmuted and coach tips enabled. QUEUE_FLUSH drops any utterance
     * still playing, so a count such as "3" cuts off earlier speech. Exceptions from the engine
     * are printed and ignored.
     */
    public void speak(String text) {
        if (!Constants.checkIsMute(getApplicationContext())) {
            if (Constants.checkIsCoachTips(getApplicationContext())) {
                if (textToSpeech != null) {
                    try {
                        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * The timed exercise resumes only if its timer had been running. showDetailDialog cancels the
     * timer, but cancelling leaves isHorizTimer true.
     */
    public void dismissDetailDialog() {
        if (isHorizTimer) {
            setProgressTimer(pause_length);
        }
        layout_dialog.startAnimation(animation_slide_out);
        layout_dialog.setVisibility(View.GONE);
    }

    /**
     * Cancels the exercise timer and slides in details for the exercise at pos. The video button
     * dismisses the panel, which may resume the timer, and reopens it without the image, which
     * cancels the timer again.
     */
    private void showDetailDialog(boolean isImage) {
        if (progress_timer != null) {
            progress_timer.cancel();
        }
        layout_dialog.setVisibility(View.VISIBLE);
        layout_dialog.startAnimation(animation_slide_in);

        dataManager.open();
        exerciseDetail = dataManager.getExerciseById(exerciseList.get(pos).exercise_id, getApplicationContext());
        dataManager.close();

        btn_dialog_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDetailDialog();
                showDetailDialog(false);
            }
        });

        if (isImage) {
            img_dialog_main.setVisibility(View.VISIBLE);
            setExerciseImage(img_dialog_main);
            btn_dialog_video.setVisibility(View.VISIBLE);
        } else {
            img_dialog_main.setVisibility(View.GONE);
            btn_dialog_video.setVisibility(View.GONE);
        }

        setExerciseTitle(tv_dialog_title);

        // An empty description leaves the text from the previous opening in place.
        if (!TextUtils.isEmpty(exerciseDetail.exercise_detail)) {
            tv_dialog_des.setText(exerciseDetail.exercise_detail);
        }
    }

    /**
     * Back is ignored while the detail panel is open. With the pause panel open, it resumes
     * through iv_back. Otherwise it asks through the exit dialog. super is not called, so back
     * does not finish the screen directly.
     */
    @Override
    public void onBackPressed() {
        if (layout_dialog.getVisibility() != View.VISIBLE) {
            if (layout_pause.getVisibility() == View.VISIBLE) {
                iv_back.performClick();
            } else {
                showExitDialog();
            }
        }
    }

    private void setExerciseTitle(TextView tv_name) {
        if (exerciseDetail != null && !TextUtils.isEmpty(exerciseDetail.exercise_name)) {
            tv_name.setText(exerciseDetail.exercise_name);
        }
    }

    /**
     * The local variable shadows the field, so exerciseDetail keeps the current exercise. At the
     * last position, the label repeats the current exercise's name.
     */
    public void setNextTitle() {
        String title = exerciseDetail.exercise_name;
        if (pos < exerciseList.size() - 1) {
            dataManager.open();
            ModelExerciseDetail exerciseDetail = dataManager.getExerciseById(exerciseList.get(pos + 1).exercise_id, getApplicationContext());
            dataManager.close();
            title = exerciseDetail.exercise_name;
        }
        tvNext.setText(getResources().getString(R.string.next) + " : " + title);
    }

    /**
     * Uses Constants.DEFAULT_VIDEO_NAME when the exercise has no image name and loads the raw
     * resource id with Glide as a bitmap. Nothing loads when exerciseDetail is null.
     */
    private void setExerciseImage(ImageView iv_image) {
        String data = Constants.DEFAULT_VIDEO_NAME;

        if (exerciseDetail != null) {

            if (!TextUtils.isEmpty(exerciseDetail.exercise_img)) {
                data = exerciseDetail.exercise_img;
            }
            int id = this.getResources().getIdentifier(data, "raw", this.getPackageName());
            Glide.with(getApplicationContext()).asBitmap().load(id).into(iv_image);
        }
    }


    /**
     * Cancels all three timers but leaves their flags, so the continue button can tell which one
     * to restart. The dialog cannot be cancelled by back or an outside touch, so only its buttons
     * close it.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = null;
        if (progress_timer != null) {
            progress_timer.cancel();
        }
        if (skiptimer != null) {
            skiptimer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        builder = new AlertDialog.Builder(ActivityWorkout.this);
        View dialogView = LayoutInflater.from(ActivityWorkout.this).inflate(R.layout.dialog_exercise_exit, null);
        builder.setView(dialogView);
        ImageView iv_close = dialogView.findViewById(R.id.iv_close);
        TextView btn_continue = dialogView.findViewById(R.id.btn_continue);
        TextView btn_quit = dialogView.findViewById(R.id.btn_quit);
        TextView btn_snooze = dialogView.findViewById(R.id.btn_snooze);


        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        final AlertDialog finalAlertDialog = alertDialog;
        // Closing the dialog continues the workout, as the continue button does.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_continue.performClick();
            }
        });

        // Quitting clears the exercise-timer flag and opens the exercise list for the same day.
        btn_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalAlertDialog.dismiss();
                isHorizTimer = false;
                backIntent();
            }
        });

        // The order of checks is timed exercise, then rest, then ready countdown. A timed exercise
        // does not restart here: it opens the pause screen through btn_pause, and the user resumes
        // from there.
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isHorizTimer) {
                    btn_pause.performClick();
                } else if (isSkiptimer) {
                    setSkipTimer(resumeSkip);
                } else if (isCountDown) {
                    setCountDownTimer(count_down_pause);
                }
                // The flags are cleared after the restart. A restarted rest or countdown sets its
                // own flag again on its first tick.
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

                // The snooze time is now plus 24 hours and 30 minutes. For example, 08:00 gives
                // 08:30 on the next day, formatted with Constants.format24Hour and stored.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.HOUR_OF_DAY, 24);
                calendar.add(Calendar.MINUTE, 30);
                String currentTime = Constants.format24Hour.format(calendar.getTime());
                Constants.setSnoozTime(getApplicationContext(), currentTime);

                finalAlertDialog.dismiss();
                backIntent();
            }
        });
    }


    /**
     * The exercise and rest timers and speech stop whenever the screen is no longer visible.
     * onResume restarts whichever timer is flagged.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (progress_timer != null) {
            progress_timer.cancel();
        }
        if (skiptimer != null) {
            skiptimer.cancel();
        }
        stopTTs();
    }

    /**
     * Opens the exercise list for the same day.
     */
    void backIntent() {
        Intent back = new Intent(getApplicationContext(), ActivityExerciseList.class);
        back.putExtra(Constants.SEND_DAY, getDay);
        startActivity(back);
    }


    /**
     * Shows exercise p and builds the spoken announcement: the start text, then the repetitions or
     * seconds, then the name. Any running exercise timer is cancelled and the flags are cleared
     * first, so only the new timer's ticks set them.
     */
    private void setExerciseData(int p) {
        tvExercisePos.setText(getResources().getString(R.string.exercise) + " " + (p + 1) + "/" + exerciseList.size());
        StringBuilder video_name = new StringBuilder();
        video_name.append(getResources().getString(R.string.start_exercise));

        if (progress_timer != null) {
            progress_timer.cancel();
        }

        isCountDown = false;
        isSkiptimer = false;
        isHorizTimer = false;
        pause_length = 0;

        layout_bottom_exercise.setVisibility(View.VISIBLE);
        if (layout_skip.getVisibility() == View.VISIBLE) {
            layout_skip.setVisibility(View.GONE);
        }
        if (layout_dialog.getVisibility() == View.VISIBLE) {
            layout_dialog.setVisibility(View.GONE);
        }
        if (layout_main.getVisibility() == View.GONE) {
            layout_main.setVisibility(View.VISIBLE);
        }

        // The detail is reloaded only for an index inside the list.
        if (p < exerciseList.size()) {
            dataManager.open();
            exerciseDetail = dataManager.getExerciseById(exerciseList.get(p).exercise_id, getApplicationContext());
            dataManager.close();
        }

        setExerciseVideo(videoViewimg);

        // A duration containing "x" is a repetition count. For example, "x15" speaks "15", shows
        // the text as is, and waits for the done button instead of a timer.
        if (!TextUtils.isEmpty(exerciseList.get(p).duration) && exerciseList.get(p).duration.contains("x")) {
            layoutTimer.setVisibility(View.GONE);
            tv_timer.setVisibility(View.VISIBLE);
            video_name.append(exerciseList.get(p).duration.replace("x", ""));
            tv_timer.setText(exerciseList.get(p).duration);
            btn_done.setVisibility(View.VISIBLE);
            res_time.setVisibility(View.GONE);
            btn_pause.setVisibility(View.GONE);
        } else {
            tv_timer.setVisibility(View.GONE);
            layoutTimer.setVisibility(View.VISIBLE);
            res_time.setVisibility(View.VISIBLE);
            btn_pause.setVisibility(View.VISIBLE);
            btn_done.setVisibility(View.GONE);

            String duration = exerciseList.get(p).duration;
            // "m:ss" becomes seconds. For example, "1:30" gives 60 + 30 = 90. A plain number such
            // as "45" is taken as seconds.
            if (duration.contains(":")) {
                String[] split1 = duration.split(":");
                String min = split1[0];
                String sec = split1[1];

                int mnts = Integer.parseInt(min) * 60;
                int secs = Integer.parseInt(sec);
                mm = mnts + secs;

            } else {
                mm = Integer.parseInt(duration);
            }

            video_name.append(mm + getResources().getString(R.string.second));
            setProgressTimer(mm);
        }

        video_name.append(exerciseDetail.exercise_name);
        speak(video_name.toString());
        setNextTitle();
        setExerciseTitle(tv_exercise);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

    }

    /**
     * Speech shuts down here, and onResume builds a new engine. A running timed exercise is turned
     * into the pause screen, which clears isHorizTimer, so returning shows it paused. The ready
     * countdown keeps isCountDown, so onResume restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopTTs();
        if (isHorizTimer) {
            btn_pause.performClick();
        }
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
     * The clips restart, and the flagged timer resumes from its saved seconds. The timer is
     * skipped while the exit dialog is showing, because its continue button does that job.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (videoViewimg != null) {
            videoViewimg.start();
        }
        if (img_skip != null) {
            img_skip.start();
        }
        // A new TTS instance is created whenever one already exists, because onPause shuts the old
        // one down; the one from onCreate is shut down here before it is replaced.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = new TextToSpeech(this.getApplicationContext(), this);
        }
        Log.e("horiz===", "--" + isCountDown + "--" + isHorizTimer);
        if (alertDialog == null || !alertDialog.isShowing()) {
            if (isCountDown) {
                isCountDown = false;
                setCountDownTimer(count_down_pause);
            } else if (isHorizTimer) {
                setProgressTimer(pause_length);
            } else if (isSkiptimer) {
                // The rest continues from resumeSkip. isSkiptimer is cleared and is set again on
                // the first tick.
                rest_val = Constants.getRestTime(getApplicationContext());
                isSkiptimer = false;
                setSkipTimer(resumeSkip);
            }
        }

        // Resume Activity Timer; drop the runnable of an earlier resume so only one counts
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // A fresh Handler adds 1000 ms to activity_time each second while the screen is resumed.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                activity_time = activity_time + 1000;
                handler.postDelayed(this, 1000);
            }
        }, 1000);

    }

    /**
     * Runs a timed exercise of duration seconds. Each tick stores the seconds left in pause_length
     * and marks this timer as the one running. When it finishes, the done sound plays and the
     * workout moves to the next exercise.
     */
    public void setProgressTimer(int duration) {
        if (progress_timer != null) {
            progress_timer.cancel();
        }
        int c = duration * 1000;
        progressbar_ready.setProgressMax(duration);
        progress_timer = new CountDownTimer(c, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label text comes from Constants.onTicks with the milliseconds left.
                String remainingDurataion = Constants.onTicks(millisUntilFinished);
                tv_ready_progress.setText(remainingDurataion);
                pause++;
                pause_length = (int) (millisUntilFinished / 1000);

                isHorizTimer = true;
                isSkiptimer = false;
                progressbar_ready.setProgress(pause_length);
                String pro = String.valueOf(pause_length);
            }

            @Override
            public void onFinish() {
                segment_progress.pause();
                // The previous done sound is released before a new one is created for this finish.
                if (done2MediaPlayer != null) {
                    if (done2MediaPlayer.isPlaying()) {
                        done2MediaPlayer.stop();
                    }
                    done2MediaPlayer.release();
                }
                done2MediaPlayer = MediaPlayer.create(ActivityWorkout.this, R.raw.ar_done);
                done2MediaPlayer.start();
                Log.e("pos==", "--" + pos);
                setNextExerciseData();
            }
        };
        progress_timer.start();

    }

    /**
     * Plays a raw clip only when sound is unmuted, the voice guide is enabled and mediaPlayer
     * already exists. An IllegalStateException is printed and ignored.
     */
    private void startPlayer(int id) {
        if (!Constants.checkIsMute(getApplicationContext())) {
            if (Constants.checkIsVoiceGuide(getApplicationContext())) {
                try {
                    if (mediaPlayer != null) {
                        Log.e("start_player===", "true");
                        mediaPlayer = MediaPlayer.create(getApplicationContext(), id);
                        mediaPlayer.start();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Marks the exercise at pos as complete, both in the segmented bar and in the database by its
     * list row id. Then it either moves pos forward and starts the rest, or, after the last
     * exercise, stores the workout and opens the result screen.
     */
    private void setNextExerciseData() {
        // Clearing every flag and cancelling the exercise timer stops the old exercise from
        // resuming during the rest.
        isCountDown = false;
        isHorizTimer = false;
        isSkiptimer = false;
        if (progress_timer != null) {
            progress_timer.cancel();
        }
        segment_progress.setCompletedSegments(pos + 1);
        dataManager.open();
        dataManager.addExerciseCompleteHistory(exerciseList.get(pos).id, getDay, Constants.getSelectedPlanType(getApplicationContext()));
        dataManager.close();

        if (pos < exerciseList.size() - 1) {
            pos++;
            setSkip(false);
        } else {
            // The finish date is stored as an English "dd/MM/yyyy" string.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            Date date = new Date();
            String curDate = formatter.format(date);

            dataManager.open();
            // The calorie total and time for the day come from the plan data for this day, not
            // from what was actually done.
            int kCal = dataManager.getTotalCalCount(Constants.getSelectedPlanType(getApplicationContext()), getDay);
            String time = dataManager.getTimeByDay(Constants.getSelectedPlanType(getApplicationContext()), getDay);
            String[] separated = time.split(":");
            Integer hour = Integer.valueOf(separated[0]);
            Integer mnt = Integer.valueOf(separated[1]);

            // The history row stores activity_time in milliseconds, the start time, calories,
            // date, plan, day and "YES".
            dataManager.inserthistory(activity_time, startTime, kCal, curDate, Constants.getSelectedPlanType(getApplicationContext()), getDay, "YES");
            dataManager.addDateWeight(kCal, curDate);
            dataManager.close();
            Intent backintent = new Intent(getApplicationContext(), ActivityResult.class);
            backintent.putExtra(Constants.SEND_DAY, getDay);
            backintent.putExtra(Constants.SEND_KCAL, kCal);
            backintent.putExtra(Constants.SEND_DURATION, activity_time);
            // The result screen starts a new task, so this screen does not stay behind it.
            backintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(backintent);
        }
    }

    /**
     * Returns a value in the inclusive range min to max. For example, min 1 and max 3 gives
     * nextInt(3), which is 0 to 2, plus 1, so 1 to 3.
     */
    public int getRandomNumber(int min, int max) {
        return (new Random()).nextInt((max - min) + 1) + min;
    }

    /**
     * With isFinish false, this is the rest between exercises. pos already points to the upcoming
     * exercise, and a rest timer of Constants.getRestTime seconds starts. With isFinish true, it
     * is the pause screen for the current exercise: the exercise and ready timers are cancelled
     * and only the resume button is offered.
     */
    private void setSkip(boolean isFinish) {
        layout_main.setVisibility(View.GONE);
        layout_skip.setVisibility(View.VISIBLE);

        dataManager.open();
        exerciseDetail = dataManager.getExerciseById(exerciseList.get(pos).exercise_id, getApplicationContext());
        dataManager.close();

        if (!isFinish) {
            tvTakeRest.setVisibility(View.VISIBLE);
            // skip starts at 0 for each new rest and is overwritten on the first tick.
            skip = 0;
            rest_val = Constants.getRestTime(getApplicationContext());
            setSkipTimer(rest_val);
            progressBar_skip.setVisibility(View.VISIBLE);
            add_time.setVisibility(View.VISIBLE);
            addTimeLayout.setVisibility(View.VISIBLE);
            btnResume.setVisibility(View.GONE);
            // The label is 1-based. For example, pos 2 in a list of 10 reads "next 3/10".
            tv_exercise_next.setText(getResources().getString(R.string.next) + " " + (pos + 1) + "/" + exerciseList.size());
            speak(getResources().getString(R.string.take_rest) + exerciseDetail.exercise_name);
            btn_skip_timer.setVisibility(View.VISIBLE);
        } else {
            tvTakeRest.setVisibility(View.GONE);
            btn_skip_timer.setVisibility(View.GONE);
            // Clearing this flag keeps onResume and dismissDetailDialog from restarting the
            // exercise timer behind the pause screen.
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
        if (!TextUtils.isEmpty(exerciseList.get(pos).duration)) {
            tv_skip_duration.setText(exerciseList.get(pos).duration);
        }

        // The path uses the numeric id, and the video loops once it is prepared.
        if (exerciseDetail.exercise_img != null) {
            int id = this.getResources().getIdentifier(exerciseDetail.exercise_img, "raw", this.getPackageName());
            String videoPath = "android.resource://" + this.getPackageName() + "/" + id;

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
     * Runs a rest of sk seconds. skip and resumeSkip hold the seconds left after each tick, for
     * add_time and for resuming. The counts 3, 2 and 1 are spoken. When the rest finishes, the
     * panel hides, a whistle plays and the exercise at pos starts.
     */
    public void setSkipTimer(int sk) {
        if (skiptimer != null) {
            skiptimer.cancel();
        }
        skip = 0;
        progressBar_skip.setMaxProgress(sk);
        skiptimer = new CountDownTimer(sk * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                skip = (int) (millisUntilFinished / 1000);
                if (skip <= 3 && skip > 0) {
                    String val = String.valueOf(skip);
                    speak(val);
                }

                isSkiptimer = true;
                isHorizTimer = false;

                resumeSkip = (int) (millisUntilFinished / 1000);
                progressBar_skip.setProgress(resumeSkip, sk);
            }

            @Override
            public void onFinish() {
                layout_skip.setVisibility(View.GONE);
                // The previous whistle player is released before a new one is created.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = MediaPlayer.create(ActivityWorkout.this, R.raw.ar_whistle);
                mediaPlayer.start();
                setExerciseData(pos);
            }
        };
        skiptimer.start();
    }

    /**
     * Reloads the current exercise into the pause panel and cancels the exercise and ready timers.
     * isHorizTimer is cleared first, so no resume path restarts the exercise on its own.
     */
    public void showPauseDialog() {
        isHorizTimer = false;
        dataManager.open();
        exerciseDetail = dataManager.getExerciseById(exerciseList.get(pos).exercise_id, getApplicationContext());
        dataManager.close();
        setExerciseTitle(tv_exercise_name);
        setExerciseImage(iv_preview);
        layout_pause.setVisibility(View.VISIBLE);
        layout_pause.startAnimation(animation_slide_in);
        if (progress_timer != null) {
            progress_timer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Only hides the panel. Callers restart whichever timer they need.
     */
    public void dismissPauseDialog() {
        Log.e("pause===", "invisibkle");
        layout_pause.setVisibility(View.GONE);
    }

    /**
     * countDownTimer is created in onCreate before any click can reach this. INVISIBLE keeps the
     * ready layout's space in the parent.
     */
    private void hideReadyView() {
        countDownTimer.cancel();
        btn_ready_skip.setVisibility(View.GONE);
        tvSkipExercise.setVisibility(View.VISIBLE);
        layout_ready.setVisibility(View.INVISIBLE);
    }

    /**
     * Binds every view used by the other methods. count_down_val is read here, so init must run
     * before the first setCountDownTimer.
     */
    private void init() {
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
        btn_skip_timer = findViewById(R.id.btn_skip_timer);
        add_time = findViewById(R.id.add_time);
        addTimeLayout = findViewById(R.id.addTimeLayout);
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
        // The ready countdown length comes from the stored settings.
        count_down_val = Constants.getCountDownTime(this.getApplicationContext());

    }

    /**
     * Engine callback. On success, it sets the voice to the default locale, which setLanguage
     * changed in onCreate. Missing or unsupported language data is only logged, and speech then
     * uses whatever voice the engine keeps.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            Locale locale = Locale.getDefault();
            int result = textToSpeech.setLanguage(locale);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "The Language is not supported!");
            } else {
                Log.i("TTS", "Language Supported.");
            }
            Log.i("TTS", "Initialization success.");
        } else {
            Log.i("TTS", "Initialization failed.");
        }
    }

    /**
     * Applies the default locale to an existing engine, with the same logging as onInit, without
     * waiting for an init status.
     */
    private void setDefaultTTS() {
        if (textToSpeech != null) {
            Locale locale = Locale.getDefault();
            int result = textToSpeech.setLanguage(locale);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "The Language is not supported!");
            } else {
                Log.i("TTS", "Language Supported.");
            }
            Log.i("TTS", "Initialization success.");
        }
    }

}
