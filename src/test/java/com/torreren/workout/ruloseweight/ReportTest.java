/*
 * Exercises the report screen, its BMI and weight dialogs, and the history screen under
 * Robolectric, checking the text shown against values stored in the database and in Constants.
 * setUp drops the cached DataManager and clears the static weight entries so nothing carries over
 * between tests. Helpers seed history rows, open a dialog from a button, fill its fields and press
 * the positive button. Saving idles the main looper so the screen has redrawn before it is read.
 */
package com.torreren.workout.ruloseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.torreren.workout.ruloseweight.Model.ModelPlanSubCat;
import com.torreren.workout.ruloseweight.Model.WeightDateModel;
import com.torreren.workout.ruloseweight.data.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    Application app;
    DataManager manager;
    /**
     * Dates are written as dd/MM/yyyy in English; seeded rows and stored weight dates are compared
     * in this format.
     */
    SimpleDateFormat dmy = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    String today = dmy.format(Calendar.getInstance().getTime());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DataManager.managerObj = null;
        // entries_weight is static, so it must be emptied here or chart points from an earlier
        // test would remain.
        ActivityReport.entries_weight.clear();
        manager = DataManager.getInstance(app);
    }

    /**
     * Stores one finished workout dated today at 10:00, with its duration in milliseconds, kcal,
     * plan id, day and from-date flag.
     */
    private void addHistory(long ms, int kcal, int planId, int day, String fromDate) {
        manager.open();
        manager.inserthistory(ms, "10:00", kcal, today, planId, day, fromDate);
        manager.close();
    }

    private ActivityReport report() {
        // visible() attaches the views so lists lay out their children, and idling runs the work
        // posted during setup.
        ActivityReport activity = Robolectric.buildActivity(ActivityReport.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the button and takes the newest AlertDialog as the one that button opened.
     */
    private AlertDialog open(ActivityReport activity, int button) {
        activity.findViewById(button).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void set(AlertDialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    private String text(AlertDialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    private String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Presses the positive button and idles so the report reflects the saved values.
     */
    private void save(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportShowsHistoryTotalsAndMarksThisWeekInAnyLocale() {
        // 125000 ms plus 60000 ms is 185 s, shown as 03:05, and 20 + 15 kcal gives 35.
        addHistory(125000, 20, Constants.PLAN1, 3, "YES");
        addHistory(60000, 15, 5, 6, "NO");
        // Voice language position 1 (French in the settings test) changes the app language, so the
        // day marking is checked away from the default locale.
        Constants.setSelectedVoicelang(app, 1);
        ActivityReport activity = report();
        assertEquals("2", text(activity, R.id.tv_total_workout));
        assertEquals("03:05", text(activity, R.id.tv_total_duration));
        assertEquals("35", text(activity, R.id.tv_kcal));
        ViewGroup week = activity.findViewById(R.id.rec_history);
        assertEquals(7, week.getChildCount());
        String dayOfMonth = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Exactly one of the seven week cells may carry a background, and its text must be today's
        // day of the month.
        int marked = 0;
        for (int i = 0; i < 7; i++) {
            TextView date = week.getChildAt(i).findViewById(R.id.tv_week_date);
            if (date.getBackground() != null) {
                marked++;
                assertEquals(dayOfMonth, date.getText().toString());
            }
        }
        assertEquals(1, marked);
    }

    @Test
    public void bmiDialogSavesWeightHeightAndBmi() {
        ActivityReport activity = report();
        AlertDialog dialog = open(activity, R.id.btn_edt_bmi);
        set(dialog, R.id.edt_kg, "70");
        set(dialog, R.id.edt_cm, "175");
        // 70 kg at 1.75 m gives 70 / 3.0625 = 22.857, shown as 22.86; height is kept in metres.
        save(dialog);
        assertEquals(70f, Constants.getWeight(app), 0.001);
        assertEquals(1.75f, Constants.getHeight(app), 0.0001);
        assertEquals("22.86", text(activity, R.id.tv_bmi));
        assertEquals("Healthy weight", text(activity, R.id.tv_bmi_type));
        assertEquals("70 kg", text(activity, R.id.tv_current_weight));
    }

    @Test
    public void bmiDialogRefusesWeightAndHeightOutOfRange() {
        ActivityReport activity = report();
        AlertDialog dialog = open(activity, R.id.btn_edt_bmi);
        set(dialog, R.id.edt_kg, "5");
        set(dialog, R.id.edt_cm, "175");
        // A 5 kg weight is refused with a toast and nothing is stored, so the weight stays 0.
        save(dialog);
        assertEquals("Please enter a valid weight", ShadowToast.getTextOfLatestToast());
        assertEquals(0f, Constants.getWeight(app), 0);
        dialog = open(activity, R.id.btn_edt_bmi);
        set(dialog, R.id.edt_kg, "70");
        set(dialog, R.id.edt_cm, "300");
        // A 300 cm height is refused the same way, leaving the height at 0.
        save(dialog);
        assertEquals("Please enter a valid height", ShadowToast.getTextOfLatestToast());
        assertEquals(0f, Constants.getHeight(app), 0);
    }

    @Test
    public void bmiDialogSwitchesUnitsWithConvertedValues() {
        ActivityReport activity = report();
        AlertDialog dialog = open(activity, R.id.btn_edt_bmi);
        set(dialog, R.id.edt_kg, "70");
        set(dialog, R.id.edt_cm, "175");
        // Switching to pounds hides the kg field and shows 70 kg as 154.35, which equals 70 ×
        // 2.205.
        dialog.findViewById(R.id.btn_pound).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.edt_kg).getVisibility());
        assertEquals("154.35", text(dialog, R.id.edt_weight));
        // 175 cm is about 68.9 in, shown as 5 ft and a rounded 9 in.
        dialog.findViewById(R.id.btn_in).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.edt_cm).getVisibility());
        assertEquals("5", text(dialog, R.id.edt_feet));
        assertEquals("9", text(dialog, R.id.edt_in));
        // Saving in pounds and inches still stores the weight in kg. The height comes back as
        // about 1.7525 m rather than 1.75 because the inch value was rounded.
        save(dialog);
        assertFalse(Constants.checkIsKg(app));
        assertTrue(Constants.checkIsInch(app));
        assertEquals(70f, Constants.getWeight(app), 0.01);
        assertEquals(1.7525f, Constants.getHeight(app), 0.0001);
        assertEquals("5 FT 9 IN", text(activity, R.id.tv_height));

        // Reopening keeps the pound view, and switching back shows 70 kg and 175 cm again.
        dialog = open(activity, R.id.btn_edt_bmi);
        assertEquals("154.35", text(dialog, R.id.edt_weight));
        dialog.findViewById(R.id.btn_kg).performClick();
        assertEquals("70", text(dialog, R.id.edt_kg));
        dialog.findViewById(R.id.btn_cm).performClick();
        assertEquals("175", text(dialog, R.id.edt_cm));
    }

    @Test
    public void weightForChosenPastDateGivesChartPointAndReplacesIt() {
        ActivityReport activity = report();
        AlertDialog dialog = open(activity, R.id.img_add_weight);
        ViewGroup cal = dialog.findViewById(R.id.cal_hori);
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DATE, -1);
        // If yesterday falls in last month, the first child of the calendar's top row is clicked
        // before a day is picked so that the grid shows yesterday's month.
        if (past.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            ((ViewGroup) cal.getChildAt(0)).getChildAt(0).performClick();
        }
        // Day cells start at index 0, so day of month d is child d - 1.
        ViewGroup days = (ViewGroup) ((ViewGroup) cal.getChildAt(1)).getChildAt(0);
        days.getChildAt(past.get(Calendar.DAY_OF_MONTH) - 1).performClick();
        set(dialog, R.id.edt_hor_weight, "72");
        save(dialog);

        manager.open();
        List<WeightDateModel> stored = manager.getAllweightAndDate();
        manager.close();
        assertEquals(1, stored.size());
        assertEquals(72f, stored.get(0).weight, 0);
        assertEquals(dmy.format(past.getTime()), stored.get(0).date);
        // A past date goes only into the weight table, and the current weight in Constants stays
        // 0.
        assertEquals(0f, Constants.getWeight(app), 0);
        List<Entry> points = ActivityReport.scatterChart.getData().getDataSetByIndex(0).getYVals();
        // The chart's x index is the zero-based day of the year, so only a date in the current
        // year appears; on 1 January yesterday belongs to last year and the chart stays empty.
        if (past.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            assertEquals(72f, points.get(0).getVal(), 0);
            assertEquals(past.get(Calendar.DAY_OF_YEAR) - 1, points.get(0).getXIndex());
        } else {
            assertTrue(points.isEmpty());
        }

        set(open(activity, R.id.img_add_weight), R.id.edt_hor_weight, "71");
        // The second entry must replace the first rather than sit beside it, because the heaviest
        // weight then reads 71 kg.
        save(dialog);
        assertEquals("71 kg", text(activity, R.id.tv_heaviest_weight));
    }

    @Test
    public void poundUserSeesStoredWeightInPoundsAndKeepsItThroughTapsAndSaves() {
        // With pounds chosen, a stored 72 kg shows as 158.76, that is 72 × 2.205.
        Constants.setIsKg(app, false);
        manager.open();
        manager.addDateWeight(72, today);
        manager.close();
        AlertDialog dialog = open(report(), R.id.img_add_weight);
        assertEquals("158.76", text(dialog, R.id.edt_hor_weight));
        // Tapping the pound button while already in pounds must not convert the value again.
        dialog.findViewById(R.id.btn_hor_pound).performClick();
        assertEquals("158.76", text(dialog, R.id.edt_hor_weight));
        save(dialog);
        assertEquals(72f, Constants.getWeight(app), 0.01);
        // Showing and saving the same dialog a second time must not move the stored weight away
        // from 72 kg.
        dialog.show();
        save(dialog);
        assertEquals(72f, Constants.getWeight(app), 0.01);
    }

    @Test
    public void reportOpensWithAWeightAbove500Stored() {
        manager.open();
        // A 600 kg row is stored directly; the report must still open, and it shows 0 kg as the
        // heaviest.
        manager.addDateWeight(600, today);
        manager.close();
        assertEquals("0 kg", text(report(), R.id.tv_heaviest_weight));
    }

    @Test
    public void historyListsEveryRowAndMarksItsDates() {
        addHistory(125000, 20, Constants.PLAN1, 3, "YES");
        // The third sub plan of plan 5 supplies both the id stored as the history day and the
        // title expected for that row.
        ModelPlanSubCat sub = manager.getAllPlanSubCat(5, app).get(2);
        addHistory(60000, 15, 5, sub.id, "NO");
        ActivityHistory activity = Robolectric.buildActivity(ActivityHistory.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = activity.findViewById(R.id.rec_main);
        assertEquals(2, list.getChildCount());
        // The PLAN1 row is titled with the lose_belly_fat string and its day, and 125000 ms shows
        // as 02:05.
        assertEquals(app.getString(R.string.lose_belly_fat) + " - 3", text(list.getChildAt(0), R.id.tv_exercise));
        assertEquals(sub.day, text(list.getChildAt(1), R.id.tv_exercise));
        assertEquals("02:05", text(list.getChildAt(0), R.id.tv_duration));
        ViewGroup grid = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.calendarView)).getChildAt(1);
        String dayOfMonth = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Cells from child 7 onward are checked: any cell showing today's day of month must have a
        // background and every other cell none, since both rows are dated today.
        for (int i = 7; i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i);
            if (cell.getText().toString().equals(dayOfMonth)) assertNotNull(cell.getBackground());
            else assertNull(cell.getBackground());
        }
    }
}
