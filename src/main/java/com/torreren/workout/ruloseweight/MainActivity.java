/*
 * Home screen that shows three fixed training plans in two linked pagers. One is a cover-flow
 * carousel of plan cards that shows progress read from DataManager. The other holds one page per
 * plan, each with a list of days. Swiping or tapping the carousel moves the list pager to the same
 * index and records that plan's id through Constants. A day tap then reads the recorded plan back
 * to choose between the rest screen and the exercise screen. DataManager is opened and closed
 * around each single query rather than held open, and the menu and back key lead to settings,
 * reminders, a progress reset and an exit prompt.
 */
package com.torreren.workout.ruloseweight;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.torreren.workout.ruloseweight.Adapters.AdapterExerciseDaysList;
import com.torreren.workout.ruloseweight.LinkageViewPager.CoverFlowData.CoverFlow;
import com.torreren.workout.ruloseweight.LinkageViewPager.CoverFlowData.core.LinkagePagerContainer;
import com.torreren.workout.ruloseweight.LinkageViewPager.CoverFlowData.core.PageItemClickListener;
import com.torreren.workout.ruloseweight.LinkageViewPager.LinkagePager;
import com.torreren.workout.ruloseweight.LinkageViewPager.LinkagePager2;
import com.torreren.workout.ruloseweight.Model.ModelTrainingPlan;
import com.torreren.workout.ruloseweight.Model.ModelVoiceLanguage;
import com.torreren.workout.ruloseweight.Receiver.AlarmReceiver;
import com.torreren.workout.ruloseweight.data.DataManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements AdapterExerciseDaysList.clickInterface {


    /**
     * Each MyListPagerAdapter.instantiateItem call overwrites this field, so it refers to the day
     * adapter of whichever plan page was built last.
     */
    AdapterExerciseDaysList adapterExerciseDaysList;
    /**
     * Created in onCreate before either pager gets its adapter, because MyPagerAdapter queries it
     * while building each card.
     */
    DataManager dataManager;

    /**
     * Hosts the cover-flow carousel of plan cards; its inner LinkagePager drives the list pager
     * below.
     */
    private LinkagePagerContainer customPagerContainer;
    /**
     * List pager with one page of days per plan, kept at the same index as the carousel.
     */
    private LinkagePager2 pager;

    /**
     * Plans in the fixed order built by getTrainingPlanList; both pagers index this same list, so
     * a page position maps to the same plan in each.
     */
    List<ModelTrainingPlan> drawableList;
    CollapsingToolbarLayout collapse_toolbar;

    LinkagePager pager_main;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initializes the ads SDK with the app id kept in string resources.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));


        // Looks up the voice language by the stored position and applies its language and country
        // codes before the layout is inflated or any plan title is read from resources.
        ModelVoiceLanguage currentLang = VoiceLanguageData.getVoiceLangByPos(Constants.getSelectedVoicelang(getApplicationContext()));
        ActivitySetting.setLanguage(this, currentLang.languageCode, currentLang.countryCode);

        // Inflates into frameContainer inherited from BaseActivity instead of calling
        // setContentView, so the base layout stays around this screen.
        getLayoutInflater().inflate(R.layout.activity_main, frameContainer);

        dataManager = new DataManager(getApplicationContext());

        // Must run before the pager and toolbar setup below, which dereference the views it finds.
        init();

        drawableList = getTrainingPlanList(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Sets the width to 80% of the screen width; on a 1080 px wide screen this gives
        // (int)(1080*0.8) = 864 px. requestLayout makes the new width take effect.
        pager_main.getLayoutParams().width = (int)(getScreenWidth(MainActivity.this)*0.8);
        pager_main.requestLayout();

        collapse_toolbar.setTitleEnabled(false);


        LinkagePager mViewPager = customPagerContainer.getViewPager();
        mViewPager.setAdapter(new MyPagerAdapter(drawableList));
        // Treats the stored plan type as one more than its page index: a stored 2 opens index 1,
        // the second plan.
        mViewPager.setCurrentItem(Constants.getSelectedPlanType(getApplicationContext()) - 1);
        customPagerContainer.setOverlapEnabled(false);

        //Set up the coverflow.

        new CoverFlow.Builder()
                .withLinkage(mViewPager)
                .pagerMargin(0f)
                .scale(0.1f)
                .spaceSize(0f)
                .build();

        // Built from the same drawableList as the carousel so that page indices line up.
        MyListPagerAdapter adapter = new MyListPagerAdapter(drawableList);
        pager.setAdapter(adapter);

        customPagerContainer.getViewPager().addOnPageChangeListener(new LinkagePager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
                // Moves the list pager on every scroll callback, not only once a page settles, so
                // it follows the carousel during a drag.
                pager.setCurrentItem(position);
            }

            @Override
            public void onPageSelected(int position) {

                Log.e("planselect===","--"+drawableList.get(position).id);

                // Records the plan of the settled page; onDayClick later reads this value to look
                // up rest days.
                Constants.setSelectPlanType(getApplicationContext(), drawableList.get(position).id);

                // Skips the refresh when no list page has been built yet; any exception from the
                // refresh is printed and ignored.
                if (adapterExerciseDaysList != null) {
                    try {
                        adapterExerciseDaysList.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // A tap on a card does the same as a selection, moving the list pager and recording the
        // plan id, but it does not refresh the day adapter.
        customPagerContainer.setPageItemClickListener(new PageItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Log.e("item===", "=" + pager.getCurrentItem() + "==" + position);
                pager.setCurrentItem(position);
                Constants.setSelectPlanType(getApplicationContext(), drawableList.get(position).id);
            }
        });

        this.setSupportActionBar(toolbar);
        // Enabling home-as-up makes the toolbar show a navigation button. The next lines replace
        // its icon and make it open ActivityReport instead of navigating up.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationIcon(R.drawable.ic_equalizer_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mintent = new Intent(getApplicationContext(), ActivityReport.class);
                startActivity(mintent);
            }
        });

    }

    private void init() {
        customPagerContainer = (LinkagePagerContainer) findViewById(R.id.pager_container);
        pager = (LinkagePager2) findViewById(R.id.pager_list);

        collapse_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);

        pager_main = (LinkagePager) findViewById(R.id.pager_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }


    /**
     * Builds a fresh list on every call holding three plans in a fixed order: PLAN1, PLAN2 and
     * PLAN3. Each plan has a card image, a home background image and a localized title. It is
     * static so that other screens can use it with any Activity as the resource source.
     */
    public static List<ModelTrainingPlan> getTrainingPlanList(Activity mActivity) {
        List<ModelTrainingPlan> drawableList = new ArrayList<>();

        ModelTrainingPlan modelTrainingPlan = new ModelTrainingPlan();
        modelTrainingPlan.id = Constants.PLAN1;
        modelTrainingPlan.img = R.drawable.cover_level_1;
        modelTrainingPlan.imgHome = R.drawable.cover_level_1_1;
        modelTrainingPlan.title = mActivity.getResources().getString(R.string.lose_belly_fat);
        drawableList.add(modelTrainingPlan);

        ModelTrainingPlan modelTrainingPlan2 = new ModelTrainingPlan();
        modelTrainingPlan2.id = Constants.PLAN2;
        modelTrainingPlan2.img = R.drawable.cover_level_2;
        modelTrainingPlan2.imgHome = R.drawable.cover_level_1_2;
        modelTrainingPlan2.title = mActivity.getResources().getString(R.string.rock_hard_abs);
        drawableList.add(modelTrainingPlan2);

        ModelTrainingPlan modelTrainingPlan3 = new ModelTrainingPlan();
        modelTrainingPlan3.id = Constants.PLAN3;
        modelTrainingPlan3.img = R.drawable.cover_level_3;
        modelTrainingPlan3.imgHome = R.drawable.cover_level_1_3;
        modelTrainingPlan3.title = mActivity.getResources().getString(R.string.six_pack_abs);
        drawableList.add(modelTrainingPlan3);

        return drawableList;
    }

    /**
     * Searches a freshly built plan list in order and returns the first plan whose id equals
     * planId, or null if planId matches none of the three.
     */
    public static ModelTrainingPlan getModelTrainingById(int planId, Activity mActivity) {
        ModelTrainingPlan modelTrainingPlan = null;

        List<ModelTrainingPlan> drawableList = getTrainingPlanList(mActivity);

        for (int i = 0; i < drawableList.size(); i++) {
            if (drawableList.get(i).id == planId) {
                modelTrainingPlan = drawableList.get(i);
                break;
            }
        }

        return modelTrainingPlan;
    }

    /**
     * Returns the width in pixels of the activity's default display.
     */
    private static int getScreenWidth(Activity mActivity) {
        DisplayMetrics displaymetrics = new DisplayMetrics(); //get metrics of screen

        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }


    /**
     * Supplies one page per plan; each page is a vertical RecyclerView of day numbers tied to that
     * plan's id.
     */
    class MyListPagerAdapter extends PagerAdapter {

        List<ModelTrainingPlan> trainingPlans;
        /**
         * Filled once in the constructor with 1..TOTAL_DAYS (if TOTAL_DAYS were 3: 1, 2, 3), and
         * the same list instance is passed to every page's adapter.
         */
        List<Integer> dayslist = new ArrayList<>();

        public MyListPagerAdapter(List<ModelTrainingPlan> trainingPlans) {
            this.trainingPlans = trainingPlans;

            for (int i = 0; i < Constants.TOTAL_DAYS; i++) {
                dayslist.add(i + 1);
            }
        }

        @Override
        public int getCount() {
            return trainingPlans.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page's root view as its key, so the key is matched to
            // its view by identity.
            return view == o;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated with no parent; the view is attached to the container by the addView call
            // further down.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_exercise_list, null);
            RecyclerView rec_exercise = (RecyclerView) view.findViewById(R.id.rec_exercise);

            // Each page gets its own adapter for its plan's id, and the activity field is pointed
            // at the newest one.
            adapterExerciseDaysList = new AdapterExerciseDaysList(MainActivity.this, dayslist, trainingPlans.get(position).id);
            rec_exercise.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
            rec_exercise.setAdapter(adapterExerciseDaysList);
            // Registers the activity so that a day tap on any page reaches onDayClick.
            adapterExerciseDaysList.setDayListeners(MainActivity.this);
            adapterExerciseDaysList.notifyDataSetChanged();

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Builds the carousel cards: a level image, the plan title, the plan's home background and its
     * progress in days.
     */
    private class MyPagerAdapter extends PagerAdapter {

        List<ModelTrainingPlan> trainingPlans;

        public MyPagerAdapter(List<ModelTrainingPlan> trainingPlans) {
            this.trainingPlans = trainingPlans;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View myImageLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_main_pager, null);
            ImageView iv_thumb = (ImageView) myImageLayout.findViewById(R.id.img_level);

            TextView tv_days = (TextView) myImageLayout.findViewById(R.id.tv_days_left);
            TextView tv_days_perc = (TextView) myImageLayout.findViewById(R.id.tv_days_perc);
            TextView title = (TextView) myImageLayout.findViewById(R.id.tv_title_main);

            // Picks the image by page position, not by plan id, so the list from Constants must
            // have at least as many entries as there are plans.
            int levelimage = Constants.getLevelTypeImageList().get(position);
            iv_thumb.setImageResource(levelimage);

            ProgressBar progress_day_remain = (ProgressBar) myImageLayout.findViewById(R.id.progress_day_remain);

            title.setText(trainingPlans.get(position).title);

            // Opens, queries and closes for every card built, so a card shows the completed-day
            // count stored at the moment it was instantiated.
            dataManager.open();
            int completedays = dataManager.getCompleteDayFromHistory(trainingPlans.get(position).id);
            dataManager.close();

            // For example, with TOTAL_DAYS of 30 and 12 days completed, 18 days are left.
            int daysleft = Constants.TOTAL_DAYS - completedays;

            LinearLayout layout = (LinearLayout) myImageLayout.findViewById(R.id.img_main_pager);
            layout.setBackground(ContextCompat.getDrawable(getApplicationContext(), trainingPlans.get(position).imgHome));

            // Sets the progress to the raw count of completed days, not to a percentage.
            progress_day_remain.setProgress(completedays);
            tv_days.setText(daysleft + getResources().getString(R.string.day_left));
            tv_days_perc.setText(getPercent(completedays, Constants.TOTAL_DAYS) + "%");

            container.addView(myImageLayout);

            return myImageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return trainingPlans.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }


    /**
     * Uses integer math with the multiply before the divide, so the result truncates: 7 of 30
     * gives 700 / 30 = 23. totaldays must not be zero.
     */
    private int getPercent(int completedays, int totaldays) {

        int perc = (completedays * 100 / totaldays);

        return perc;
    }

    @Override
    public void onBackPressed() {
        // Shows an exit prompt instead of going back. Yes calls finishAffinity, which finishes
        // this activity and those below it in the task with the same affinity; No only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.exit_app))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        finishAffinity();
                    }

                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    /**
     * Asks for all running services (limit Integer.MAX_VALUE) and returns true at the first one
     * whose class name equals serviceClass's name, otherwise false.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the check is false, schedules an inexact repeating broadcast to AlarmReceiver. The
     * first alarm is due now on the elapsed-realtime clock and repeats every NOTIFY_TIMER.
     * ELAPSED_REALTIME does not wake the device, and the request code 0 with FLAG_UPDATE_CURRENT
     * reuses the same PendingIntent, so a later call replaces the earlier alarm. It then enables
     * the receiver component without killing the app.
     */
    public void setNotification() {
        if (!isMyServiceRunning(getApplicationContext(), AlarmReceiver.class)) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime(), Constants.NOTIFY_TIMER, pendingIntent);

            // Enable the alarm receiver component.
            ComponentName receiver = new ComponentName(this, AlarmReceiver.class);
            PackageManager pm = getPackageManager();

            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returns true for every item, including ids not listed here, so each selection counts as
        // handled.
        switch (menuItem.getItemId()) {
            case R.id.menu_select_level:

                Intent mintent1 = new Intent(getApplicationContext(), ActivitySetting.class);
                startActivity(mintent1);

                break;

            case R.id.menuReminder:
                Intent mintent2 = new Intent(getApplicationContext(), ActivityReminder.class);
                startActivity(mintent2);

                break;

            case R.id.menuReset:
                showResetDialog();
                break;

        }

        return true;
    }

    /**
     * Uses the plan recorded by the last carousel selection or tap, not the page that showed the
     * clicked day. Rest days open ActivityRest and other days open ActivityExerciseList, both with
     * the day as an extra. The NEW_TASK with CLEAR_TASK flags remove this activity from the task.
     */
    @Override
    public void onDayClick(int day) {
        dataManager.open();
        boolean isRest = dataManager.checkIsRest(Constants.getSelectedPlanType(getApplicationContext()), day);
        dataManager.close();

        if (isRest) {
            Intent mintent = new Intent(getApplicationContext(), ActivityRest.class);
            mintent.putExtra(Constants.SEND_DAY, day);
            // FLAG_ACTIVITY_CLEAR_TASK has effect only together with FLAG_ACTIVITY_NEW_TASK.
            mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mintent);
        } else {
            Intent mintent = new Intent(getApplicationContext(), ActivityExerciseList.class);
            mintent.putExtra(Constants.SEND_DAY, day);
            mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mintent);
        }
    }

    /**
     * Starts the given activity as the only one in a new, cleared task.
     */
    public void sendIntentDatas(Class _class) {
        Intent mintent = new Intent(getApplicationContext(), _class);
        mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mintent);
    }

    /**
     * Builds a cancelable confirmation dialog. Yes clears the stored progress through
     * DataManager.resetdatas and then starts MainActivity again; Cancel closes the dialog.
     */
    public void showResetDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getResources().getString(R.string.reset_progress));
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dataManager.open();
                        dataManager.resetdatas();
                        dataManager.close();

                        // Sets no clear flags, so a new MainActivity starts on top of this one and
                        // builds its cards from the reset data without a transition animation.
                        Intent mintent = new Intent(getApplicationContext(), MainActivity.class);
                        mintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(mintent);

                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


}
