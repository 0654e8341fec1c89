/*
 * Tests the home screen under Robolectric. It covers choosing a plan by swipe or tap, the day list
 * with done, rest and partial status, resetting progress, a day's exercise list with its detail
 * dialog and drag reordering, and opening a rest day. Each test builds MainActivity from the
 * current database and preferences. Data is prepared by opening DataManager, writing rows and
 * closing it before the screen is built. The helpers find rows, send touch sequences and idle the
 * main looper one second at a time.
 */
package com.torreren.workout.ruloseweight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.LinkageViewPager.LinkagePager;
import com.torreren.workout.ruloseweight.LinkageViewPager.LinkagePager2;
import com.torreren.workout.ruloseweight.Model.ModelExercise;
import com.torreren.workout.ruloseweight.Model.ModelHistory;
import com.torreren.workout.ruloseweight.data.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
/** Home (issue 5): choosing a plan, a day's list, the detail dialog, reordering, rest days. */
@Config(qualifiers = "w411dp-h891dp")
public class HomeTest {

    Application app;
    DataManager manager;

    @Before
    public void setUp() {
        // Gives MediaPlayer data sources media info, as the activities may use playback.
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Row of the list shown on the page whose plan the home screen shows now. */
    private View dayRow(MainActivity main, int index) {
        // The list pager's children are the page RecyclerViews, and the child order need not match
        // the page order. The current page is therefore the child whose left edge sits at page
        // times the pager width.
        LinkagePager2 list = main.findViewById(R.id.pager_list);
        int page = list.getCurrentItem();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView rec = (RecyclerView) list.getChildAt(i);
            if (rec.getLeft() == page * list.getWidth()) {
                // Scrolls first so the row is bound; a row never laid out has no view holder.
                rec.scrollToPosition(index);
                idle();
                return rec.findViewHolderForAdapterPosition(index).itemView;
            }
        }
        throw new AssertionError("no page " + page);
    }

    private ActivityExerciseList openDay(int day) {
        MainActivity main = home();
        // Day numbers start at 1, while row positions start at 0.
        dayRow(main, day - 1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityExerciseList.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityExerciseList.class, next).setup().visible().get();
    }

