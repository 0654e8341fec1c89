/*
 * Shows the exercise list for one day of the selected plan and starts the workout from it.
 * onCreate applies the stored voice-language locale, reads the day from the intent, and loads that
 * day's time, exercises, exercise count and calories from DataManager. It then fills a
 * drag-enabled RecyclerView and decodes saved progress (a JSON list of integers) to set the arc
 * percentage and choose between Start and Continue/Restart. Every button ends in sendIntent, which
 * opens ActivityWorkout at a start index; Start may show an interstitial first, and closing that
 * ad also calls sendIntent(0). Tapping a row opens a dialog that steps through the exercises with
 * a looping video, using the shared pos field.
 */
package com.torreren.workout.ruloseweight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.Adapters.AdapterExerciseList;
import com.torreren.workout.ruloseweight.Model.ModelExercise;
import com.torreren.workout.ruloseweight.Model.ModelExerciseDetail;
import com.torreren.workout.ruloseweight.Model.ModelProgress;
import com.torreren.workout.ruloseweight.Model.ModelVoiceLanguage;
import com.torreren.workout.ruloseweight.data.DataManager;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Row taps arrive through exerciseItemClick and open the detail dialog; drag starts arrive through
 * onStartDrag and go to the ItemTouchHelper.
 */
public class ActivityExerciseList extends AppCompatActivity implements AdapterExerciseList.recItemInterface, OnStartDragListener {
    Toolbar toolbar;
    Button btn_start, btn_continue, btn_restart;
    RecyclerView rec_exercise_listing;
    TextView tv_title, tv_des, tv_total_workout, tv_total, tv_current, tvTime, tvCal;
    AdapterExerciseList adapterExerciseList;
    /**
     * Day number taken from the intent (1 when absent); used in every query here and passed on to
     * ActivityWorkout.
     */
    int getDay;
    ImageView btn_prev, btn_next, btn_close;
    DataManager dataManager;
    CollapsingToolbarLayout collaps_toolbar;
    ArcProgress arcProgress;
    RelativeLayout rel_img;
    VideoView videoExercise;
    List<ModelExercise> exerciseList;
    String time;
    LinearLayout layout_complete;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Index of the exercise shown in the dialog; next/prev keep it within
     * 0..exerciseList.size()-1.
     */
    int pos = 0;
    /**
     * Entries decoded from saved progress. Only its size is read: it is the count of finished
     * exercises and the resume index. It stays empty when no progress is stored.
     */
    List<Integer> integerList = new ArrayList<>();
    int progress = 0;
    AdView adView;
    InterstitialAd mInterstitialAd;
    /**
     * Set true in onPause and false in onResume; the Start button does nothing while it is true.
     */
    boolean interstitialCanceled;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("get_pos==", "--" + Constants.getSelectedVoicelang(getApplicationContext()));
        ModelVoiceLanguage modelVoiceLanguage = VoiceLanguageData.getVoiceLangByPos(Constants.getSelectedVoicelang(getApplicationContext()));

        // Runs before setContentView, so any locale it sets is in place when the layout is
        // inflated.
        ActivitySetting.setLanguage(ActivityExerciseList.this,  modelVoiceLanguage.languageCode,  modelVoiceLanguage.countryCode);

        setContentView(R.layout.activity_exercise_list);

        Intent intent = getIntent();
        getDay = intent.getIntExtra(Constants.SEND_DAY, 1);
        dataManager = new DataManager(getApplicationContext());
        exerciseList = new ArrayList<>();
        // Opened for this batch of reads and closed right after; every later database access
        // reopens and closes it.
        dataManager.open();
        time = dataManager.getTimeByDay(Constants.getSelectedPlanType(getApplicationContext()), getDay);

