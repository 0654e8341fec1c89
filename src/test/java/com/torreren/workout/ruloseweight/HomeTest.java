package com.torreren.workout.ruloseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.torreren.workout.ruloseweight.LinkageViewPager.LinkagePager;
import com.torreren.workout.ruloseweight.LinkageViewPager.LinkagePager2;
import com.torreren.workout.ruloseweight.Model.ModelExercise;
import com.torreren.workout.ruloseweight.data.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    Application app;
    DataManager manager;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        app = RuntimeEnvironment.getApplication();
        manager = new DataManager(app);
    }

    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        return main;
    }

    private void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Row of the list shown on the page whose plan the home screen shows now. */
    private View dayRow(MainActivity main, int index) {
        LinkagePager2 list = main.findViewById(R.id.pager_list);
        int page = list.getCurrentItem();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView rec = (RecyclerView) list.getChildAt(i);
            if (rec.getLeft() == page * list.getWidth()) {
                rec.scrollToPosition(index);
                idle();
                return rec.findViewHolderForAdapterPosition(index).itemView;
            }
        }
        throw new AssertionError("no page " + page);
    }

    private ActivityExerciseList openDay(int day) {
        MainActivity main = home();
        dayRow(main, day - 1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityExerciseList.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityExerciseList.class, next).setup().visible().get();
    }

    private void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void swipingToSecondCardChoosesPlanTwoAndItsDays() {
        MainActivity main = home();
        LinkagePager covers = main.findViewById(R.id.pager_main);
        assertEquals(3, covers.getChildCount());
        for (int i = 0; i < 3; i++) {
            View card = covers.getChildAt(i);
            assertEquals(Constants.TOTAL_DAYS + app.getString(R.string.day_left),
                    ((TextView) card.findViewById(R.id.tv_days_left)).getText().toString());
            assertEquals("0%", ((TextView) card.findViewById(R.id.tv_days_perc)).getText().toString());
        }

        swipe(covers, covers.getWidth() * 0.8f, covers.getWidth() * 0.2f);
        idle();

        assertEquals(1, covers.getCurrentItem());
        assertEquals(Constants.PLAN2, Constants.getSelectedPlanType(app));
        assertEquals(1, ((LinkagePager2) main.findViewById(R.id.pager_list)).getCurrentItem());
    }

    @Test
    public void dayOneOpensItsExerciseList() {
        ActivityExerciseList list = openDay(1);
        int plan = Constants.getSelectedPlanType(app);
        manager.open();
        int count = manager.getTotalExerciseCount(plan, 1);
        String time = manager.getTimeByDay(plan, 1);
        int kcal = manager.getTotalCalCount(plan, 1);
        manager.close();
        assertTrue(count > 1);
        assertEquals(time, ((TextView) list.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(kcal + " kCal", ((TextView) list.findViewById(R.id.tvCal)).getText().toString());
        assertEquals(count + " " + app.getString(R.string.exercises),
                ((TextView) list.findViewById(R.id.tv_total_workout)).getText().toString());
        assertEquals(count, ((RecyclerView) list.findViewById(R.id.rec_exercise_listing)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_start).getVisibility());
    }

    @Test
    public void detailDialogStepsAndStopsAtTheEnds() {
        ActivityExerciseList list = openDay(1);
        RecyclerView rec = list.findViewById(R.id.rec_exercise_listing);
        int count = rec.getAdapter().getItemCount();
        rec.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView current = dialog.findViewById(R.id.tv_current);
        TextView title = dialog.findViewById(R.id.tv_title);
        assertEquals("1", current.getText().toString());
        assertEquals("/" + count, ((TextView) dialog.findViewById(R.id.tv_total)).getText().toString());

        dialog.findViewById(R.id.btn_prev).performClick();
        assertEquals("1", current.getText().toString());
        for (int i = 0; i < count + 2; i++) {
            dialog.findViewById(R.id.btn_next).performClick();
        }
        assertEquals(String.valueOf(count), current.getText().toString());
        manager.open();
        String last = manager.getExerciseById(list.exerciseList.get(count - 1).exercise_id, app).exercise_name;
        manager.close();
        assertEquals(last, title.getText().toString());
        dialog.findViewById(R.id.btn_prev).performClick();
        assertEquals(String.valueOf(count - 1), current.getText().toString());
    }

    @Test
    public void draggedRowKeepsItsPlaceAfterReopen() {
        ActivityExerciseList list = openDay(1);
        int first = list.exerciseList.get(0).exercise_id;
        int second = list.exerciseList.get(1).exercise_id;
        RecyclerView rec = list.findViewById(R.id.rec_exercise_listing);
        View row = rec.findViewHolderForAdapterPosition(0).itemView;
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        rec.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
        for (int i = 1; i <= 4; i++) {
            rec.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + i * 20, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * 0.3f * i, 0));
        }
        rec.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.2f, 0));
        idle();

        ActivityExerciseList again = openDay(1);
        assertEquals(second, again.exerciseList.get(0).exercise_id);
        assertEquals(first, again.exerciseList.get(1).exercise_id);
    }

    @Test
    public void restDayWritesOneHistoryRow() {
        int plan = Constants.getSelectedPlanType(app);
        int day = 1;
        manager.open();
        while (!manager.checkIsRest(plan, day)) {
            day++;
        }
        int before = manager.getAllHistory().size();
        manager.close();

        MainActivity main = home();
        dayRow(main, day - 1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityRest.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ActivityRest.class, next).setup();

        manager.open();
        List<?> history = manager.getAllHistory();
        manager.close();
        assertEquals(before + 1, history.size());
        assertEquals(day, ((com.torreren.workout.ruloseweight.Model.ModelHistory) history.get(before)).day);
    }
}