    /**
     * Five moves in 60 ms make a fast horizontal swipe, so the pager turns a page instead of
     * snapping back.
     */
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
            // On a fresh database each card shows all TOTAL_DAYS days left and 0%.
            assertEquals(Constants.TOTAL_DAYS + app.getString(R.string.day_left),
                    ((TextView) card.findViewById(R.id.tv_days_left)).getText().toString());
            assertEquals("0%", ((TextView) card.findViewById(R.id.tv_days_perc)).getText().toString());
        }

        // Swiping from 80% to 20% of the width moves one page to the right.
        swipe(covers, covers.getWidth() * 0.8f, covers.getWidth() * 0.2f);
        assertSecondPlanShown(main);
        // A newly built home screen must show the same plan, so the choice was saved and not only
        // shown.
        assertSecondPlanShown(home());
    }

    @Test
    public void tappingSideCardChoosesItsPlan() {
        MainActivity main = home();
        View container = main.findViewById(R.id.pager_container);
        View covers = main.findViewById(R.id.pager_main);
        long t = SystemClock.uptimeMillis();
        // The tap lands halfway between the cover pager's right edge and the container's edge,
        // where the next card shows beside the pager.
        float x = (covers.getRight() + container.getWidth()) / 2f, y = container.getHeight() / 2f;
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertSecondPlanShown(main);
    }

    private void assertSecondPlanShown(MainActivity main) {
        // Robolectric draws no frames by itself; the pager settles in the frames a display would draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            idle();
            main.getWindow().getDecorView().draw(canvas);
        }
        assertEquals(1, ((LinkagePager) main.findViewById(R.id.pager_main)).getCurrentItem());
        // The chosen plan is saved as PLAN2, and the day-list pager follows onto the same page.
        assertEquals(Constants.PLAN2, Constants.getSelectedPlanType(app));
        assertEquals(1, ((LinkagePager2) main.findViewById(R.id.pager_list)).getCurrentItem());
    }

    private String status(View row) {
        return ((TextView) row.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void daysShowDoneRestAndSavedProgress() {
        int plan = Constants.getSelectedPlanType(app);
        // Takes the first workout day as done, the next workout day after it as partly done, and
        // the first rest day.
        int done = firstDay(plan, false, 1);
        int partial = firstDay(plan, false, done + 1);
        int rest = firstDay(plan, true, 1);
        manager.open();
        List<ModelExercise> exercises = manager.getAllExerciseByPlanAndDay(plan, partial);
        // Marks one exercise complete on the partial day and adds a history row that makes the
        // done day complete.
        manager.addExerciseCompleteHistory(exercises.get(0).id, partial, plan);
        manager.inserthistory(0L, "7:00 AM", 0, "01/01/2024", plan, done, "NO");
        manager.close();

        MainActivity main = home();
        View card = ((LinkagePager) main.findViewById(R.id.pager_main)).getChildAt(0);
        // One finished day leaves 29 days left and 3%.
        assertEquals("29" + app.getString(R.string.day_left), ((TextView) card.findViewById(R.id.tv_days_left)).getText().toString());
        assertEquals("3%", ((TextView) card.findViewById(R.id.tv_days_perc)).getText().toString());
        assertEquals(app.getString(R.string.done), status(dayRow(main, done - 1)));
        assertEquals(app.getString(R.string.rest_day), status(dayRow(main, rest - 1)));
        // A partial day shows completed exercises over all exercises as a whole percentage; for
        // example, 1 of 12 gives 8%.
        assertEquals(100 / exercises.size() + "%", status(dayRow(main, partial - 1)));

        ActivityExerciseList list = openDay(partial);
        RecyclerView rec = list.findViewById(R.id.rec_exercise_listing);
        // The completed exercise shows its check, and because the day has progress the complete
        // layout replaces the start button.
        assertEquals(View.VISIBLE, rec.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_complete).getVisibility());
        assertEquals(View.GONE, rec.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_complete).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_complete).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.btn_start).getVisibility());
    }

    @Test
    public void resetFromMenuClearsDoneDay() {
        int plan = Constants.getSelectedPlanType(app);
        int day = firstDay(plan, false, 1);
        manager.open();
        manager.addExerciseCompleteHistory(manager.getAllExerciseByPlanAndDay(plan, day).get(0).id, day, plan);
        manager.inserthistory(0L, "7:00 AM", 0, "01/01/2024", plan, day, "NO");
        manager.close();

        MainActivity main = home();
        // performIdentifierAction returns true only when the menu item is handled; the confirm
        // dialog then clears the day.
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menuReset, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        manager.open();
        assertFalse(manager.isHistoryContain(plan, day));
        assertFalse(manager.isProgressContain(day, plan));
        manager.close();

        // The reset restarts MainActivity, and the new screen shows every day left and 0% again.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        idle();
        View card = ((LinkagePager) again.findViewById(R.id.pager_main)).getChildAt(0);
        assertEquals(Constants.TOTAL_DAYS + app.getString(R.string.day_left),
                ((TextView) card.findViewById(R.id.tv_days_left)).getText().toString());
        assertEquals("0%", ((TextView) card.findViewById(R.id.tv_days_perc)).getText().toString());
    }

    /**
     * Steps forward from the given day until checkIsRest matches; there is no upper limit, so a
     * matching day has to exist.
     */
    private int firstDay(int plan, boolean rest, int from) {
        manager.open();
        int day = from;
        while (manager.checkIsRest(plan, day) != rest) {
            day++;
        }
        manager.close();
        return day;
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
        // Time, calories and exercise count must match what DataManager reports for day 1 of the
        // chosen plan.
        assertEquals(time, ((TextView) list.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(kcal + " kCal", ((TextView) list.findViewById(R.id.tvCal)).getText().toString());
        assertEquals(count + " " + app.getString(R.string.exercises),
                ((TextView) list.findViewById(R.id.tv_total_workout)).getText().toString());
        assertEquals(count, ((RecyclerView) list.findViewById(R.id.rec_exercise_listing)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_start).getVisibility());

        // Back starts MainActivity explicitly as well as finishing the list.
        list.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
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

        // Previous on the first exercise stays at 1, and extra clicks on next stop at the last
        // exercise, whose name becomes the title.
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

    /** Long-presses the first row and drags it down by the given number of rows, a frame between moves. */
    private void dragFirstRow(ActivityExerciseList list, float rows) {
        RecyclerView rec = list.findViewById(R.id.rec_exercise_listing);
        View row = rec.findViewHolderForAdapterPosition(0).itemView;
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f, y = row.getHeight() / 2f;
        rec.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
        // Four moves per row dragged; for example, 1.2 rows gives 4 moves, and 2.2 gives 8.
        int steps = (int) (rows * 4);
        for (int i = 1; i <= steps; i++) {
            rec.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + i * 20, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * rows * i / steps, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        rec.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100 + steps * 20, MotionEvent.ACTION_UP, x, y + row.getHeight() * rows, 0));
        idle();
    }

    private int[] exerciseIds(ActivityExerciseList list) {
        int[] ids = new int[list.exerciseList.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.exerciseList.get(i).exercise_id;
        }
        return ids;
    }

    @Test
    public void draggedRowKeepsItsPlaceAfterReopen() {
        // Each openDay builds a new home and list, so the reading taken after the drag comes from
        // the saved order.
        int[] before = exerciseIds(openDay(1));
        dragFirstRow(openDay(1), 1.2f);
        int[] after = exerciseIds(openDay(1));
        // A 1.2-row drag swaps only the first two exercises and leaves the third where it was.
        assertEquals(before[1], after[0]);
        assertEquals(before[0], after[1]);
        assertEquals(before[2], after[2]);
    }

    @Test
    public void rowDraggedOverTwoRowsLandsThird() {
        int[] before = exerciseIds(openDay(1));
        dragFirstRow(openDay(1), 2.2f);
        int[] after = exerciseIds(openDay(1));
        // A 2.2-row drag carries the first exercise past two rows, so it lands third.
        assertArrayEquals(new int[]{before[1], before[2], before[0]}, Arrays.copyOf(after, 3));
    }

    @Test
    public void restDayWritesOneHistoryRow() {
        int plan = Constants.getSelectedPlanType(app);
        int day = firstDay(plan, true, 1);
        manager.open();
        int before = manager.getAllHistory().size();
        manager.close();

        MainActivity main = home();
        // Clicking a rest day opens ActivityRest instead of the exercise list.
        dayRow(main, day - 1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityRest.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ActivityRest.class, next).setup();

        manager.open();
        List<ModelHistory> history = manager.getAllHistory();
        manager.close();
        // Creating ActivityRest adds exactly one history row, at the end of the list, holding this
        // day and plan.
        assertEquals(before + 1, history.size());
        assertEquals(day, history.get(before).day);
        assertEquals(plan, history.get(before).plan_id);
    }
}