        exerciseList = dataManager.getAllExerciseByPlanAndDay(Constants.getSelectedPlanType(getApplicationContext()), getDay);
        int totalExcercise = dataManager.getTotalExerciseCount(Constants.getSelectedPlanType(getApplicationContext()), getDay);
        int totalcal = dataManager.getTotalCalCount(Constants.getSelectedPlanType(getApplicationContext()), getDay);
        dataManager.close();
        // Must run before the view calls below, and it installs the toolbar that
        // getSupportActionBar relies on.
        init();
        tvTime.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_access_time_black_24dp), null, null, null);
        tvTime.setText("" + time);
        tvCal.setText(totalcal + " kCal");

        setAdrequest();
        // Picks the cover image per plan; any other plan value keeps the layout's default
        // background.
        if (Constants.getSelectedPlanType(getApplicationContext()) == Constants.PLAN1) {
            rel_img.setBackground(getResources().getDrawable(R.drawable.cover_level_1_a));
        } else if (Constants.getSelectedPlanType(getApplicationContext()) == Constants.PLAN2) {
            rel_img.setBackground(getResources().getDrawable(R.drawable.cover_level_2_b));
        } else if (Constants.getSelectedPlanType(getApplicationContext()) == Constants.PLAN3) {
            rel_img.setBackground(getResources().getDrawable(R.drawable.cover_level_3_c));

        }
        collaps_toolbar.setTitleEnabled(false);
        Constants.getSelectedPlanType(getApplicationContext());

        getSupportActionBar().setTitle(getResources().getString(R.string.day) + " " + getDay);

        tv_total_workout.setText(totalExcercise + " " + getResources().getString(R.string.exercises));
        adapterExerciseList = new AdapterExerciseList(ActivityExerciseList.this, exerciseList, getDay, this);
        rec_exercise_listing.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        rec_exercise_listing.setAdapter(adapterExerciseList);

        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapterExerciseList);
        mItemTouchHelper = new ItemTouchHelper(callback);

        mItemTouchHelper.attachToRecyclerView(rec_exercise_listing);

        adapterExerciseList.setExerciseClickListeners(ActivityExerciseList.this);
        dataManager.open();
        // The stored exercise field is a JSON array such as "[0,1,2]", which yields three entries.
        // An empty field leaves integerList as the empty list.
        if (dataManager.isProgressContain(getDay, Constants.getSelectedPlanType(getApplicationContext()))) {
            dataManager.getTotalExerciseCount(Constants.getSelectedPlanType(getApplicationContext()), getDay);
            ModelProgress modelProgress = dataManager.getAllProgress(Constants.getSelectedPlanType(getApplicationContext()), getDay);
            if (!TextUtils.isEmpty(modelProgress.exercise)) {
                Gson g = new Gson();
                integerList = g.fromJson(modelProgress.exercise, new TypeToken<List<Integer>>() {
                }.getType());
            }

        }
        Log.e("size==", "--" + exerciseList.size() + "---" + integerList.size());
        arcProgress.setBottomText(getResources().getString(R.string.day) + " " + String.valueOf(getDay));
        arcProgress.setMax(100);
        // The finished count and total are passed to Constants.getPercent against an arc max of
        // 100; with no progress, the arc shows 0.
        if (integerList != null && integerList.size() > 0) {
            arcProgress.setProgress(Constants.getPercent(integerList.size(), exerciseList.size()));
        } else {
            arcProgress.setProgress(0);
        }
        // Only partial progress shows Continue/Restart. With 10 exercises and 4 done,
        // layout_complete appears. With 0 or 10 done, Start is shown instead.
        if (integerList != null && integerList.size() > 0 && integerList.size() < exerciseList.size()) {
            btn_start.setVisibility(View.GONE);
            layout_complete.setVisibility(View.VISIBLE);
        } else {
            layout_complete.setVisibility(View.GONE);
            btn_start.setVisibility(View.VISIBLE);
        }
        dataManager.close();
        clickListeners();
    }

    private void setAdrequest() {
        Bundle extras = new Bundle();
        // The "npa"=1 extra asks AdMob for non-personalized ads when personalized ads are not
        // allowed.
        if (!ActivitySplash.personalizedAds) extras.putString("npa", "1");
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        // The banner is requested only when a network is connected; onResume requests it again.
        if (isInternetAvailable(getApplicationContext())) adView.loadAd(adRequest);
    }

    /**
     * True only when there is an active network and it reports connected.
     */
    public static boolean isInternetAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause nulls the interstitial, so a fresh one is built and loaded on every resume.
        interstitialCanceled = false;
        if (ActivitySplash.personalizedAds) {
            initializeInterstialAds(true);
        } else {
            initializeInterstialAds(false);
        }
        // Reloads the banner and shows it when online; otherwise hides it.
        if (null != adView) {
            if (isInternetAvailable(getApplicationContext())) {
                if (ActivitySplash.personalizedAds) {
                    initializeBannerAds(true);
                } else {
                    initializeBannerAds(false);
                }
                adView.setVisibility(View.VISIBLE);
            } else {
                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the workout for getDay at exercise index pos. finish() removes this screen, so leaving
     * the workout does not land back here.
     */
    public void sendIntent(int pos) {
        Intent intent = new Intent(getApplicationContext(), ActivityWorkout.class);
        intent.putExtra(Constants.SEND_DAY, getDay);
        intent.putExtra(Constants.SEND_POS, pos);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    private void clickListeners() {
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loaded ad is shown, and its onAdClosed calls sendIntent(0); without one, the
                // workout starts directly. Disabling the button stops repeated taps from launching
                // twice.
                if (!interstitialCanceled) {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    sendIntent(0);
                }
                btn_start.setEnabled(false);}
            }
        });
        btn_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataManager.open();
                // Deletes the saved progress for this plan and day, then starts again from the
                // first exercise.
                dataManager.deleteProgress(Constants.getSelectedPlanType(getApplicationContext()), getDay);
                dataManager.close();
                sendIntent(0);
            }
        });
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes at the number of finished entries: with 4 done, position is 4, the fifth
                // exercise.
                int position = 0;
                if (integerList != null && integerList.size() > 0) {
                    position = integerList.size();

                    sendIntent(position);
                } else {
                    sendIntent(position);
                }
            }
        });
    }

    /**
     * Binds the activity's views and makes the toolbar the support action bar, whose up arrow
     * behaves like Back.
     */
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        arcProgress = (ArcProgress) findViewById(R.id.arcProgress);
        collaps_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collaps_toolbar);

        tvTime = (TextView) findViewById(R.id.tvTime);
        tvCal = (TextView) findViewById(R.id.tvCal);

        tv_total_workout = (TextView) findViewById(R.id.tv_total_workout);
        rec_exercise_listing = (RecyclerView) findViewById(R.id.rec_exercise_listing);
        btn_start = (Button) findViewById(R.id.btn_start);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        btn_restart = (Button) findViewById(R.id.btn_restart);
        layout_complete = (LinearLayout) findViewById(R.id.layout_complete);
        rel_img = (RelativeLayout) findViewById(R.id.rel_img);
        adView = (AdView) findViewById(R.id.ad_view);
    }

    @Override
    public void exerciseItemClick(ModelExercise modelExercise, int pos) {
        showExerciseDialog(pos);
    }

    @Override
    public void onBackPressed() {
        // Back always opens the main screen and closes this one.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    /**
     * Builds a new dialog on each call and stores its views in the activity's fields, so
     * setDialogData always writes into the most recently opened dialog.
     */
    public void showExerciseDialog(int pos) {
        this.pos = pos;
        final Dialog dialog = new Dialog(this, R.style.AlertDialogCustom);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exercise);
        dialog.setCanceledOnTouchOutside(true);
        btn_close = (ImageView) dialog.findViewById(R.id.btn_close);
        videoExercise = (VideoView) dialog.findViewById(R.id.videoExercise);
        btn_prev = (ImageView) dialog.findViewById(R.id.btn_prev);
        btn_next = (ImageView) dialog.findViewById(R.id.btn_next);
        tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_des = (TextView) dialog.findViewById(R.id.tv_des);
        tv_current = (TextView) dialog.findViewById(R.id.tv_current);
        tv_total = (TextView) dialog.findViewById(R.id.tv_total);
        tv_des.setMovementMethod(new ScrollingMovementMethod());
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        setDialogData(this.pos);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the last or first index a tap does nothing, which keeps exerciseList.get(pos)
                // in range.
                if (ActivityExerciseList.this.pos < exerciseList.size() - 1) {
                    ActivityExerciseList.this.pos++;
                    setDialogData(ActivityExerciseList.this.pos);
                }
            }
        });
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityExerciseList.this.pos > 0) {
                    ActivityExerciseList.this.pos--;
                    setDialogData(ActivityExerciseList.this.pos);
                }
            }
        });


        dialog.show();

    }

    /**
     * Looks up the detail row by the exercise_id at this list position. It sets the title and
     * description, where an empty description keeps the previous text. It plays the raw video
     * named by exercise_img, or the default clip when that name is empty.
     */
    public void setDialogData(int pos) {
        dataManager.open();
        ModelExerciseDetail modelExerciseDetail = dataManager.getExerciseById(exerciseList.get(pos).exercise_id, getApplicationContext());
        dataManager.close();
        if (modelExerciseDetail != null) {
            tv_title.setText(modelExerciseDetail.exercise_name);
            if (!TextUtils.isEmpty(modelExerciseDetail.exercise_detail)) {
                tv_des.setText(modelExerciseDetail.exercise_detail);

            }
            int rawId;
            if (!TextUtils.isEmpty(modelExerciseDetail.exercise_img)) {
                // getIdentifier returns 0 when no raw resource has that name; the path is built
                // from the numeric id either way.
                rawId = getResources().getIdentifier(modelExerciseDetail.exercise_img, "raw", getPackageName());
                String path = "android.resource://" + getPackageName() + "/" + rawId;
                videoExercise.setVideoPath(path);
            } else {
                rawId = R.raw.exercise_default;
                String path = "android.resource://" + getPackageName() + "/" + rawId;
                videoExercise.setVideoPath(path);
            }
            videoExercise.setMediaController(null);
            videoExercise.start();
            // loop the exercise video
            videoExercise.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                }
            });

        }
        // The counter is updated even when no detail was found. For example, index 0 of 12 shows
        // "1" and "/12".
        tv_current.setText("" + (pos + 1));
        tv_total.setText("/" + exerciseList.size());
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {

        // Hands the held row to the ItemTouchHelper built in onCreate so it can be dragged.
        mItemTouchHelper.startDrag(viewHolder);

    }

    @Override
    public void onPause() {
        // Dropping the ad and setting the flag means a Start tap while paused does nothing;
        // onResume rebuilds both.
        mInterstitialAd = null;
        interstitialCanceled = true;
        super.onPause();
    }

    /**
     * Each call replaces mInterstitialAd with a new ad using the unit id from resources. The
     * listener sends the user to the workout at index 0 once the ad is closed, the same result as
     * Start without an ad.
     */
    private void initializeInterstialAds(boolean isPersonalizedAds) {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdmobFullScreenAdsID));
        AdRequest adRequest;
        if (isPersonalizedAds)
            adRequest = new AdRequest.Builder().build();
        else {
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
                sendIntent(0);
            }
        });
    }

    /**
     * Same personalized/non-personalized choice as the interstitial, applied to the existing
     * banner view.
     */
    private void initializeBannerAds(boolean isPersonalizedAds) {
        AdRequest adRequest;
        if (isPersonalizedAds)
            adRequest = new AdRequest.Builder().build();
        else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        adView.loadAd(adRequest);
    }

}
