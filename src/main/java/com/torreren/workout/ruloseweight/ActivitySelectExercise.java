/*
 * Lets the user pick the exercises of one custom workout, whose id arrives as the SELECT_EDT_ID
 * extra. onCreate loads the workout and parses its stored JSON id list into selectedIdslist. It
 * shows every exercise on the single page of PagerCatAdapter and the picked ones in a horizontal
 * list. Adding through AdapterPagerCat stores a rest row and appends the id; deleting from either
 * list removes the id and its rest row. Back, or the done menu item, writes the list back as JSON
 * and opens either the selected-workout list or Training.
 */
package com.torreren.workout.ruloseweight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torreren.workout.ruloseweight.Adapters.AdapterPagerCat;
import com.torreren.workout.ruloseweight.Adapters.AdapterSelectedCustomWorkouts;
import com.torreren.workout.ruloseweight.Model.ModelCustomExercise;
import com.torreren.workout.ruloseweight.Model.ModelExerciseDetail;
import com.torreren.workout.ruloseweight.data.DataManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ActivitySelectExercise extends AppCompatActivity implements AdapterPagerCat.clickInterfaces, AdapterSelectedCustomWorkouts.clickInterface {

    /**
     * Static and reset in each onCreate, so a new instance of this screen replaces the lists an
     * earlier one was using.
     */
    public static List<Integer> getlist;
    /**
     * Holds exercise ids, not positions. The same list object is given to
     * AdapterSelectedCustomWorkouts, so a change here followed by notifyDataSetChanged updates
     * that view.
     */
    public static List<Integer> selectedIdslist;
    Toolbar toolbar;
    ViewPager pager_cat;
    TabLayout layout_tab;
    PagerCatAdapter catAdapter;
    /**
     * Tracks the visible page; with a single page it stays 0.
     */
    int pos = 0;
    int getIds;
    ModelCustomExercise dailyExercise;
    DataManager manager;
    String getselectedexericse;
    RecyclerView recSelectedExercise;
    AdapterSelectedCustomWorkouts adapterSelectedCustomWorkouts;
    AdapterPagerCat adapterPagerCat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_exercise);

        selectedIdslist = new ArrayList<>();
        getlist = new ArrayList<>();

        // id of the custom workout whose exercises are being selected
        getIds = getIntent().getIntExtra(Constants.SELECT_EDT_ID, -1);
        manager = DataManager.getInstance(getApplicationContext());
        manager.open();
        // dailyExercise is dereferenced right after this, so the id must match a stored custom
        // workout.
        dailyExercise = manager.getCustomExerciseById(getIds);
        manager.close();

        // the selected exercises are stored as a JSON array of ids

        getselectedexericse = dailyExercise.exercise;

        Type type = new TypeToken<List<Integer>>() {}.getType();
        // Gson returns null for a null or empty string, which the check below covers; a stored
        // "[]" gives an empty list. Example: "[3,7]" yields [3, 7].
        getlist = new Gson().fromJson(getselectedexericse, type);

        if (getlist != null && getlist.size() > 0) {
            selectedIdslist.addAll(getlist);
        }

        init();

        catAdapter = new PagerCatAdapter(getApplicationContext());
        pager_cat.setAdapter(catAdapter);
        layout_tab.setupWithViewPager(pager_cat);

        pager_cat.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pager_cat.setCurrentItem(pos);
        // Runs after init, because it uses recSelectedExercise, which init looks up.
        setSelectedAdapterDatas();

        setTitle(getResources().getString(R.string.select_exercise));
    }

    /**
     * Builds the horizontal adapter only when at least one id is selected. With none,
     * adapterSelectedCustomWorkouts stays null until onAddClick adds the first id and calls this
     * method again.
     */
    private void setSelectedAdapterDatas() {
        if (selectedIdslist != null && selectedIdslist.size() > 0) {
            recSelectedExercise.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
            adapterSelectedCustomWorkouts = new AdapterSelectedCustomWorkouts(selectedIdslist,ActivitySelectExercise.this);
            recSelectedExercise.setAdapter(adapterSelectedCustomWorkouts);

            adapterSelectedCustomWorkouts.setlisteners(this);
        }
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pager_cat = findViewById(R.id.pager_cat);
        layout_tab = findViewById(R.id.layout_tab);
        recSelectedExercise = findViewById(R.id.recSelectedExercise);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Done saves through the same path as the back key, then the call falls through to the
        // default handling.
        if (id == R.id.menuDone) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    // This will add the Array into the Local Db
    @Override
    public void onBackPressed() {

         // With no workout id (-1), nothing is saved, and since super is not called, the back key
         // does nothing.
         if (getIds != -1) {

         // An empty selection is saved as [] (its rest rows are gone), and the user goes to
         // Training.
         if (selectedIdslist != null && selectedIdslist.size() > 0) {
            // save the selected exercise ids of this workout as a JSON string
            String toJson = new Gson().toJson(selectedIdslist);
            // Overwrites this workout's stored list with the current ids: [3, 7] is stored as
            // "[3,7]".
            manager.addSelectedExerciseById(getIds, toJson);

            // getIds is passed on so ActivitySelectedWorkoutList can load this workout
            Log.e("getid",""+getIds);
            Intent intent = new Intent(this, ActivitySelectedWorkoutList.class);
            intent.putExtra(Constants.SELECT_EDT_ID, getIds);
            startActivity(intent);
        }else {
             // "[]" keeps the stored value parseable as an empty list the next time this screen
             // opens.
             manager.addSelectedExerciseById(getIds, "[]");
             startActivity(new Intent(this, Training.class));
         }
         }
    }

    // Delete click on Viewpagers
    public void doDelete(int exercise) {
        // The id is passed to remove as an Object, so the value is removed rather than an index.
        // With [5, 2], removing the value 2 leaves [5], whereas remove(int 2) would be out of
        // range. Only the first occurrence goes.
        if (selectedIdslist.contains(exercise)) {
            try {
                selectedIdslist.remove((Object)exercise);
                // The id leaves the list before the rest-row lookup. If the lookup or the delete
                // throws, the stack trace is printed and the adapter is not notified.
                manager.deleteRestDataById(manager.getRestByExercise(exercise, getIds).id);
                adapterSelectedCustomWorkouts.notifyDataSetChanged();
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onAddClick(View view,int position, int rest) {
        // position here is an exercise id and is stored as is, even when it is already in the
        // list. A rest of zero or less is refused with a toast, and nothing is stored.
        if(rest>0) {
            manager.addRestData(position, rest, getIds);
            selectedIdslist.add(position);
            // The adapter does not exist yet if the list was empty at onCreate, so the first add
            // creates it.
            if (adapterSelectedCustomWorkouts != null) {
                adapterSelectedCustomWorkouts.notifyDataSetChanged();
            } else {
                setSelectedAdapterDatas();
            }
        }else{
            Toast.makeText(this, getResources().getString(R.string.valid_time), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDeleteClick(int position) {

        // A delete from the category page goes through doDelete, which does not rebuild the pager.
        doDelete(position);

    }

    // this is click of delete current exercise on recyclerview
    @Override
    public void onRecDeleteClick(View view, int position) {
        // Removes the id the same way doDelete does. It also sets a fresh PagerCatAdapter, so the
        // category page is rebuilt from the database, and it saves and restores the current page
        // index around setAdapter.
        if (selectedIdslist.contains(position)) {
            try {
                selectedIdslist.remove((Object)position);
                manager.deleteRestDataById(manager.getRestByExercise(position, getIds).id);
                int current_pos = pager_cat.getCurrentItem();
                catAdapter = new PagerCatAdapter(getApplicationContext());
                pager_cat.setAdapter(catAdapter);
                pager_cat.setCurrentItem(current_pos);
                adapterSelectedCustomWorkouts.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * A one-page adapter. Each instantiateItem call reads all exercises from the database and
     * replaces the adapterPagerCat field.
     */
    public class PagerCatAdapter extends PagerAdapter {
        // Context object
        Context context;

        PagerCatAdapter(Context context) {
            this.context = context;

        }

        @Override
        public int getCount() {
            // the number of views
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View item_view = layoutInflater.inflate(R.layout.item_pager_cat, container, false);

            RecyclerView rec_main_layout = item_view.findViewById(R.id.rec_main_layout);
            rec_main_layout.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

            manager.open();
            List<ModelExerciseDetail> all_daily_exercise = manager.getAllExercise();
            manager.close();

            // The field is replaced each time a page is built, and this activity is registered
            // again as its listener just below.
            adapterPagerCat = new AdapterPagerCat(all_daily_exercise, context, getIds);
            rec_main_layout.setAdapter(adapterPagerCat);

            adapterPagerCat.setListeners(ActivitySelectExercise.this);

            container.addView(item_view);
            return item_view;
        }

        // Destroy the item from the ViewPager
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager uses this fixed title as the label of the only tab.
            return "Exercises";
        }
    }
}
