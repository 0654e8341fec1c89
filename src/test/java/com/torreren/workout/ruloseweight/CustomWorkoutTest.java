/*
 * Drives the custom-workout flow under Robolectric. Exercises are added with their seconds to a
 * workout that setUp creates, and Done saves the chosen ids and opens the selected list. There a
 * row can be dragged, edited through its more button, or started in ActivityCustomWorkout, which
 * counts each exercise down and ends with a completion dialog. The helpers click inside
 * RecyclerView rows and move the paused main looper's clock forward to let timers and layout run.
 */
package com.torreren.workout.ruloseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.Adapters.AdapterSelectedReclist;
import com.torreren.workout.ruloseweight.data.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CustomWorkoutTest {

    Application app;
    DataManager manager;
    ActivitySelectExercise select;
    /**
     * Id of the workout row made in setUp; it is passed as SELECT_EDT_ID and used to read back
     * what was saved.
     */
    int workoutId;

    @Before
    public void setUp() {
        // Gives every MediaPlayer data source 1000 ms of media info, so that media calls in the
        // activities find a known source under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        app = RuntimeEnvironment.getApplication();
        // Clears the static DataManager instance so that no manager from an earlier test is
        // reused.
        DataManager.managerObj = null;
        manager = new DataManager(app);
        // addDailyWorkoutData returns a long row id; the activities and the DataManager calls take
        // int ids.
        workoutId = (int) manager.addDailyWorkoutData("Mine", "");
        select = Robolectric.buildActivity(ActivitySelectExercise.class,
                new Intent(app, ActivitySelectExercise.class).putExtra(Constants.SELECT_EDT_ID, workoutId)).setup().visible().get();
    }

    /**
     * idleFor advances the paused main looper and runs every task that falls due in that time;
     * idle(0) runs only tasks already due.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Idles first so that pending adapter changes are laid out; findViewHolderForAdapterPosition
     * gives null for a row not laid out, and this would then throw.
     */
    private View row(RecyclerView rec, int position) {
        idle(0);
        return rec.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Types the seconds into the row's edt_rest field and clicks btn_add, the same steps a user
     * takes.
     */
    private void add(int position, String seconds) {
        View item = row(select.findViewById(R.id.rec_main_layout), position);
        ((EditText) item.findViewById(R.id.edt_rest)).setText(seconds);
        item.findViewById(R.id.btn_add).performClick();
    }

    private String name(int exerciseId) {
        return manager.getExerciseDetailById(exerciseId).exercise_name;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Exercises 1, 2, 3 with 20, 30, 25 s; done; returns the list screen it opens. */
    private ActivitySelectedWorkoutList chooseThree() {
        add(0, "20");
        add(1, "30");
        add(2, "25");
        select.findViewById(R.id.menuDone).performClick();
        // getNextStartedActivity only records the intent; open() builds the next screen from it.
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(ActivitySelectedWorkoutList.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    private ActivitySelectedWorkoutList open(Intent intent) {
        return Robolectric.buildActivity(ActivitySelectedWorkoutList.class, intent).setup().visible().get();
    }

    /**
     * Presses the centre of the first row and waits one second so the long press starts a drag. It
     * then moves 1.5 row heights in ten steps with layout between them, and lifts. 1.5 rows
     * carries the row past the centre of the second row but not the third, so only the first two
     * rows swap.
     */
    private void dragFirstRowDown(ActivitySelectedWorkoutList list) {
        RecyclerView rec = list.findViewById(R.id.rec_selected);
        View first = row(rec, 0);
        long t = SystemClock.uptimeMillis();
        // y adds getTop because touch events to the RecyclerView use its own coordinates.
        float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f, dy = first.getHeight() * 1.5f;
        rec.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(1);
        for (int i = 1; i <= 10; i++) {
            // Event times continue after the 1000 ms wait, in step with the looper clock that
            // idle(1) moved on.
            rec.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
            idle(0);
        }
        rec.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle(1);
    }

    @Test
    public void chosenExercisesAreSavedAndListed() {
        add(0, "20");
        add(1, "30");
        add(2, "25");
        RecyclerView chosen = select.findViewById(R.id.recSelectedExercise);
        assertEquals(3, chosen.getAdapter().getItemCount());
        View second = row(select.findViewById(R.id.rec_main_layout), 1);
        // A chosen row shows imgRemove; removing it takes the row out of recSelectedExercise and
        // hides the icon again.
        assertEquals(View.VISIBLE, second.findViewById(R.id.imgRemove).getVisibility());
        second.findViewById(R.id.imgRemove).performClick();
        idle(0);
        assertEquals(2, chosen.getAdapter().getItemCount());
        assertEquals(View.GONE, row(select.findViewById(R.id.rec_main_layout), 1).findViewById(R.id.imgRemove).getVisibility());

        select.findViewById(R.id.menuDone).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(ActivitySelectedWorkoutList.class.getName(), next.getComponent().getClassName());
        // The saved exercise field lists the ids in the order chosen, without the removed exercise
        // 2. Its seconds row is deleted too, so the lookup returns a model with id 0.
        assertEquals("[1,3]", manager.getCustomExerciseById(workoutId).exercise);
        assertEquals(0, manager.getRestByExercise(2, workoutId).id);

        RecyclerView rec = open(next).findViewById(R.id.rec_selected);
        assertEquals(2, rec.getAdapter().getItemCount());
        assertEquals(name(3), text(row(rec, 1), R.id.tv_exercise));
        // The second listed row is exercise 3 and shows its own 25 seconds.
        assertEquals("25 " + app.getString(R.string.sec), text(row(rec, 1), R.id.tv_rest_time));
    }

    @Test
    public void zeroSecondsAddIsRejected() {
        // Zero seconds is refused with the valid_time toast. Nothing reaches the static
        // selectedIdslist or the database, and the remove icon stays hidden.
        add(0, "0");
        assertEquals(app.getString(R.string.valid_time), ShadowToast.getTextOfLatestToast());
        assertTrue(ActivitySelectExercise.selectedIdslist.isEmpty());
        assertTrue(manager.getselectedDailyWorkouts(workoutId).isEmpty());
        assertEquals(View.GONE, row(select.findViewById(R.id.rec_main_layout), 0).findViewById(R.id.imgRemove).getVisibility());
    }

    @Test
    public void removingKeepsOtherWorkoutsSecondsAndEmptyListIsSaved() {
        // Another workout holds its own 40 s row for exercise 1; removing exercise 1 here must
        // leave that row alone.
        int other = (int) manager.addDailyWorkoutData("Other", "");
        manager.addRestData(1, 40, other);
        add(0, "20");
        row(select.findViewById(R.id.rec_main_layout), 0).findViewById(R.id.imgRemove).performClick();
        assertEquals("40", manager.getRestByExercise(1, other).duration);
        assertEquals(0, manager.getRestByExercise(1, workoutId).id);

        // With nothing chosen, Done opens Training instead of the list screen, yet it still saves
        // an empty id list.
        select.findViewById(R.id.menuDone).performClick();
        assertEquals(Training.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[]", manager.getCustomExerciseById(workoutId).exercise);
    }

    @Test
    public void draggedOrderSurvivesReopen() {
        ActivitySelectedWorkoutList list = chooseThree();
        dragFirstRowDown(list);

        // Reopening with the same intent reads the order from the database again, which shows that
        // the dragged order 2, 1, 3 was stored and that the 20 s stayed with exercise 1.
        RecyclerView rec = open(list.getIntent()).findViewById(R.id.rec_selected);
        assertEquals(name(2), text(row(rec, 0), R.id.tv_exercise));
        assertEquals(name(1), text(row(rec, 1), R.id.tv_exercise));
        assertEquals("20 " + app.getString(R.string.sec), text(row(rec, 1), R.id.tv_rest_time));
    }

    @Test
    public void moreOnAMovedRowHandsThatRowsExercise() {
        ActivitySelectedWorkoutList list = chooseThree();
        dragFirstRowDown(list);
        RecyclerView rec = list.findViewById(R.id.rec_selected);
        int[] handed = new int[1];
        ((AdapterSelectedReclist) rec.getAdapter()).setListeners(new AdapterSelectedReclist.clickInterface() {
            public void onRecItemClick(View v, int exerciseId, int id) {
                handed[0] = exerciseId;
            }

            public void onDialogShow(View v, int listPosition) {
            }
        });
        // After the drag, exercise 1 sits in the second row, so clicking more there must hand over
        // 1.
        row(rec, 1).findViewById(R.id.img_more).performClick();
        assertEquals(1, handed[0]);
    }

    @Test
    public void moreChangesThatExercisesSeconds() {
        RecyclerView rec = chooseThree().findViewById(R.id.rec_selected);
        row(rec, 2).findViewById(R.id.img_more).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText seconds = dialog.findViewById(R.id.edt_rest);
        // The dialog opens filled with the row's current 25 seconds.
        assertEquals("25", seconds.getText().toString());
        seconds.setText("45");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("45 " + app.getString(R.string.sec), text(row(rec, 2), R.id.tv_rest_time));
        // Exercise 2 keeps its 30 s in the database, so the edit touched only the clicked row's
        // exercise.
        assertEquals("30", manager.getRestByExercise(2, workoutId).duration);
    }

    @Test
    public void startRunsInOrderWithTheirSecondsToCompletion() {
        ActivitySelectedWorkoutList list = chooseThree();
        dragFirstRowDown(list);
        list.findViewById(R.id.btn_start).performClick();
        Intent start = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityCustomWorkout.class.getName(), start.getComponent().getClassName());
        ActivityCustomWorkout run = Robolectric.buildActivity(ActivityCustomWorkout.class, start).setup().visible().get();
        View screen = run.getWindow().getDecorView();
        View skip = run.findViewById(R.id.layout_skip);

        // The countdown length is taken as seconds here, since it goes straight to idle.
        idle(Constants.getCountDownTime(app));
        // The drag made the order 2, 1, 3, and the seconds follow each exercise: 30, 20 and 25.
        int[] order = {2, 1, 3};
        int[] seconds = {30, 20, 25};
        for (int i = 0; i < 3; i++) {
            // Before each later exercise, the skip layout shows the next exercise's name while the
            // rest time runs.
            if (i > 0) {
                assertEquals(View.VISIBLE, skip.getVisibility());
                assertEquals(name(order[i]), text(screen, R.id.tv_skip_name));
                idle(Constants.getRestTime(app));
            }
            assertEquals(name(order[i]), text(screen, R.id.tv_exercise));
            // Prefixing "00:" works because every value here has two digits.
            assertEquals("00:" + seconds[i], text(screen, R.id.tv_ready_progress));
            // One second before the end the display reads 00:01 and no dialog is up yet; the last
            // second ends the exercise.
            idle(seconds[i] - 1);
            assertEquals("00:01", text(screen, R.id.tv_ready_progress));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            idle(1);
        }

        // The completion dialog is a framework AlertDialog. Its positive button finishes this run
        // and starts ActivityCustomWorkout again.
        AlertDialog complete = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(complete.isShowing());
        complete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(run.isFinishing());
        Intent again = shadowOf(run).getNextStartedActivity();
        assertEquals(ActivityCustomWorkout.class.getName(), again.getComponent().getClassName());
        ActivityCustomWorkout second = Robolectric.buildActivity(ActivityCustomWorkout.class, again).setup().get();
        // The new run begins again at the first exercise in the dragged order, exercise 2, and
        // stays open.
        assertEquals(name(2), ((TextView) second.findViewById(R.id.tv_ready_exercise)).getText().toString());
        assertFalse(second.isFinishing());
    }
}
