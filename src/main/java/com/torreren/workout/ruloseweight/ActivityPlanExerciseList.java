/*
 * Shows one training sub-plan, chosen by the category and sub-category ids in the launching
 * intent, with its time, kcal, exercise count and a ring showing how many exercises the saved
 * progress marks done. onCreate reads all of this from DataManager in one open/close pass, then
 * shows either a single start button or the continue/restart pair. Every route into the workout
 * goes through sendIntent, which passes the ids, labels, time and a start index to
 * ActivityPlanWorkout and closes this screen. Tapping a row opens a detail dialog that steps
 * through exerciseList, sharing the pos field and the dialog view fields with setDialogData.
 */
package com.torreren.workout.ruloseweight;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torreren.workout.ruloseweight.Adapters.AdapterplanExerciseList;
import com.torreren.workout.ruloseweight.Model.ModelExerciseDetail;
import com.torreren.workout.ruloseweight.Model.ModelPlanExercise;
import com.torreren.workout.ruloseweight.Model.ModelVoiceLanguage;
import com.torreren.workout.ruloseweight.data.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * ActivityExerciseList's twin for one training sub-plan: its exercises, the ones done so far,
 * and start, continue or restart of ActivityPlanWorkout.
 */
public class ActivityPlanExerciseList extends AppCompatActivity implements AdapterplanExerciseList.recItemInterface, OnStartDragListener {
    /**
     * pos is the exercise index that the open detail dialog shows; the next and prev buttons step
     * from it.
     */
    int catId, subCatId, pos;
    String name, image, time;
    List<ModelPlanExercise> exerciseList;
    /**
     * The exercises the saved progress lists as done; only its size is used here.
     */
    List<Integer> integerList = new ArrayList<>();
    DataManager dataManager;
    ItemTouchHelper mItemTouchHelper;
    /**
     * These point into the most recently opened dialog, and setDialogData writes into them.
     */
    TextView tv_title, tv_des, tv_current, tv_total;
    VideoView videoExercise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView so the inflated layout and later getString
        // calls use the chosen voice language.
        ModelVoiceLanguage lang = VoiceLanguageData.getVoiceLangByPos(Constants.getSelectedVoicelang(getApplicationContext()));
        ActivitySetting.setLanguage(this, lang.languageCode, lang.countryCode);
        setContentView(R.layout.activity_exercise_list);
        // Both ids fall back to 1 when the intent lacks them.
        catId = getIntent().getIntExtra(Constants.SEND_CAT_ID, 1);
        subCatId = getIntent().getIntExtra(Constants.SEND_SUBCAT_ID, 1);
        name = getIntent().getStringExtra(Constants.SEND_IMAGE_NAME);
        image = getIntent().getStringExtra(Constants.SEND_IMAGE_NAME1);

