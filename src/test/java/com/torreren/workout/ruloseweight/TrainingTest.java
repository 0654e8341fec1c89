/*
 * Runs the training screens under Robolectric: the category and sub-plan lists, the plan exercise
 * list, the timed workout through to the result screen, and the user's own plans. Each test builds
 * its own DataManager to seed and read rows, opening and closing it around each use. Screen timers
 * are driven by idle(), which moves the main looper clock on one second at a time. row() scrolls a
 * list so the view at a position exists before it is read.
 */
package com.torreren.workout.ruloseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.Model.ModelHistory;
import com.torreren.workout.ruloseweight.data.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    DataManager manager;

    @Before
    public void setUp() {
        // Each media data source is given a 1000 ms length so workout sounds can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DataManager.managerObj = null;
        // After the shared instance is cleared, a separate manager is built directly for the
        // test's own database reads and writes.
        manager = new DataManager(RuntimeEnvironment.getApplication());
    }

    private void idle() {
        // Advances the main looper clock by one second and runs every task that falls due, which
        // drives countdowns and delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Training training() {
        Training training = Robolectric.buildActivity(Training.class).setup().visible().get();
        idle();
        return training;
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition finds only laid-out rows, and the
     * idle lets layout run.
     */
    private View row(RecyclerView rec, int pos) {
        rec.scrollToPosition(pos);
        idle();
        return rec.findViewHolderForAdapterPosition(pos).itemView;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private ActivityPlanExerciseList planList(Intent intent) {
        ActivityPlanExerciseList list = Robolectric.buildActivity(ActivityPlanExerciseList.class, intent).setup().visible().get();
        idle();
        return list;
    }

    @Test
    public void subPlanRunsToResultAndIsMarkedDone() {
        Training training = training();
        RecyclerView cats = training.findViewById(R.id.recExercise);
        // Three categories are listed, and the first, Abs, holds three sub plans led by Abs
        // Beginner.
        assertEquals(3, cats.getAdapter().getItemCount());
        assertEquals("Abs", text(row(cats, 0), R.id.tv_title));
        RecyclerView subs = row(cats, 0).findViewById(R.id.rec_sub_plan);
        assertEquals(3, subs.getAdapter().getItemCount());
        assertEquals("Abs Beginner", text(row(subs, 0), R.id.tv_day));
        row(subs, 0).performClick();
        // The intent is kept so the list can be opened again later to check the completion marks.
        Intent listIntent = shadowOf(training).getNextStartedActivity();

        ActivityPlanExerciseList list = planList(listIntent);
        View screen = list.getWindow().getDecorView();
        // Abs Beginner lists 4 exercises, 3:20 in total and 12 kCal.
        assertEquals("4 " + list.getString(R.string.exercises), text(screen, R.id.tv_total_workout));
        assertEquals("3:20", text(screen, R.id.tvTime));
        assertEquals("12 kCal", text(screen, R.id.tvCal));
        list.findViewById(R.id.btn_start).performClick();

        ActivityPlanWorkout workout = Robolectric.buildActivity(ActivityPlanWorkout.class,
                shadowOf(list).getNextStartedActivity()).setup().visible().get();
        Intent result = null;
        // Each step either presses done when it shows without the skip layout, or waits one
        // second. The loop stops once the workout starts another activity, or after 1000 steps so
        // that a stuck workout fails instead of looping forever.
        for (int s = 0; s < 1000 && result == null; s++) {
            if (workout.findViewById(R.id.btn_done).getVisibility() == View.VISIBLE
                    && workout.findViewById(R.id.layout_skip).getVisibility() != View.VISIBLE) {
                workout.findViewById(R.id.btn_done).performClick();
            } else {
                idle();
            }
            result = shadowOf(workout).getNextStartedActivity();
        }
        assertEquals(ActivityPlanResult.class.getName(), result.getComponent().getClassName());

        ActivityPlanResult done = Robolectric.buildActivity(ActivityPlanResult.class, result).setup().get();
        assertEquals("Abs Beginner", text(done.getWindow().getDecorView(), R.id.tv_complete_day));
        // The result screen repeats the plan title and shows the kcal as 12.0.
        assertEquals("12.0", text(done.getWindow().getDecorView(), R.id.tv_kcal));
        done.onBackPressed();
        assertEquals(Training.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());

        // One plan-history row with 12 kcal and one history row for plan 4, day 1 show that Abs
        // Beginner is stored as plan 4, day 1.
        manager.open();
        List<ModelHistory> planRuns = manager.getAllplanHistory();
        List<ModelHistory> runs = manager.getAllHistory();
        manager.close();
        assertEquals(1, planRuns.size());
        assertEquals(12, planRuns.get(0).kcal);
        assertEquals(1, runs.size());
        assertEquals(4, runs.get(0).plan_id);
        assertEquals(1, runs.get(0).day);

        // Reopening with the same intent must show all four exercises marked complete.
        list = planList(listIntent);
        RecyclerView exercises = list.findViewById(R.id.rec_exercise_listing);
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, row(exercises, i).findViewById(R.id.img_complete).getVisibility());
        }
    }

    @Test
    public void partDoneSubPlanContinuesOrRestarts() {
        manager.open();
        // Marks only the first exercise of plan 4 day 1 as done, leaving the plan partly finished.
        int firstId = manager.getAllplanExerciseByPlanAndDay(4, 1).get(0).id;
        manager.addExerciseplanCompleteHistory(firstId, 1, 4);
        manager.close();
        Intent intent = new Intent().putExtra(Constants.SEND_CAT_ID, 4).putExtra(Constants.SEND_SUBCAT_ID, 1)
                .putExtra(Constants.SEND_IMAGE_NAME, "Abs Beginner").putExtra(Constants.SEND_IMAGE_NAME1, "cover_level_1");

        ActivityPlanExerciseList list = planList(intent);
        // With progress stored, Start is hidden, and Continue resumes at position 1, the exercise
        // after the finished one.
        assertEquals(View.GONE, list.findViewById(R.id.btn_start).getVisibility());
        list.findViewById(R.id.btn_continue).performClick();
        assertEquals(1, shadowOf(list).getNextStartedActivity().getIntExtra(Constants.SEND_POS, -1));

        list = planList(intent);
        // Restart begins at position 0 and clears the stored progress for this plan and day.
        list.findViewById(R.id.btn_restart).performClick();
        assertEquals(0, shadowOf(list).getNextStartedActivity().getIntExtra(Constants.SEND_POS, -1));
        manager.open();
        assertEquals(false, manager.isProgressplanContain(1, 4));
        manager.close();
    }

    @Test
    public void addPlanNeedsTitleThenOpensExerciseChoiceAndListsItOnReturn() {
        ActivityController<Training> screen = Robolectric.buildActivity(Training.class).setup().visible();
        Training training = screen.get();
        idle();
        training.findViewById(R.id.cardAddMyPlan).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing OK with an empty title shows the fill_data toast and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(training.getString(R.string.fill_data), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(training).getNextStartedActivity());

        training.findViewById(R.id.cardAddMyPlan).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_title)).setText("Morning");
        // With a title, a plan row is created and its id is passed as SELECT_EDT_ID to the
        // exercise chooser.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(training).getNextStartedActivity();
        assertEquals(ActivitySelectExercise.class.getName(), next.getComponent().getClassName());
        int id = manager.getAllDailyWorkouts().get(0).id;
        manager.close();
        assertEquals(id, next.getIntExtra(Constants.SELECT_EDT_ID, -1));

        // Cycling the lifecycle as on a return from another screen makes the list show the new
        // plan.
        screen.pause().stop().restart().start().resume();
        idle();
        RecyclerView myPlans = training.findViewById(R.id.recMyPlanExercise);
        assertEquals("Morning", text(row(myPlans, 0), R.id.tv_title));
    }

    @Test
    public void myPlanCardOpensAndDeletes() {
        manager.open();
        // The inserted row id is cast to int to match the SELECT_EDT_ID extra.
        int id = (int) manager.addDailyWorkoutData("Morning", "Stretch");
        manager.close();
        Training training = training();
        RecyclerView myPlans = training.findViewById(R.id.recMyPlanExercise);
        assertEquals("Stretch", text(row(myPlans, 0), R.id.tv_desc));
        row(myPlans, 0).performClick();
        Intent next = shadowOf(training).getNextStartedActivity();
        assertEquals(ActivitySelectedWorkoutList.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra(Constants.SELECT_EDT_ID, -1));

        // Deleting the card empties both the adapter and the stored plans.
        row(myPlans, 0).findViewById(R.id.img_delete).performClick();
        idle();
        assertEquals(0, myPlans.getAdapter().getItemCount());
        assertEquals(0, manager.getAllDailyWorkouts().size());
        manager.close();
    }
}
