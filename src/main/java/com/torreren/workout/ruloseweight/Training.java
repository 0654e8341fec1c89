/*
 * Training tab screen that lists built-in plan categories and the user's own plans, each in a
 * RecyclerView. Categories are read once in onCreate, while own plans are reloaded on every
 * resume. The add card opens a dialog whose title is required: a non-empty title is saved with its
 * description, and the new row id is passed to ActivitySelectExercise. Tapping a sub plan or an
 * own plan opens its exercise screen with that item's fields as extras. The back key starts
 * MainActivity.
 */
package com.torreren.workout.ruloseweight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.Adapters.AdapterMyPlanList;
import com.torreren.workout.ruloseweight.Adapters.AdapterPlanMainCat;
import com.torreren.workout.ruloseweight.Model.ModelCustomExercise;
import com.torreren.workout.ruloseweight.Model.ModelPlanCat;
import com.torreren.workout.ruloseweight.Model.ModelPlanSubCat;
import com.torreren.workout.ruloseweight.data.DataManager;

import java.util.ArrayList;
import java.util.List;

public class Training extends BaseActivity implements AdapterPlanMainCat.clickInterfaceMain, AdapterMyPlanList.clickInterfaces {

    /**
     * Vertical list of built-in plan categories.
     */
    RecyclerView recExercise;
    DataManager dataManager;
    List<ModelPlanCat> planCatList;

    AdapterPlanMainCat adapterPlanMainCat;
    AdapterMyPlanList adapterMyPlanList;

    CardView cardAddMyPlan;
    /**
     * Reassigned on each resume from DataManager.getAllDailyWorkouts.
     */
    List<ModelCustomExercise> myPlanList;
    RecyclerView recMyPlanExercise;

    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutInflater().inflate(R.layout.activity_training, frameContainer);

        // Checks the second bottom-navigation item, inherited from BaseActivity, to mark this tab
        // as current.
        navigationBottom.getMenu().getItem(1).setChecked(true);

        dataManager = new DataManager(getApplicationContext());
        // Categories are loaded only here, so they are not refreshed when the screen resumes.
        dataManager.open();
        planCatList = dataManager.getAllPlanMainCat(getApplicationContext());
        dataManager.close();

        // Must run before setPlanAdapter and the click listener, which dereference the views it
        // finds.
        initi();

        toolbar.setVisibility(View.GONE);

        setPlanAdapter();


        cardAddMyPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Training.this);
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                View view = inflater.inflate(R.layout.dialog_add_workout, null);
                builder.setView(view);

                LinearLayout layout_2 = (LinearLayout) view.findViewById(R.id.layout_2);
                EditText edt_title = (EditText) view.findViewById(R.id.edt_title);
                EditText edt_desc = (EditText) view.findViewById(R.id.edt_desc);

                // Hides the second section and the layout's own button row, leaving the title and
                // description fields with the builder's Done and Cancel buttons.
                layout_2.setVisibility(View.GONE);

                LinearLayout lnrBtn = (LinearLayout) view.findViewById(R.id.lnrBtn);
                lnrBtn.setVisibility(View.GONE);

                builder.setPositiveButton(getResources().getString(R.string.done), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // With an empty title nothing is saved and a toast is shown; the dialog
                        // closes after either button.
                        if (!TextUtils.isEmpty(edt_title.getText().toString())) {
                            dataManager.open();
                            // The new row id is cast to int and used as the SELECT_EDT_ID extra
                            // for the exercise picker.
                            int getids = (int) dataManager.addDailyWorkoutData(edt_title.getText().toString(), edt_desc.getText().toString());
                            dataManager.close();
                            Log.e("getids==", "" + getids);

                            Intent mainintent = new Intent(getApplicationContext(), ActivitySelectExercise.class);
                            mainintent.putExtra(Constants.SELECT_EDT_ID, getids);
                            startActivity(mainintent);

                        } else {
                            Toast.makeText(Training.this, getResources().getString(R.string.fill_data), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });

                builder.show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the user's plans here, not in onCreate, so one added from the dialog shows on return.
        setMyplanAdapters();
    }

    private void setMyplanAdapters() {
        myPlanList = new ArrayList<>();
        dataManager.open();
        myPlanList = dataManager.getAllDailyWorkouts();
        dataManager.close();

        Log.e("gtemyplansize===", "--" + myPlanList.size());

        // Sets a null adapter when there are no plans, so a strip shown earlier does not keep old
        // items.
        if (myPlanList != null && myPlanList.size() > 0) {
            // Builds a horizontal strip with a new adapter on each resume.
            recMyPlanExercise.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            adapterMyPlanList = new AdapterMyPlanList(myPlanList, this);
            recMyPlanExercise.setAdapter(adapterMyPlanList);
            adapterMyPlanList.setListeners(this);
        } else {
            recMyPlanExercise.setAdapter(null);
        }
    }


    /**
     * Registers this activity to receive sub plan taps through onSubPlanSelect.
     */
    private void setPlanAdapter() {
        adapterPlanMainCat = new AdapterPlanMainCat(planCatList, this);
        recExercise.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recExercise.setAdapter(adapterPlanMainCat);
        adapterPlanMainCat.setListeners(this);

    }

    private void initi() {
        cardAddMyPlan = (CardView) findViewById(R.id.cardAddMyPlan);
        recMyPlanExercise = (RecyclerView) findViewById(R.id.recMyPlanExercise);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        recExercise = (RecyclerView) findViewById(R.id.recExercise);
    }


    @Override
    public void onBackPressed() {
        // Starts MainActivity instead of finishing this screen, so this instance stays in the back
        // stack.
        Intent mintent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mintent);

    }

    @Override
    public void onSubPlanSelect(ModelPlanSubCat selectFrag) {

        Log.e("name", selectFrag.day);

        // Passes the sub plan's plan_id, id, day and images fields as extras.
        Intent mintent = new Intent(getApplicationContext(), ActivityPlanExerciseList.class);
        mintent.putExtra(Constants.SEND_CAT_ID, selectFrag.plan_id);
        mintent.putExtra(Constants.SEND_SUBCAT_ID, selectFrag.id);
        mintent.putExtra(Constants.SEND_IMAGE_NAME, selectFrag.day);
        mintent.putExtra(Constants.SEND_IMAGE_NAME1, selectFrag.images);
        mintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mintent);

    }

    @Override
    public void onMyPlanClick(ModelCustomExercise getPlan) {
        Log.e("id_plan_my", "" + getPlan.id);
        // Opens the saved plan's exercise list, keyed by its id.
        Intent mainintent = new Intent(getApplicationContext(), ActivitySelectedWorkoutList.class);
        mainintent.putExtra(Constants.SELECT_EDT_ID, getPlan.id);
        startActivity(mainintent);
    }

    @Override
    public void onDeleteClick(ModelCustomExercise getPlan) {

    }
}
