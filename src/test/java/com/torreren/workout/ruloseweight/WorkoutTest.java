/*
 * Robolectric tests drive the workout screens end to end by building activities from intents,
 * clicking their views and advancing the main looper in simulated seconds, so countdowns, rests
 * and pauses run without real waiting. The helpers chain screens by reading the intent an activity
 * last started and building the next activity from it. Results are checked on views, on the extras
 * sent to result screens, and in the database through DataManager.
 */
package com.torreren.workout.ruloseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.torreren.workout.ruloseweight.Model.ModelHistory;
import com.torreren.workout.ruloseweight.data.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Day 1 of plan 1 (seed): Squats x10, Plank 0:30, Push-ups x10, Mountain Climbers 20, Lunges x10; 3 kcal each. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    @Before
    public void setUp() {
        // Every data source reports a 1000 ms length and no preparation delay, so any sound the
        // activities play prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The DataManager singleton is static and would outlive a test; clearing it makes
        // getInstance bind to this test's application, so rows from earlier tests are not counted.
        DataManager.managerObj = null;
    }

    /**
     * Moves the main looper's clock forward and runs each message due in that span, which is what
     * drives every countdown here.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Takes the oldest recorded start and fails unless it targets the expected class; each call
     * consumes one start.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The workout is built from the very intent the list's button started, so it gets exactly the
     * day and position the list chose.
     */
    private static ActivityWorkout startFromList(Intent list, int button) {
        ActivityExerciseList dayList = Robolectric.buildActivity(ActivityExerciseList.class, list).setup().get();
        assertTrue(dayList.findViewById(button).isShown());
        dayList.findViewById(button).performClick();
        return Robolectric.buildActivity(ActivityWorkout.class, next(dayList, ActivityWorkout.class)).setup().get();
    }

    private static Intent dayOne() {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityExerciseList.class).putExtra(Constants.SEND_DAY, 1);
    }

    /**
     * Opens exercise pos of day 1 directly, counting from zero (1 is the Plank), and skips the
     * ready screen so the exercise starts at once.
     */
    private static ActivityWorkout startAt(int pos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWorkout.class)
                .putExtra(Constants.SEND_DAY, 1).putExtra(Constants.SEND_POS, pos);
        ActivityWorkout w = Robolectric.buildActivity(ActivityWorkout.class, intent).setup().get();
        w.btn_ready_skip.performClick();
        return w;
    }

    /**
     * Back press raises the exit dialog rather than leaving, and callers click its buttons.
     */
    private static Dialog exitDialog(ActivityWorkout w) {
        w.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void wholeWorkoutFromDayListToResult() {
        ActivityWorkout w = startFromList(dayOne(), R.id.btn_start);
        assertEquals(View.VISIBLE, w.layout_ready.getVisibility());
        assertEquals("Squats", w.tv_ready_exercise.getText().toString());
        idle(Constants.getCountDownTime(w));
        assertEquals(View.INVISIBLE, w.layout_ready.getVisibility());

        // "x10" waits for done
        assertEquals("x10", w.tv_timer.getText().toString());
        // A count exercise has no clock: a full minute passes and it stays exercise 1 until done
        // is clicked.
        idle(60);
        assertEquals("Exercise 1/5", w.tvExercisePos.getText().toString());
        w.btn_done.performClick();

        // rest 30 s; +10 s at 25 s left makes 35 s
        assertEquals(View.VISIBLE, w.layout_skip.getVisibility());
        assertEquals("Plank", w.tv_skip_name.getText().toString());
        idle(5);
        w.add_time.performClick();
        // Idling 34 of the 35 s leaves one second, so the rest screen is still up; the next second
        // ends it.
        idle(34);
        assertEquals(View.VISIBLE, w.layout_skip.getVisibility());
        idle(1);
        assertEquals(View.GONE, w.layout_skip.getVisibility());

        // a timed exercise counts down and moves on by itself
        assertEquals("Exercise 2/5", w.tvExercisePos.getText().toString());
        // Plank runs 30 s: 10 s in, 20 remain; 20 s more finishes it and the rest screen appears.
        idle(10);
        assertEquals("00:20", w.tv_ready_progress.getText().toString());
        idle(20);
        assertEquals(View.VISIBLE, w.layout_skip.getVisibility());
        // Skipping the rest starts Push-ups; done on it starts a default rest, after which
        // Mountain Climbers runs 20 s.
        w.btn_skip_timer.performClick();
        w.btn_done.performClick();
        idle(Constants.getRestTime(w));
        assertEquals("Exercise 4/5", w.tvExercisePos.getText().toString());
        idle(20);
        w.btn_skip_timer.performClick();
        w.btn_done.performClick();

        Intent result = next(w, ActivityResult.class);
        int duration = result.getIntExtra(Constants.SEND_DURATION, 0);
        // About 180 s, within 1 s: 60 on squats, 40 resting, 30 on the plank, a 30 s default rest
        // and 20 on climbers, so the ready countdown is not counted.
        assertEquals(180, duration / 1000.0, 1);
        assertEquals(15, result.getIntExtra(Constants.SEND_KCAL, 0));

        DataManager dm = DataManager.getInstance(w);
        dm.open();
        List<ModelHistory> history = dm.getAllHistory();
        String progress = dm.getAllProgress(Constants.PLAN1, 1).exercise;
        dm.close();
        // One finished run stores exactly one history row, holding the same millisecond duration
        // that was sent to the result screen, as text.
        assertEquals(1, history.size());
        ModelHistory row = history.get(0);
        assertEquals(1, row.day);
        assertEquals(15, row.kcal);
        assertEquals(String.valueOf(duration), row.duration);
        // Date is today as dd/MM/yyyy, and the start time a 12-hour clock such as 9:05 AM.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()), row.date);
        assertTrue(row.start_time.matches("\\d{1,2}:\\d\\d [AP]M"));
        // Saved progress holds one comma-separated entry per exercise.
        assertEquals(5, progress.split(",").length);

        ActivityResult screen = Robolectric.buildActivity(ActivityResult.class, result).setup().get();
        assertEquals("Day 1!", screen.tv_complete_day.getText().toString());
        // Kcal shows as a float; the duration shows as mm:ss from milliseconds, e.g. 180000 gives
        // 03:00.
        assertEquals("15.0", screen.tv_kcal.getText().toString());
        assertEquals(String.format("%02d:%02d", duration / 60000, duration / 1000 % 60), screen.tv_duration.getText().toString());
    }

    @Test
    public void pauseAndResumeContinueFromSecondsLeft() {
        // After 10 s of the 30 s plank a pause freezes the display at 20 s left through a whole
        // idle minute.
        ActivityWorkout w = startAt(1);
        idle(10);
        w.btn_pause.performClick();
        assertEquals(View.VISIBLE, w.btnResume.getVisibility());
        idle(60);
        assertEquals("00:20", w.tv_ready_progress.getText().toString());
        w.btnResume.performClick();
        assertEquals(View.VISIBLE, w.layout_main.getVisibility());
        // Resuming counts on from 20: after 19 s the plank still runs, and at 20 the rest prompt
        // shows.
        idle(19);
        assertEquals(View.GONE, w.layout_skip.getVisibility());
        idle(1);
        assertEquals(View.VISIBLE, w.tvTakeRest.getVisibility());
    }

    @Test
    public void exitDialogContinueResumesAndQuitReturnsToList() {
        ActivityWorkout w = startAt(1);
        // 30 s of plank plus 10 s into the rest leaves about 20 s, read before the dialog opens.
        idle(40);
        int left = w.resumeSkip;
        assertEquals(20, left, 1);
        Dialog dialog = exitDialog(w);
        // The rest stays on screen through a minute with the dialog up, so its clock is stopped.
        idle(60);
        assertEquals(View.VISIBLE, w.layout_skip.getVisibility());
        dialog.findViewById(R.id.btn_continue).performClick();
        assertFalse(dialog.isShowing());
        // After continue, the rest ends exactly left seconds later.
        idle(left - 1);
        assertEquals(View.VISIBLE, w.layout_skip.getVisibility());
        idle(1);
        assertEquals("Exercise 3/5", w.tvExercisePos.getText().toString());

        exitDialog(w).findViewById(R.id.btn_quit).performClick();
        assertEquals(1, next(w, ActivityExerciseList.class).getIntExtra(Constants.SEND_DAY, 0));
    }

    @Test
    public void continueAfterPartialRunStartsAtFirstUnfinished() {
        // Squats is finished with skip and done, then the run is quit, so saved progress covers
        // only the first exercise.
        ActivityWorkout w = startFromList(dayOne(), R.id.btn_start);
        w.btn_ready_skip.performClick();
        w.btn_done.performClick();
        exitDialog(w).findViewById(R.id.btn_quit).performClick();

        // Continue on the list opened by quit starts at the Plank, the first unfinished exercise.
        ActivityWorkout again = startFromList(next(w, ActivityExerciseList.class), R.id.btn_continue);
        assertEquals("Plank", again.tv_ready_exercise.getText().toString());
        again.btn_ready_skip.performClick();
        assertEquals("Exercise 2/5", again.tvExercisePos.getText().toString());
    }

    @Test
    public void exitDialogCloseResumesLikeContinue() {
        ActivityWorkout w = startAt(1);
        idle(40);
        // Close resumes like continue: about 20 s of rest were left, so after 25 s exercise 3
        // runs.
        exitDialog(w).findViewById(R.id.iv_close).performClick();
        idle(25);
        assertEquals("Exercise 3/5", w.tvExercisePos.getText().toString());
    }

    @Test
    public void timeAwayIsNotCountedAndResultClearsTheTask() {
        ActivityController<ActivityWorkout> c = Robolectric.buildActivity(ActivityWorkout.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityWorkout.class).putExtra(Constants.SEND_DAY, 1).putExtra(Constants.SEND_POS, 4)).setup();
        c.get().btn_ready_skip.performClick();
        idle(5);
        // The activity is paused for a simulated minute; only the 5 s before and the 5 s after
        // count, giving about 10 s.
        c.pause();
        idle(60);
        c.resume();
        idle(5);
        c.get().btn_done.performClick();
        Intent result = next(c.get(), ActivityResult.class);
        assertEquals(10, result.getIntExtra(Constants.SEND_DURATION, 0) / 1000.0, 1);
        assertTrue((result.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void planDayCountsOneClockAndEmptyDayCloses() {
        Intent plan = new Intent(RuntimeEnvironment.getApplication(), ActivityPlanWorkout.class).putExtra(Constants.SEND_CAT_ID, 4);
        // Subcategory 99 gives an empty day, so the plan screen finishes during setup.
        assertTrue(Robolectric.buildActivity(ActivityPlanWorkout.class, new Intent(plan).putExtra(Constants.SEND_SUBCAT_ID, 99)).setup().get().isFinishing());

        // Index 3 is a timed last exercise; 31 s are idled in all, so a duration near 30 shows
        // that the lifecycle pause and the resume click leave one running clock.
        ActivityController<ActivityPlanWorkout> c = Robolectric.buildActivity(ActivityPlanWorkout.class,
                plan.putExtra(Constants.SEND_SUBCAT_ID, 1).putExtra(Constants.SEND_POS, 3)).setup();
        c.get().btn_ready_skip.performClick();
        idle(1);
        c.pause().resume();
        c.get().btnResume.performClick();
        idle(30);
        Intent result = next(c.get(), ActivityPlanResult.class);
        assertEquals(30, result.getIntExtra(Constants.SEND_DURATION, 0) / 1000.0, 1);
        assertEquals(4, result.getIntExtra(Constants.SEND_CAT_ID, 0));
    }

    @Test
    public void customWorkoutClockCountsOnceAfterResumes() {
        DataManager dm = DataManager.getInstance(RuntimeEnvironment.getApplication());
        // Builds a custom workout with exercise id list [1] and rest data, then opens it by the
        // new row id.
        int id = (int) dm.addDailyWorkoutData("Mine", "");
        dm.addSelectedExerciseById(id, "[1]");
        dm.addRestData(1, 20, id);
        ActivityController<ActivityCustomWorkout> c = Robolectric.buildActivity(ActivityCustomWorkout.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityCustomWorkout.class).putExtra(Constants.SELECT_EDT_ID, id)).setup();
        c.get().btn_ready_skip.performClick();
        // Two pause and resume cycles, then 10 s idled, must give exactly 10000 ms, so the resumes
        // leave no extra clock counting.
        c.pause().resume().pause().resume();
        idle(10);
        assertEquals(10000, c.get().activity_time);
    }

    @Test
    public void restDayRecreatedKeepsOneHistoryRow() {
        // Recreating the rest-day screen runs its creation again, yet the database must keep one
        // history row.
        Robolectric.buildActivity(ActivityRest.class, new Intent(RuntimeEnvironment.getApplication(), ActivityRest.class)
                .putExtra(Constants.SEND_DAY, 4)).setup().recreate();
        DataManager dm = DataManager.getInstance(RuntimeEnvironment.getApplication());
        dm.open();
        assertEquals(1, dm.getAllHistory().size());
        dm.close();
    }

    @Test
    public void ratingAtThresholdOpensStoreAndBelowOpensForm() {
        Intent result = new Intent(RuntimeEnvironment.getApplication(), ActivityResult.class).putExtra(Constants.SEND_DAY, 2);
        ActivityResult screen = Robolectric.buildActivity(ActivityResult.class, result).setup().get();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(3);
        // Rating 3 opens the store page for this package and closes the dialog, so 3 meets the
        // threshold.
        assertEquals("market://details?id=" + screen.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());
        assertFalse(rating.isShowing());

        screen.getSharedPreferences(RatingDialog.PREFS, 0).edit().clear().commit();
        screen = Robolectric.buildActivity(ActivityResult.class, result).setup().get();
        rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(2);
        // Rating 2 swaps the bar for a feedback field; an empty submit keeps the dialog open, and
        // a submit with text closes it and starts nothing.
        assertEquals(View.VISIBLE, rating.findViewById(R.id.rating_feedback).getVisibility());
        assertEquals(View.GONE, rating.findViewById(R.id.rating_bar).getVisibility());
        rating.findViewById(R.id.rating_submit).performClick();
        assertTrue(rating.isShowing());
        ((EditText) rating.findViewById(R.id.rating_feedback)).setText("more levels");
        rating.findViewById(R.id.rating_submit).performClick();
        assertFalse(rating.isShowing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // rated once: a later opening asks no more
        Robolectric.buildActivity(ActivityResult.class, result).setup();
        // Once a rating is saved, a new result screen opens no dialog, so the latest one is still
        // the old one.
        assertEquals(rating, ShadowDialog.getLatestDialog());
    }
}
