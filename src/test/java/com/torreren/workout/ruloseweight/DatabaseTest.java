/*
 * Tests DataManager on the seeded database: the days of each plan, exercise and training-plan text
 * in each voice language, no duplicate history, one weight per date, row swaps, and custom workout
 * seconds rows. setUp opens the manager and tearDown closes it. Robolectric gives each test new
 * app storage, so each test starts from the seed data.
 */
package com.torreren.workout.ruloseweight;

import android.content.Context;

import com.torreren.workout.ruloseweight.Model.ModelCustomExerciseRest;
import com.torreren.workout.ruloseweight.Model.ModelExercise;
import com.torreren.workout.ruloseweight.Model.ModelExerciseDetail;
import com.torreren.workout.ruloseweight.Model.ModelPlanCat;
import com.torreren.workout.ruloseweight.Model.ModelPlanSubCat;
import com.torreren.workout.ruloseweight.data.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    Context context;
    DataManager dm;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        dm = new DataManager(context);
        dm.open();
    }

    @After
    public void tearDown() {
        dm.close();
    }

    @Test
    public void freshDatabaseHoldsThreePlansOf30DaysWithRestAndWorkoutDays() {
        // Checks every day of PLAN1 through PLAN3. A workout day needs more than one exercise and
        // a time shaped like minutes:seconds with two-digit seconds. Each plan must hold some rest
        // days, but not only rest days.
        for (int plan = Constants.PLAN1; plan <= Constants.PLAN3; plan++) {
            int rest = 0;
            for (int day = 1; day <= Constants.TOTAL_DAYS; day++) {
                if (dm.checkIsRest(plan, day)) {
                    rest++;
                } else {
                    assertTrue(dm.getAllExerciseByPlanAndDay(plan, day).size() > 1);
                    assertTrue(dm.getTimeByDay(plan, day).matches("\\d+:\\d\\d"));
                }
            }
            assertTrue(rest > 0 && rest < Constants.TOTAL_DAYS);
        }
    }

    @Test
    public void exerciseDetailAndTrainingPlansInEachLanguage() {
        Set<String> names = new HashSet<>();
        // Runs through voice-language positions 0 to 2; three different exercise names show that
        // each language's text is read.
        for (int lang = 0; lang < 3; lang++) {
            Constants.setSelectedVoicelang(context, lang);
            ModelExerciseDetail detail = dm.getExerciseById(3, context);
            assertFalse(detail.exercise_detail.isEmpty());
            names.add(detail.exercise_name);
            List<ModelPlanCat> cats = dm.getAllPlanMainCat(context);
            // Training-plan categories have ids above PLAN3, so they never clash with the three
            // day plans.
            assertTrue(cats.size() > 1 && cats.get(0).plan_id > Constants.PLAN3);
            List<ModelPlanSubCat> subs = dm.getAllPlanSubCat(cats.get(0).plan_id, context);
            assertTrue(subs.get(0).day.startsWith(cats.get(0).plan_name));
            assertFalse(dm.getAllplanExerciseByPlanAndDay(cats.get(0).plan_id, subs.get(0).id).isEmpty());
        }
        assertEquals(3, names.size());
    }

    @Test
    public void addExerciseCompleteHistoryKeepsIdsWithoutDuplicates() {
        // The repeated id 5 is stored once, and the ids keep their first insertion order.
        dm.addExerciseCompleteHistory(5, 1, Constants.PLAN1);
        dm.addExerciseCompleteHistory(7, 1, Constants.PLAN1);
        dm.addExerciseCompleteHistory(5, 1, Constants.PLAN1);
        assertEquals("[5,7]", dm.getAllProgress(Constants.PLAN1, 1).exercise);
    }

    @Test
    public void addDateWeightKeepsOneRowPerDateWithItsFraction() {
        // A second weight for the same date replaces the first, fraction included. 72.5 is exact
        // in float, so the delta of 0 holds, and that date's row stays first in the list.
        dm.addDateWeight(70f, "01/02/2024");
        dm.addDateWeight(72.5f, "01/02/2024");
        dm.addDateWeight(71f, "02/02/2024");
        assertEquals(2, dm.getAllweightAndDate().size());
        assertEquals(72.5f, dm.getAllweightAndDate().get(0).weight, 0);
        assertEquals(72.5f, dm.getweightAndDate("01/02/2024").get(0).weight, 0);
    }

    @Test
    public void swipeDataSwapsTwoRows() {
        // swipeData swaps the exercise and duration between two rows while the row ids keep their
        // places.
        List<ModelExercise> before = dm.getAllExerciseByPlanAndDay(Constants.PLAN1, 1);
        dm.swipeData(before.get(0).id, before.get(1).id);
        List<ModelExercise> after = dm.getAllExerciseByPlanAndDay(Constants.PLAN1, 1);
        assertEquals(before.get(0).id, after.get(0).id);
        assertEquals(before.get(1).exercise_id, after.get(0).exercise_id);
        assertEquals(before.get(0).exercise_id, after.get(1).exercise_id);
        assertEquals(before.get(0).duration, after.get(1).duration);
    }

    @Test
    public void deleteSelectedWorkoutKeepsOtherWorkoutsRows() {
        int first = (int) dm.addDailyWorkoutData("A", "");
        int second = (int) dm.addDailyWorkoutData("B", "");
        dm.addRestData(3, 20, first);
        // The second workout's row uses an exercise id equal to the first workout's id. Deleting
        // by workout must therefore not match on the exercise column.
        dm.addRestData(first, 30, second);
        dm.deleteSelectedWorkout(first);
        assertTrue(dm.getselectedDailyWorkouts(first).isEmpty());
        assertEquals(1, dm.getselectedDailyWorkouts(second).size());
    }

    /**
     * Writes each row as exercise:duration, separated by spaces, in the order
     * getselectedDailyWorkouts returns.
     */
    private String restRows(int workout) {
        StringBuilder rows = new StringBuilder();
        for (ModelCustomExerciseRest row : dm.getselectedDailyWorkouts(workout)) {
            rows.append(row.exercise_id).append(':').append(row.duration).append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    public void customRestRowsAreListedSwappedAndReordered() {
        int workout = (int) dm.addDailyWorkoutData("A", "");
        dm.addRestData(3, 20, workout);
        dm.addRestData(5, 30, workout);
        assertEquals("20", dm.getRestByExerciselist(3, workout).get(0).duration);
        List<ModelCustomExerciseRest> rows = dm.getselectedDailyWorkouts(workout);
        // Swapping the two rows trades their contents, so exercise 5 comes first.
        dm.swipeselectedData(rows.get(0).id, rows.get(1).id);
        assertEquals("5:30 3:20", restRows(workout));
        // Rewrites the stored order to follow the given exercise ids, which restores 3 then 5.
        dm.swipeExercisenextData(workout, Arrays.asList(3, 5));
        assertEquals("3:20 5:30", restRows(workout));
    }
}
