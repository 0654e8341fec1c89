/*
 * Loads one custom workout by the id in the intent, decodes its JSON list of exercise ids and
 * fetches each exercise's detail, keeping exerciseList in the same order as integerList. Both
 * lists and the workout id go to AdapterSelectedReclist, which drives the rows, drag reordering
 * through SimpleItemTouchHelperCallback, and the two callbacks handled here. Start opens
 * ActivityCustomWorkout with the same id and keeps this screen open; edit opens
 * ActivitySelectExercise and closes this screen.
 */
package com.torreren.workout.ruloseweight;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.Adapters.AdapterSelectedReclist;
import com.torreren.workout.ruloseweight.Model.ModelCustomExercise;
import com.torreren.workout.ruloseweight.Model.ModelExerciseDetail;
import com.torreren.workout.ruloseweight.data.DataManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom workout's exercises in their saved order: drag to reorder, tap for details, change an
 * exercise's seconds, start the workout or go back to choosing exercises.
 */
public class ActivitySelectedWorkoutList extends AppCompatActivity implements AdapterSelectedReclist.clickInterface, OnStartDragListener {

    Toolbar toolbar;
    RecyclerView rec_selected;
    Button btn_start, btn_edit;
    DataManager dataManager;
    /**
     * The custom workout's id from the intent, or -1 when it is absent; it is passed on unchanged
     * to the adapter and to both screens launched from here.
     */
    int getIds;
    List<Integer> integerList;
    /**
     * exerciseList at index i is the detail for integerList at index i; the detail dialog indexes
     * it directly.
     */
    List<ModelExerciseDetail> exerciseList = new ArrayList<>();
    AdapterSelectedReclist adapterSelectedReclist;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * The index shown by the open detail dialog; prev and next change it in place.
     */
    int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_workout_list);

        getIds = getIntent().getIntExtra(Constants.SELECT_EDT_ID, -1);
        dataManager = new DataManager(getApplicationContext());
        dataManager.open();
        ModelCustomExercise workout = dataManager.getCustomExerciseById(getIds);
        integerList = new Gson().fromJson(workout.exercise, new TypeToken<List<Integer>>() {}.getType());
        // A null decode, as from a null or empty string, is replaced by an empty list so the loop
        // and the start-button check still work.
        if (integerList == null) integerList = new ArrayList<>();
        // Ids are fetched one by one in stored order, so a repeated id gives a repeated row.
        for (int id : integerList) {
            exerciseList.add(dataManager.getExerciseById(id, getApplicationContext()));
        }
        dataManager.close();

        // init must run first, because it installs the toolbar as the action bar that
        // getSupportActionBar needs below.
        init();
        getSupportActionBar().setTitle(workout.title);
        // a workout without exercises cannot be run
        btn_start.setVisibility(integerList.isEmpty() ? View.GONE : View.VISIBLE);

        adapterSelectedReclist = new AdapterSelectedReclist(exerciseList, integerList, getIds, this, this);
        rec_selected.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        rec_selected.setAdapter(adapterSelectedReclist);
        adapterSelectedReclist.setListeners(this);
        mItemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(adapterSelectedReclist));
        mItemTouchHelper.attachToRecyclerView(rec_selected);

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays under the workout, so going back from the workout returns
                // here.
                Intent intent = new Intent(getApplicationContext(), ActivityCustomWorkout.class);
                intent.putExtra(Constants.SELECT_EDT_ID, getIds);
                startActivity(intent);
            }
        });
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ActivitySelectExercise.class);
                intent.putExtra(Constants.SELECT_EDT_ID, getIds);
                startActivity(intent);
                // Finishing here leaves ActivitySelectExercise on top with the same workout id.
                finish();
            }
        });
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
        rec_selected = findViewById(R.id.rec_selected);
        btn_start = findViewById(R.id.btn_start);
        btn_edit = findViewById(R.id.btn_edit);
    }

    @Override
    public void onBackPressed() {
        // ActivitySelectExercise stays below this screen and would save and reopen it: go to Training
        Intent intent = new Intent(getApplicationContext(), Training.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    // img_more: change the seconds of this exercise's rest record
    @Override
    public void onRecItemClick(View v, int listPosition, final int id) {
        // The id passed in is the rest record's id, used both to read the current seconds and to
        // write the new value.
        final EditText edt_rest = new EditText(this);
        edt_rest.setId(R.id.edt_rest);
        edt_rest.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Only digits are accepted, at most three of them, so the value is 0 to 999 and parseInt
        // cannot overflow.
        edt_rest.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        edt_rest.setText(dataManager.getRestByRestIds(id).duration);
        new AlertDialog.Builder(this)
                .setTitle(R.string.sec)
                .setView(edt_rest)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String text = edt_rest.getText().toString().trim();
                        // Empty input counts as 0 and is rejected like any zero value; for
                        // example, "045" parses to 45 and is saved.
                        int rest = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
                        if (rest > 0) {
                            dataManager.updateRestData(id, rest);
                            // notifyDataSetChanged redraws every row so the new seconds appear.
                            adapterSelectedReclist.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ActivitySelectedWorkoutList.this, getResources().getString(R.string.valid_time), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    // row tap: the exercise's detail, with stepping through the list
    @Override
    public void onDialogShow(View v, int listPosition) {
        // The tapped position is copied to the field so the prev and next listeners step from that
        // row.
        pos = listPosition;
        final Dialog dialog = new Dialog(this, R.style.AlertDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exercise);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prev stops at the first item and next stops at the last; neither wraps around.
                if (pos > 0) setDialogData(dialog, --pos);
            }
        });
        dialog.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pos < exerciseList.size() - 1) setDialogData(dialog, ++pos);
            }
        });
        setDialogData(dialog, pos);
        dialog.show();
    }

    /**
     * Fills the dialog from exerciseList alone, with no database call; the counter reads like 3
     * followed by /8.
     */
    private void setDialogData(Dialog dialog, int pos) {
        ModelExerciseDetail detail = exerciseList.get(pos);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(detail.exercise_name);
        ((TextView) dialog.findViewById(R.id.tv_des)).setText(detail.exercise_detail);
        ((TextView) dialog.findViewById(R.id.tv_current)).setText("" + (pos + 1));
        ((TextView) dialog.findViewById(R.id.tv_total)).setText("/" + exerciseList.size());
        // An empty image name falls back to the default clip, a raw resource played through its
        // android.resource URI.
        String name = TextUtils.isEmpty(detail.exercise_img) ? Constants.DEFAULT_VIDEO_NAME : detail.exercise_img;
        VideoView videoExercise = dialog.findViewById(R.id.videoExercise);
        videoExercise.setVideoPath("android.resource://" + getPackageName() + "/" + getResources().getIdentifier(name, "raw", getPackageName()));
        videoExercise.start();
    }
}