        dataManager = new DataManager(getApplicationContext());
        dataManager.open();
        time = dataManager.getplanTimeByDay(catId, subCatId);
        exerciseList = dataManager.getAllplanExerciseByPlanAndDay(catId, subCatId);
        int total = dataManager.getTotalplanExerciseCount(catId, subCatId);
        int kcal = dataManager.getTotalplanCalCount(catId, subCatId);
        // Progress is stored as a JSON list of integers; an empty string leaves integerList as the
        // empty list it started as.
        if (dataManager.isProgressplanContain(subCatId, catId)) {
            String done = dataManager.getAllplanProgress(catId, subCatId).exercise;
            if (!TextUtils.isEmpty(done))
                integerList = new Gson().fromJson(done, new TypeToken<List<Integer>>() {
                }.getType());
        }
        dataManager.close();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(name);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ((CollapsingToolbarLayout) findViewById(R.id.collaps_toolbar)).setTitleEnabled(false);
        // The intent's image extra is a drawable resource name, looked up at run time;
        // getIdentifier returns 0 for an unknown name.
        findViewById(R.id.rel_img).setBackgroundResource(getResources().getIdentifier(image, "drawable", getPackageName()));
        findViewById(R.id.ad_view).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvTime)).setText(time);
        ((TextView) findViewById(R.id.tvCal)).setText(kcal + " kCal");
        ((TextView) findViewById(R.id.tv_total_workout)).setText(total + " " + getString(R.string.exercises));

        ArcProgress arcProgress = findViewById(R.id.arcProgress);
        arcProgress.setBottomText(name);
        arcProgress.setMax(100);
        // Gson's fromJson can return null, for example for the JSON text null, so both checks
        // guard the size calls below.
        boolean started = integerList != null && integerList.size() > 0;
        // The ring compares the done count with the list's length on a 0 to 100 scale.
        arcProgress.setProgress(started ? Constants.getPercent(integerList.size(), exerciseList.size()) : 0);

        AdapterplanExerciseList adapter = new AdapterplanExerciseList(this, exerciseList, catId, subCatId, this);
        RecyclerView rec = findViewById(R.id.rec_exercise_listing);
        rec.setLayoutManager(new LinearLayoutManager(this));
        rec.setAdapter(adapter);
        adapter.setExerciseClickListeners(this);
        // Drags go through SimpleItemTouchHelperCallback on the adapter; a row starts one by
        // calling onStartDrag below.
        mItemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(adapter));
        mItemTouchHelper.attachToRecyclerView(rec);

        // As in ActivityExerciseList, a part-done sub-plan offers continue and restart.
        boolean partial = started && integerList.size() < exerciseList.size();
        // When every exercise is done, or none is, only the start button shows, so a finished
        // sub-plan starts again at index 0 while its stored progress is kept.
        findViewById(R.id.btn_start).setVisibility(partial ? View.GONE : View.VISIBLE);
        findViewById(R.id.layout_complete).setVisibility(partial ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_start).setOnClickListener(v -> sendIntent(0));
        // Continue starts at the index equal to the done count; with 4 of 10 done, the workout
        // resumes at index 4, the fifth exercise.
        findViewById(R.id.btn_continue).setOnClickListener(v -> sendIntent(integerList.size()));
        // Restart deletes the stored progress before starting at index 0, so the workout begins
        // with no exercise counted as done.
        findViewById(R.id.btn_restart).setOnClickListener(v -> {
            dataManager.open();
            dataManager.deleteplanProgress(catId, subCatId);
            dataManager.close();
            sendIntent(0);
        });
    }

    /**
     * The activity finishes after launching, so going back from the workout does not return here.
     */
    void sendIntent(int pos) {
        Intent intent = new Intent(getApplicationContext(), ActivityPlanWorkout.class);
        intent.putExtra(Constants.SEND_CAT_ID, catId);
        intent.putExtra(Constants.SEND_SUBCAT_ID, subCatId);
        intent.putExtra(Constants.SEND_IMAGE_NAME, name);
        intent.putExtra(Constants.SEND_IMAGE_NAME1, image);
        intent.putExtra(Constants.SEND_TIME, time);
        intent.putExtra(Constants.SEND_POS, pos);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back opens Training with CLEAR_TOP, which removes the activities above it if Training is
        // already on the stack; super is not called.
        startActivity(new Intent(getApplicationContext(), Training.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public void exerciseItemClick(ModelPlanExercise exercise, int position) {
        Dialog dialog = new Dialog(this, R.style.AlertDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exercise);
        tv_title = dialog.findViewById(R.id.tv_title);
        tv_des = dialog.findViewById(R.id.tv_des);
        tv_current = dialog.findViewById(R.id.tv_current);
        tv_total = dialog.findViewById(R.id.tv_total);
        videoExercise = dialog.findViewById(R.id.videoExercise);
        // Restarting the player on completion loops the exercise clip.
        videoExercise.setOnCompletionListener(MediaPlayer::start);
        dialog.findViewById(R.id.btn_close).setOnClickListener(v -> dialog.dismiss());
        // Next stops at the last index and prev stops at 0, so neither wraps around.
        dialog.findViewById(R.id.btn_next).setOnClickListener(v -> setDialogData(Math.min(pos + 1, exerciseList.size() - 1)));
        dialog.findViewById(R.id.btn_prev).setOnClickListener(v -> setDialogData(Math.max(pos - 1, 0)));
        setDialogData(position);
        dialog.show();
    }

    /**
     * Opens the database for each exercise shown, to load its detail by exercise_id from
     * exerciseList.
     */
    void setDialogData(int pos) {
        this.pos = pos;
        dataManager.open();
        ModelExerciseDetail detail = dataManager.getExerciseById(exerciseList.get(pos).exercise_id, getApplicationContext());
        dataManager.close();
        tv_title.setText(detail.exercise_name);
        tv_des.setText(detail.exercise_detail);
        // An empty image name falls back to the default clip; the name is a raw resource, played
        // through an android.resource URI built from its id.
        String video = TextUtils.isEmpty(detail.exercise_img) ? Constants.DEFAULT_VIDEO_NAME : detail.exercise_img;
        videoExercise.setVideoPath("android.resource://" + getPackageName() + "/" + getResources().getIdentifier(video, "raw", getPackageName()));
        videoExercise.start();
        tv_current.setText("" + (pos + 1));
        tv_total.setText("/" + exerciseList.size());
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }
}
