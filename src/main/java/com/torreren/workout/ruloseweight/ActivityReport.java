/*
 * Shows a progress report: lifetime workout totals and a week strip built from stored history, a
 * scatter chart of this year's logged weights, the current, heaviest and lightest weight, the
 * height, and the BMI on a banded bar. Data comes from the shared DataManager, which this file
 * opens and closes around each read or write, and from the preference helpers in Constants, which
 * hold the current weight in kg, the height in metres, the BMI and the unit choices. Two dialogs
 * write new data. The BMI dialog edits weight and height and logs today's weight, and the dated
 * dialog logs a weight for a chosen day. After a save, both refresh the screen through static
 * methods that write static view fields. So onCreate must set manager, and init must bind those
 * views, before any of these methods run.
 */
package com.torreren.workout.ruloseweight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.Adapters.AdapteReportWeekHistory;
import com.torreren.workout.ruloseweight.Model.ModelHistory;
import com.torreren.workout.ruloseweight.Model.ModelVoiceLanguage;
import com.torreren.workout.ruloseweight.Model.WeightDateModel;
import com.torreren.workout.ruloseweight.Views.CalendarViewHorizontal;
import com.torreren.workout.ruloseweight.Views.CustomSeekBar;
import com.torreren.workout.ruloseweight.Views.EventDay;
import com.torreren.workout.ruloseweight.Views.OnDayClickListener;
import com.torreren.workout.ruloseweight.Views.OutOfDateRangeException;
import com.torreren.workout.ruloseweight.Views.ProgressItem;
import com.torreren.workout.ruloseweight.data.DataManager;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ActivityReport extends BaseActivity {
    /**
     * Bound in init and shared with the static BMI helpers, which set its progress from the stored
     * BMI.
     */
    public static CustomSeekBar seekBar_bmi;
    private ProgressItem mProgressItem;
    /**
     * Six coloured bands for the BMI bar, filled in order by initDataToSeekbar.
     */
    private ArrayList<ProgressItem> progressItemList;
    /**
     * Labels handed to the seek bar along with the band list. The segment boundaries 15, 18.5, 25,
     * 30, 35 and 40 are among them.
     */
    public String[] stringList = {"15", "16", "18.5", "25", "30", "35", "40"};
    /**
     * Sum of the six band widths below: 15 + 3.5 + 6.5 + 5 + 5 + 5 = 40. Each band's share is its
     * width divided by this.
     */
    public float totalSpan = 40;
    /**
     * Band widths in BMI units. Added up from zero they give the edges 15, 18.5, 25, 30, 35 and
     * 40, and 18.5, 25 and 30 are the thresholds setBmiData uses for its categories.
     */
    public float first = 15, second = 3.5f, third = 6.5f, fourth = 5, fifth = 5, sixth = 5;
    Toolbar toolbar;
    TextView img_add_weight;
    /**
     * Lightest and heaviest logged weights in kg, recomputed by setdata and shown by
     * setweightData. Both are 0 when no row qualifies.
     */
    static float small, large;
    /**
     * Static so the static refresh helpers can reach them from a dialog callback. They point to
     * the views of the most recent init call.
     */
    public static TextView tv_total_workout, tv_total_duration, tv_kcal, tv_records, tv_bmi, tv_bmi_type
            , tv_current_weight, tv_heaviest_weight, tv_height,
            tv_lightest_weight;
    TextView btn_edt_bmi, btn_edt_height;
    public static ScatterChart scatterChart;
    static List<Integer> integerList;
    /**
     * Shared data store, assigned in onCreate. Every static method that reads or saves weights
     * depends on it being set first.
     */
    public static DataManager manager;
    RecyclerView rec_history;
    List<ModelHistory> historyModelList;
    LinearLayout layout_history;
    LinearLayout layout_main;
    /**
     * Today's date as "dd/MM/yyyy", set when the dated dialog is built. A save compares the chosen
     * day against it.
     */
    String currentdat = null;
    /**
     * Built once by showAddDateTimeDialog and shown each time the add-weight button is tapped, so
     * it keeps the last state of its views between uses.
     */
    AlertDialog alertDialog;
    /**
     * Static, so it lives as long as the process, not the activity. setdata() refills it on
     * every call.
     */
    public static ArrayList<Float> entries_weight = new ArrayList<Float>();
    static Float small_weight1, large__weight1;
    AdapteReportWeekHistory weekHistory;

    /**
     * Rebuilds the weight chart. The x axis is every day of the current year, and each stored
     * weight is a point at its date's position in that list.
     */
    public static void setScatterChartData() {
        // Clears the old data first, so a save doesn't stack a second data set on top of the
        // first.
        scatterChart.clear();
        // One label per day, in "dd/MM/yyyy" form, so a stored date string maps to its x index
        // only on an exact text match.
        ArrayList<String> xval = getDateOfYear();

        ArrayList<Entry> yValues = new ArrayList<Entry>();
        ArrayList<Integer> weights;
        weights = new ArrayList<Integer>();
        // Opened just for the read and closed right after. Everything else works on the in-memory
        // list.
        manager.open();
        List<WeightDateModel> weightDateModelList = manager.getAllweightAndDate();
        integerList = new ArrayList<>();
        manager.close();
        if ((weightDateModelList != null && weightDateModelList.size() > 0)) {
            for (int i = 0; i < weightDateModelList.size(); i++) {
                // Rows above 500, and rows dated outside this year, are not plotted.
                if (weightDateModelList.get(i).weight <= 500 && xval.contains(weightDateModelList.get(i).date)) {
                    // In this chart API, Entry takes the value first and then the x index. For
                    // example, 70 kg logged on the second day of the year becomes Entry(70, 1).
                    yValues.add(new Entry(weightDateModelList.get(i).weight, xval.indexOf(weightDateModelList.get(i).date)));
                }
            }
        }

        // The label is empty because the legend is hidden below.
        ScatterDataSet set1 = new ScatterDataSet(yValues, "");
        // The x labels are paired with the data, so the axis shows date text instead of numbers.
        ScatterData data = new ScatterData(xval, set1);
        scatterChart.setData(data);
        scatterChart.getLegend().setEnabled(false);
        scatterChart.getAxisRight().setDrawLabels(false);
        scatterChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        scatterChart.setDescription("");
        scatterChart.setTouchEnabled(true);
        scatterChart.setScaleXEnabled(true);
        scatterChart.setDoubleTapToZoomEnabled(false);
        // Shows at most 20 day slots at once. Users scale or scroll to see the rest of the year.
        scatterChart.setVisibleXRangeMaximum(20);
        // Moves the left edge of the view to the rough index that dateToDays returns, placing the
        // visible window near the current part of the year.
        scatterChart.moveViewToX(dateToDays());

        set1.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        set1.setScatterShapeSize(14f);
        set1.setValueTextSize(14f);
        set1.setColors(ColorTemplate.COLORFUL_COLORS);
    }

    /**
     * Gives a rough day-of-year index for the chart's starting scroll position, counting every
     * month as 30 days and then subtracting 20. For example, on the 15th of March the month index
     * is 2, which gives 2*30 + 15 - 20 = 55. In early January the result can be negative, as on
     * the 5th: 0 + 5 - 20 = -15.
     */
    static int dateToDays() {
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        return (c.get(Calendar.MONTH) + 1 - 1) * 30 + c.get(Calendar.DAY_OF_MONTH) - 20;
    }

    /**
     * Precondition: entries_weight is not empty, because get(0) throws on an empty list.
     */
    static float smallest() {
        // Starts from the first value and keeps any later value that is lower. For [72.5, 70, 71]
        // the result is 70.
        float minVal = entries_weight.get(0);
        for (int i = 1; i < entries_weight.size(); i++) {
            if (entries_weight.get(i) < minVal) minVal = entries_weight.get(i);
        }
        return minVal;
    }

    /**
     * Same linear scan as smallest, keeping the higher value, and it also throws on an empty list.
     * setdata calls it only after checking that entries_weight has rows.
     */
    static float largest() {
        float maxVal = entries_weight.get(0);
        for (int i = 1; i < entries_weight.size(); i++) {
            if (entries_weight.get(i) > maxVal) maxVal = entries_weight.get(i);
        }
        return maxVal;
    }

    /**
     * Arrays.asList on a single Integer gives a one-element list, so after the sort the result is
     * numbers itself.
     */
    public static int getSmallest(Integer numbers, int count) {

        List<Integer> myLlist = Arrays.asList(numbers);
        Collections.sort(myLlist);
        return myLlist.get(0);
    }

    /**
     * Returns the element at position count - 1 after an ascending sort. When count equals the
     * array length, that is the maximum: {5, 2, 9} with a count of 3 returns 9. A count of 0, or
     * one larger than the length, throws.
     */
    public static int getLargest(Integer numbers[], int count) {

        // The list is backed by the array, so the sort below also reorders the caller's array.
        List<Integer> myLlist = Arrays.asList(numbers);
        Collections.sort(myLlist);
        return myLlist.get(count - 1);
    }

    /**
     * Divides by 100: 175 cm becomes 1.75 m.
     */
    public static float cmToMeter(float cm) {
        return cm / 100;
    }

    /**
     * Adds both parts in metres, using 3.281 feet and 39.37 inches per metre. For 5 ft 9 in:
     * 5/3.281 ≈ 1.5239 and 9/39.37 ≈ 0.2286, which gives about 1.7525 m.
     */
    public static float feetAndInchToMeter(float feet, float inches) {
        return (float) (feet / 3.281) + (float) (inches / 39.37);
    }

    /**
     * Splits a height in metres into whole feet and rounded inches. It always writes the result to
     * tv_height, and it fills the two fields only when checkset is true, so the fields may be null
     * when checkset is false.
     */
    public static void meterToInchAndFeet(float meter, EditText edt_feet, EditText edt_in, boolean checkset) {
        // Metres to inches, then to feet, as a fraction. For 1.75 m: 1.75*39.37 = 68.8975 inches,
        // and /12 gives 5.7415 feet.
        float m1 = (float) (meter * 39.37) / 12.0f;
        // Truncating gives whole feet, here 5. The fraction left over, 0.7415, is turned back into
        // inches below.
        int m2 = (int) (m1);
        Log.e("meter==", meter + "=====" + m1);
        float m3 = m1 - m2;
        Log.e("m1==", "" + m1);
        Log.e("m2==", "" + m2);
        Log.e("m3==", "" + m3);
        Log.e("m5==", "" + (int) m3);
        // 0.7415 * 12 ≈ 8.9 inches. The "##" pattern rounds it to a whole number, so the text
        // reads "5 FT 9 IN".
        float m4 = m3 * 12;
        Log.e("m4==", "" + m4);

        if (checkset) {
            edt_feet.setText("" + m2);
            // Formats with Locale.US symbols so the text never uses a comma as the decimal sign,
            // which keeps it readable by the parsers in the dialog.
            edt_in.setText("" + new DecimalFormat("##", new DecimalFormatSymbols(Locale.US)).format(m4));
        }
        tv_height.setText(m2 + " FT " + new DecimalFormat("##", new DecimalFormatSymbols(Locale.US)).format(m4) + " IN");
    }

    /**
     * Writes the height as raw float text plus " cm" to tv_height and returns whole centimetres by
     * truncation, so 175.6 cm returns 175.
     */
    public static int meterToCm(float meter) {
        tv_height.setText((meter * 100) + " cm");
        return (int) (meter * 100);
    }

    /**
     * Uses 2.205 pounds per kg: 70 kg gives 154.35 lb. poundToKg divides by the same factor, so a
     * round trip returns the start value up to float rounding.
     */
    public static float kgToPound(float kg) {
        return (float) (kg * 2.205);
    }

    public static float poundToKg(float pound) {
        return (float) (pound / 2.205);
    }

    /**
     * Shows the stored height in the unit chosen by the inch preference, as feet and inches or as
     * centimetres.
     */
    public static void setHeightText(Context context) {
        if (Constants.checkIsInch(context)) {
            meterToInchAndFeet(Constants.getHeight(context), null, null, false);
        } else {
            meterToCm(Constants.getHeight(context));
        }
    }

    /**
     * Prints the stored BMI with up to two decimals, moves the bar to its whole part, and picks a
     * category.
     */
    public static void setBmiData(Context context) {
        float bmi = Constants.getBmi(context);
        tv_bmi.setText("" + new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(Constants.getBmi(context)));
        // Casting truncates, so a BMI of 24.99 puts the bar at 24 while the text still reads
        // 24.99.
        seekBar_bmi.setProgress((int) bmi);

        // The checks run from the highest threshold down, so each BMI lands in exactly one
        // category: 30 or more is obese, 25 to below 30 is overweight, 18.5 to below 25 is
        // healthy, and anything lower is underweight.
        if (bmi >= 30.0) {
            tv_bmi_type.setText(context.getResources().getString(R.string.obesity));

        } else if (bmi >= 25.0) {
            tv_bmi_type.setText(context.getResources().getString(R.string.over_weight));
        } else if (bmi >= 18.5 && bmi < 25.0) {
            tv_bmi_type.setText(context.getResources().getString(R.string.healthy_weight));
        } else if (bmi < 18.5) {
            tv_bmi_type.setText(context.getResources().getString(R.string.under_weight));
        }
    }

    /**
     * Computes BMI as kg divided by metres squared, saves it, and then redraws the BMI views. Both
     * inputs are read from storage, so they must be saved before this is called.
     */
    public static void calculateBMI(Context context) {
        float weght = Constants.getWeight(context);
        float height = Constants.getHeight(context);
        // For 70 kg and 1.75 m: 70 / 3.0625 ≈ 22.86. Float division by a stored height of 0 gives
        // Infinity or NaN; it does not throw.
        float bmi = weght / (height * height);
        Log.e("bmi==", "" + bmi);
        Constants.setBmi(context, bmi);
        setBmiData(context);
    }

    /**
     * Shows the current weight from storage, and the heaviest and lightest from the static large
     * and small values. setdata has to run first, or the extremes are stale or 0.
     */
    public static void setweightData(Context context) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        float delete_current_weight = Constants.getWeight(context);
        float delete_heaviest_weight = Constants.getHeaviestWeight(context);
        float delete_lightest_weight = Constants.getLightWeight(context);
        Log.e("current_weight===", "-" + delete_current_weight);
        Log.e("checl_", small + "-----" + large);


        // Stored values are always kg. The unit preference only decides how they are displayed.
        if (Constants.checkIsKg(context)) {

            tv_current_weight.setText(decimalFormat.format(delete_current_weight) + context.getResources().getString(R.string.kilogram));
            tv_heaviest_weight.setText(decimalFormat.format(large) + context.getResources().getString(R.string.kilogram));
            tv_lightest_weight.setText(decimalFormat.format(small) + context.getResources().getString(R.string.kilogram));
        } else {
            // In pounds, the values are printed as plain float text, not through the two-decimal
            // format used for kg.
            tv_current_weight.setText(kgToPound(delete_current_weight) + context.getResources().getString(R.string.pound));
            tv_heaviest_weight.setText(kgToPound(large) + context.getResources().getString(R.string.pound));
            tv_lightest_weight.setText(kgToPound(small) + context.getResources().getString(R.string.pound));

        }
    }

    /**
     * Accepts only whole numbers within int range, so "5.5", "" and null all return false.
     */
    public static boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Marks view1 as the selected unit with a fresh left-to-right gradient and white text, and
     * resets view2 to the plain button background with black text.
     */
    public static void setbgandcolor(Context context, TextView view1, TextView view2) {
        // selected view gets a gradient background, the other one the plain button background
        GradientDrawable shape;
        shape = new GradientDrawable();
        int startColor = context.getResources().getColor(R.color.colorPrimary);
        int endColor = context.getResources().getColor(R.color.colorPrimaryDark);
        shape.setShape(GradientDrawable.RECTANGLE);
        int[] colorArray = new int[]{startColor, endColor};
        shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        shape.setColors(colorArray);
        ContextCompat.getDrawable(context, R.drawable.btn_bg_rect);
        view1.setBackground(shape);
        view1.setTextColor(Color.WHITE);
        view2.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_rect));
        view2.setTextColor(Color.BLACK);
    }

    /**
     * Builds and shows the weight-and-height dialog. Each field is prefilled in the stored unit,
     * the unit buttons convert the typed value in place, and Save validates, stores, logs today's
     * weight and refreshes every related view.
     */
    public static void setBMIdialog(Activity activity) {
        Context context = activity.getApplicationContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // The view is inflated on the application context, while the dialog itself is built on the
        // activity.
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.dialog_add_weight, null);
        builder.setView(view);
        builder.setCancelable(true);
        TextView tvHeight = view.findViewById(R.id.tvHeight);
        LinearLayout layoutHeight = view.findViewById(R.id.layoutHeight);
        EditText edt_weight = view.findViewById(R.id.edt_weight);
        EditText edt_cm = view.findViewById(R.id.edt_cm);
        EditText edt_kg = view.findViewById(R.id.edt_kg);
        EditText edt_feet = view.findViewById(R.id.edt_feet);
        EditText edt_in = view.findViewById(R.id.edt_in);

        TextView btn_kg = view.findViewById(R.id.btn_kg);
        TextView btn_pound = view.findViewById(R.id.btn_pound);
        TextView btn_cm = view.findViewById(R.id.btn_cm);
        TextView btn_in = view.findViewById(R.id.btn_in);

        layoutHeight.setVisibility(View.VISIBLE);

        tvHeight.setVisibility(View.VISIBLE);

        // Only one weight field is visible at a time, and which one is visible is how the save
        // handler tells which unit was entered.
        if (Constants.checkIsKg(context)) {
            edt_kg.setVisibility(View.VISIBLE);
            edt_weight.setVisibility(View.GONE);
            // The kg field gets the stored value. The pound field, below, gets it converted with
            // kgToPound, so 70 kg reads as 154.35.
            edt_kg.setText(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(Constants.getWeight(context)));
            setbgandcolor(context, btn_kg, btn_pound);
        } else {
            edt_weight.setVisibility(View.VISIBLE);
            edt_kg.setVisibility(View.GONE);
            float delete_kgtopound = kgToPound(Constants.getWeight(context));
            edt_weight.setText(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(delete_kgtopound));
            setbgandcolor(context, btn_pound, btn_kg);
        }
        // Height also uses visibility as its unit marker: the two feet-and-inch fields, or the cm
        // field alone.
        if (Constants.checkIsInch(context)) {
            edt_cm.setVisibility(View.GONE);
            edt_in.setVisibility(View.VISIBLE);
            edt_feet.setVisibility(View.VISIBLE);
            // Passing true fills the feet and inch fields. It also writes tv_height, which the
            // dismiss listener writes again later.
            meterToInchAndFeet(Constants.getHeight(context), edt_feet, edt_in, true);
            setbgandcolor(context, btn_in, btn_cm);
        } else {
            setbgandcolor(context, btn_cm, btn_in);
            edt_in.setVisibility(View.GONE);
            edt_feet.setVisibility(View.GONE);
            edt_cm.setVisibility(View.VISIBLE);
            // meterToCm returns truncated whole centimetres, so 1.755 m is prefilled as 175.
            edt_cm.setText("" + meterToCm(Constants.getHeight(context)));
        }
        btn_kg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when kg is already showing, so a repeated tap doesn't convert the
                // value a second time.
                if (edt_kg.getVisibility() == View.VISIBLE) return;
                setbgandcolor(context, btn_kg, btn_pound);
                edt_weight.setVisibility(View.GONE);
                edt_kg.setVisibility(View.VISIBLE);
                // An empty pound field counts as 0, so switching units then shows "0".
                float earlierpndvalue = !TextUtils.isEmpty(edt_weight.getText().toString()) ? Float.parseFloat(edt_weight.getText().toString()) : 0;
                edt_kg.setText(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(poundToKg(earlierpndvalue)));
            }
        });

        btn_pound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard for pounds. The kg value is converted with kgToPound, and empty
                // counts as 0.
                if (edt_weight.getVisibility() == View.VISIBLE) return;
                setbgandcolor(context, btn_pound, btn_kg);
                edt_weight.setVisibility(View.VISIBLE);
                edt_kg.setVisibility(View.GONE);
                float earlierkgvalue = !TextUtils.isEmpty(edt_kg.getText().toString()) ? Float.parseFloat(edt_kg.getText().toString()) : 0;
                edt_weight.setText(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(kgToPound(earlierkgvalue)));

            }
        });

        btn_cm.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                // Leaves the value alone if cm is already active. Otherwise it converts the feet
                // and inches to metres and then to truncated centimetres: 5 ft 9 in becomes 175.
                if (edt_cm.getVisibility() == View.VISIBLE) return;
                setbgandcolor(context, btn_cm, btn_in);
                edt_feet.setVisibility(View.GONE);
                edt_in.setVisibility(View.GONE);
                edt_cm.setVisibility(View.VISIBLE);
                // Feet and inches are parsed as integers here, unlike the float parsing the save
                // handler uses.
                float earlierftvalue = !TextUtils.isEmpty(edt_feet.getText().toString()) ? Integer.parseInt(edt_feet.getText().toString()) : 0;
                float earlierinvalue = !TextUtils.isEmpty(edt_in.getText().toString()) ? Integer.parseInt(edt_in.getText().toString()) : 0;
                edt_cm.setText("" + meterToCm(feetAndInchToMeter(earlierftvalue, earlierinvalue)));
            }
        });

        btn_in.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                // When switching to feet and inches, the cm value goes to metres and is then
                // split. 175 cm becomes 5 ft 9 in, and tv_height is written as well.
                if (edt_feet.getVisibility() == View.VISIBLE) return;
                setbgandcolor(context, btn_in, btn_cm);
                edt_feet.setVisibility(View.VISIBLE);
                edt_in.setVisibility(View.VISIBLE);
                edt_cm.setVisibility(View.GONE);
                float earliercmvalue = !TextUtils.isEmpty(edt_cm.getText().toString()) ? Float.parseFloat(edt_cm.getText().toString()) : 0;

                meterToInchAndFeet(cmToMeter(earliercmvalue), edt_feet, edt_in, true);
            }
        });
        // The standard positive button dismisses the dialog after this handler runs, so an early
        // return on bad input drops the input. The dialog still closes.
        builder.setPositiveButton(activity.getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Weight is checked in kg. A pound entry is converted first, so the accepted range
                // of more than 10 up to 150 kg matches about 22.05 to 330.75 lb. An empty field
                // skips the weight update and keeps the stored value.
                if (edt_kg.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(edt_kg.getText().toString())) {
                        float weght = Float.parseFloat(edt_kg.getText().toString());
                        // The unit preference is saved only together with a valid weight.
                        if (weght > 10 && weght <= 150) {
                            Constants.setIsKg(context, true);
                            Constants.setWeight(context, weght);
                        } else {
                            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.enter_valid_weight), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                } else {
                    if (!TextUtils.isEmpty(edt_weight.getText().toString())) {
                        float lpound_kg = poundToKg(Float.parseFloat(edt_weight.getText().toString()));
                        if (lpound_kg > 10 && lpound_kg <= 150) {
                            Constants.setIsKg(context, false);
                            Constants.setWeight(context, lpound_kg);
                        } else {
                            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.enter_valid_weight), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }


                }
                // Centimetres must be from 30 to 245 inclusive. The value is stored in metres,
                // rounded to at most four decimals by a format-then-parse step: 175 becomes 1.75.
                if (edt_cm.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(edt_cm.getText().toString())) {
                        float lncmvalue = Float.parseFloat(edt_cm.getText().toString());
                        if (!(lncmvalue < 30 || lncmvalue > 245)) {
                            Constants.setIsInch(context, false);
                            float cmtometer = cmToMeter(Float.parseFloat(edt_cm.getText().toString()));
                            float cmtometerres = Float.parseFloat(new DecimalFormat(".####", new DecimalFormatSymbols(Locale.US)).format(cmtometer));
                            Constants.setHeight(context, cmtometerres);
                        } else {
                            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.enter_valid_height), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    // The feet-and-inch path runs only when both fields have text. If either is
                    // empty, the height is left as stored.
                    if (!TextUtils.isEmpty(edt_feet.getText().toString()) && !TextUtils.isEmpty(edt_in.getText().toString())) {
                        String toCheckIsDegit = edt_feet.getText().toString();
                        // Feet must be a whole number, or only the toast below is shown. No return
                        // follows it, so the rest of the save still runs with the height
                        // unchanged.
                        if (isNumeric(toCheckIsDegit)) {
                            float lnftvalue = Float.parseFloat(edt_feet.getText().toString());
                            // Rejects feet below 1 or above 8, inches above 12, and any inches at
                            // exactly 8 ft. So 8 ft 0 in is the tallest accepted height.
                            if ((lnftvalue == 8 && Float.parseFloat(edt_in.getText().toString()) > 0) || Float.parseFloat(edt_in.getText().toString()) > 12 || lnftvalue < 1 || lnftvalue > 8) {
                                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.enter_valid_height), Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                Constants.setIsInch(context, true);
                                // Stored in metres, rounded to four decimals the same way as the
                                // cm path: 5 ft 9 in gives 1.7525.
                                float feetandintomtr = feetAndInchToMeter(Float.parseFloat(edt_feet.getText().toString()), Float.parseFloat(edt_in.getText().toString()));
                                float feetandintomtrres = Float.parseFloat(new DecimalFormat(".####", new DecimalFormatSymbols(Locale.US)).format(feetandintomtr));
                                Constants.setHeight(context, feetandintomtrres);
                            }
                        } else {
                            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.enter_valid_height), Toast.LENGTH_SHORT).show();
                        }

                    }

                }
                // Read back from storage, so this is the weight just saved, or the earlier one if
                // the field was empty.
                float current_weight = Constants.getWeight(context);

                Calendar cal1 = Calendar.getInstance();
                // Logs the current weight under today's date, so the chart and the extremes below
                // include it.
                manager.open();
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                String formattedDate = df.format(cal1.getTime());
                manager.addDateWeight(current_weight, formattedDate);
                Log.e("setdate==", "" + formattedDate);
                manager.close();
                // The chart is redrawn and then setdata recomputes small and large from all rows,
                // before setweightData displays them.
                setScatterChartData();
                //----------------------Largest and smallest Weight get set when add's and update record----------------
                setdata();
                // The stored extremes use 0 to mean "not set". The first saved weight fills both,
                // and later weights only widen the range.
                Log.e("current1==", "" + current_weight);
                float largest_weight = Constants.getHeaviestWeight(context);
                float smallest_weight = Constants.getLightWeight(context);
                Log.e("heavy1==", "" + largest_weight);
                Log.e("light1==", "" + smallest_weight);
                if (largest_weight == 0 || current_weight > largest_weight) {
                    largest_weight = current_weight;
                }
                if (smallest_weight == 0 || current_weight < smallest_weight) {
                    smallest_weight = current_weight;
                }

                // Recomputed after any new weight and height are stored, since it reads both from
                // storage.
                calculateBMI(context);
                Constants.setHeaviestWeight(context, largest_weight);
                Constants.setLightWeight(context, smallest_weight);
                // Refreshes the weight and height texts. Heaviest and lightest on screen come from
                // setdata's small and large, not from the stored extremes updated just above.
                setweightData(context);
                setHeightText(context);
                dialog.dismiss();

            }
        });


        edt_in.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        // Cancel only dismisses. The dismiss listener below still resets tv_height.
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        // The unit buttons write tv_height as they convert, so closing the dialog shows the
        // stored height again.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setHeightText(context);
            }
        });

        // A new dialog is built on every call, so no state carries over between openings.
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Lists every day of the current year as "dd/MM/yyyy" text in calendar order, which gives 365
     * or 366 entries. A date's position in the list is its day of the year minus 1, so the second
     * of January is at index 1.
     */
    public static ArrayList<String> getDateOfYear() {
        ArrayList<String> arrContainerDate = new ArrayList<>();
        Calendar calender = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        // The year is taken by formatting today with "yyyy" and parsing the text back into a
        // number.
        int currentYear = Integer.parseInt(sdf.format(calender.getTime()));
        Log.e("year==", "" + currentYear);

        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        SimpleDateFormat format2 = new SimpleDateFormat("MM");

        // Each month runs from its first day through the last day given by calculateMonthEndDate.
        for (int i = 0; i < 12; i++) {
            Log.e("months==", "" + (i + 1));
            Date date = calculateMonthEndDate(i + 1, currentYear);
            String ex = new SimpleDateFormat("dd/MM/yyyy").format(date);
            ArrayList<Date> dates = new ArrayList<Date>();

            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy");

            // Built without padding, such as "1/3/" for March. It still parses, because
            // SimpleDateFormat reads numeric fields that are shorter than the pattern.
            String strdate = "1/" + (i + 1) + "/" + currentYear;
            Date startDate = null;
            try {
                startDate = formatter.parse(strdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date endDate = null;
            try {
                endDate = formatter.parse(ex);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar calendar = Calendar.getInstance();

            calendar.setTime(startDate);

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);

            // The loop includes the end date: it stops only once the calendar has passed the
            // month's last day.
            while (calendar.after(endCalendar) == false) {
                dates.add(calendar.getTime());

                // Formatting again pads to two digits, such as "01/03/...", and this is the form
                // the stored dates are matched against.
                arrContainerDate.add(formatter1.format(calendar.getTime()));
                Log.e("datess==", "" + formatter1.format(calendar.getTime()));
                calendar.add(Calendar.DATE, 1);
            }

            int minimumDate = Calendar.getInstance().getActualMinimum(Calendar.DATE);

        }
        Log.e("xdatessize==", "" + arrContainerDate.size());
        return arrContainerDate;
    }

    /**
     * This function calculates the date of end of month
     *
     * @param month some month, starting at 1
     * @param year  some year
     * @return Date object
     */
    public static Date calculateMonthEndDate(int month, int year) {
        // index 0 is unused, months are 1-based
        int date = new int[]{29, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31}[month];
        // Only February in a leap year gains a day, so 28 becomes 29. Every other month keeps its
        // table value.
        int dateOfMonth = new GregorianCalendar().isLeapYear(year) && month == 2 ? date + 1 : date;
        // GregorianCalendar months start at 0, so the 1-based month is shifted down by one.
        GregorianCalendar calendar = new GregorianCalendar(year, month - 1, dateOfMonth);
        return new Date(calendar.getTime().getTime());
    }

    /**
     * The order of calls matters. manager must be set before setdata reads from it, setdata must
     * come before init so setweightData sees fresh extremes, and init must bind scatterChart
     * before setScatterChartData draws on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the saved voice language's locale before the layout is inflated, so the report's
        // strings load in that language.
        ModelVoiceLanguage modelVoiceLanguage = VoiceLanguageData.getVoiceLangByPos(Constants.getSelectedVoicelang(getApplicationContext()));
        ActivitySetting.setLanguage(this, modelVoiceLanguage.languageCode, modelVoiceLanguage.countryCode);
        // The report layout is placed inside the base activity's container, not set as the whole
        // content view.
        getLayoutInflater().inflate(R.layout.activity_report, frameContainer);
        // Marks the third bottom-navigation item as the current screen.
        navigationBottom.getMenu().getItem(2).setChecked(true);  //BaseActivity
        manager = DataManager.getInstance(getApplicationContext());
        setdata();
        init();
        setScatterChartData();
        // Only builds the dated weight dialog. It is shown later from the add-weight button.
        showAddDateTimeDialog();
        setTitle(getResources().getString(R.string.report));
    }

    /**
     * Reloads all weights and recomputes the static lightest and heaviest values. It also refills
     * entries_weight with every row.
     */
    public static void setdata() {
        // Cleared first, since the static list would otherwise keep rows from an earlier call.
        entries_weight.clear();
        ArrayList<String> xval = getDateOfYear();

        ArrayList<Entry> yValues = new ArrayList<Entry>();
        ArrayList<Integer> weights;
        weights = new ArrayList<Integer>();
        manager.open();
        List<WeightDateModel> weightDateModelList = manager.getAllweightAndDate();
        integerList = new ArrayList<>();
        manager.close();
        // Every row up to 500 counts toward the extremes, whatever its year. The chart, by
        // contrast, also drops rows outside the current year.
        if ((weightDateModelList != null && weightDateModelList.size() > 0)) {
            for (int i = 0; i < weightDateModelList.size(); i++) {
                if (weightDateModelList.get(i).weight <= 500) {
                    yValues.add(new Entry(weightDateModelList.get(i).weight, xval.indexOf(weightDateModelList.get(i).date)));
                    entries_weight.add(weightDateModelList.get(i).weight);
                    small_weight1 = weightDateModelList.get(i).weight;
                    large__weight1 = weightDateModelList.get(i).weight;
                }
            }
        }
        // With no rows up to 500, both extremes are reset to 0. That is the same value the BMI
        // dialog treats as "not set".
        if (!entries_weight.isEmpty()) {
            // For rows of 72.5, 70 and 71 kg this sets small to 70 and large to 72.5.
            small = smallest();
            large = largest();
        } else {
            small = 0;
            large = 0;
        }
    }


    @Override
    public void onBackPressed() {
        // Opens the main screen instead of calling the default back handling, so this activity is
        // not finished here.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    /**
     * Prepares the dialog for logging a weight on a chosen day. The horizontal calendar ends
     * today, the field is prefilled from any existing entry for the chosen day, and the unit
     * buttons convert the field and save the unit preference.
     */
    public void showAddDateTimeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_weight_date, null);
        builder.setView(view);

        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.YEAR, -1);
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, 1);
        TextView btn_hor_pound = view.findViewById(R.id.btn_hor_pound);
        TextView btn_hor_kg = view.findViewById(R.id.btn_hor_kg);
        EditText edt_hor_weight = view.findViewById(R.id.edt_hor_weight);
        CalendarViewHorizontal cal_hori = (CalendarViewHorizontal) view.findViewById(R.id.cal_hori);
        cal_hori.setHeaderColor(R.color.white);
        cal_hori.setHeaderLabelColor(R.color.black);

        // Today's date serves as the calendar's maximum and as the initial selection, so no future
        // day can be picked.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        currentdat = sdf.format(calendar.getTime());
        cal_hori.setMaximumDate(calendar);
        try {
            cal_hori.setDate(calendar);
        } catch (OutOfDateRangeException e) {
            e.printStackTrace();
        }
        ArrayList<Integer> weights;
        weights = new ArrayList<Integer>();
        manager.open();
        // Looks up whether today already has a weight, to prefill the field.
        List<WeightDateModel> getcurrent_weight = manager.getweightAndDate(currentdat);
        manager.close();
        // Stored weights are in kg; a prefilled value is shown in the active unit, whose button is
        // highlighted, as the save reads it in that unit.
        if ((getcurrent_weight != null && getcurrent_weight.size() > 0)) {
            boolean kg = Constants.checkIsKg(getApplicationContext());
            edt_hor_weight.setText("" + (kg ? getcurrent_weight.get(0).weight : kgToPound(getcurrent_weight.get(0).weight)));
            setbgandcolor(getApplicationContext(), kg ? btn_hor_kg : btn_hor_pound, kg ? btn_hor_pound : btn_hor_kg);
        }
        // Tapping a day prefills that day's stored weight. A day with no entry leaves whatever
        // text the field already has.
        cal_hori.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                Log.e("onclick==", "true");
                Calendar micalendar = eventDay.getCalendar();
                ArrayList<Integer> weights = new ArrayList<Integer>();
                manager.open();
                SimpleDateFormat break_sdf = new SimpleDateFormat("dd/MM/yyyy");
                List<WeightDateModel> getcurrent_weight = manager.getweightAndDate(break_sdf.format(micalendar.getTime()));
                manager.close();
                if ((getcurrent_weight != null && getcurrent_weight.size() > 0)) {
                    boolean kg = Constants.checkIsKg(getApplicationContext());
                    edt_hor_weight.setText("" + (kg ? getcurrent_weight.get(0).weight : kgToPound(getcurrent_weight.get(0).weight)));
                    setbgandcolor(getApplicationContext(), kg ? btn_hor_kg : btn_hor_pound, kg ? btn_hor_pound : btn_hor_kg);
                }
            }
        });

        // Converts the field to pounds only while kg is still the saved unit. A second tap then
        // sees pounds and leaves the value alone.
        btn_hor_pound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setbgandcolor(getApplicationContext(), btn_hor_pound, btn_hor_kg);

                // Converts only when switching from kg, so a second tap leaves the value alone.
                if (!TextUtils.isEmpty(edt_hor_weight.getText().toString()) && Constants.checkIsKg(getApplicationContext())) {
                    edt_hor_weight.setText("" + kgToPound(Float.parseFloat(edt_hor_weight.getText().toString())));
                }
                // Switching the unit here also changes the saved unit preference right away, so
                // the save reads the field in the unit highlighted.
                Constants.setIsKg(getApplicationContext(), false);
            }
        });

        // The reverse of the pound button. It converts with poundToKg only while pounds is saved,
        // and then saves kg as the unit.
        btn_hor_kg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setbgandcolor(getApplicationContext(), btn_hor_kg, btn_hor_pound);

                if (!TextUtils.isEmpty(edt_hor_weight.getText().toString()) && !Constants.checkIsKg(getApplicationContext())) {
                    edt_hor_weight.setText("" + poundToKg(Float.parseFloat(edt_hor_weight.getText().toString())));
                }
                Constants.setIsKg(getApplicationContext(), true);
            }
        });
        // Reads the field in the saved unit, converts pounds to kg, and logs the value under the
        // day selected in the calendar.
        builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(edt_hor_weight.getText().toString())) {
                    float hor_weight = Float.parseFloat(edt_hor_weight.getText().toString());
                    // The lower limit of 10 applies to the number as typed, before any pound-to-kg
                    // conversion, and there is no upper limit here. An empty field saves nothing
                    // and shows no message.
                    if (hor_weight > 10) {
                        if (!Constants.checkIsKg(getApplicationContext())) {
                            hor_weight = poundToKg(hor_weight);
                        }
                        try {
                            manager.open();
                            SimpleDateFormat get_currentdate = new SimpleDateFormat("dd/MM/yyyy");
                            // The chosen day is formatted the same way as the chart labels, so the
                            // new point lands on its own date.
                            String formattedDate = get_currentdate.format(cal_hori.getSelectedDate().getTime());
                            manager.addDateWeight(hor_weight, formattedDate);
                            Log.e("setdate==", "" + formattedDate);
                            manager.close();
                            Log.e("getorcurrent===", formattedDate + "====" + currentdat);
                            // Only an entry for today replaces the current weight, which is
                            // kept in kg whatever unit is shown.
                            if (formattedDate.equals(currentdat)) {
                                Constants.setWeight(getApplicationContext(), hor_weight);
                            }
                            // The chart, the extremes and the weight texts are refreshed in that
                            // order. Any exception from the store or the refresh is only printed,
                            // and the dialog still closes.
                            setScatterChartData();
                            setdata();
                            setweightData(getApplicationContext());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        Toast.makeText(ActivityReport.this, getResources().getString(R.string.enter_valid_weight), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Only created here. The add-weight button's listener shows it.
        alertDialog = builder.create();
    }

    /**
     * Binds the views, wires the listeners, fills the BMI bar, the weight, height and BMI texts
     * and the workout totals, and sets up the week strip. The static text views are assigned
     * before the set...Data calls that write to them.
     */
    public void init() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow uses the same route as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        scatterChart = findViewById(R.id.scatter_chart);
        layout_history = findViewById(R.id.layout_history);
        btn_edt_bmi = findViewById(R.id.btn_edt_bmi);
        btn_edt_height = findViewById(R.id.btn_edt_height);
        img_add_weight = findViewById(R.id.img_add_weight);
        seekBar_bmi = findViewById(R.id.seekBar_bmi);

        // The bar only displays the BMI. Disabling it stops the user from dragging it.
        seekBar_bmi.setEnabled(false);
        // The bands are set up before setBmiData moves the bar below.
        initDataToSeekbar();

        // The BMI and height buttons both open the same dialog, which edits weight and height
        // together.
        btn_edt_bmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBMIdialog(ActivityReport.this);
            }
        });
        btn_edt_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBMIdialog(ActivityReport.this);
            }
        });
        layout_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyClick();
            }
        });

        tv_kcal = findViewById(R.id.tv_kcal);
        tv_total_workout = findViewById(R.id.tv_total_workout);
        tv_total_duration = findViewById(R.id.tv_total_duration);
        tv_records = findViewById(R.id.tv_records);
        tv_bmi = findViewById(R.id.tv_bmi);
        tv_bmi_type = findViewById(R.id.tv_bmi_type);
        tv_current_weight = findViewById(R.id.tv_current_weight);
        tv_heaviest_weight = findViewById(R.id.tv_heaviest_weight);
        tv_height = findViewById(R.id.tv_height);
        tv_lightest_weight = findViewById(R.id.tv_lightest_weight);
        setweightData(getApplicationContext());
        setHeightText(getApplicationContext());
        setBmiData(getApplicationContext());

        tv_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyClick();

            }
        });

        img_add_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.show();
            }
        });

        rec_history = findViewById(R.id.rec_history);
        // Seven columns, one per day of the Sunday-to-Saturday span built below.
        rec_history.setLayoutManager(new GridLayoutManager(getApplicationContext(), 7));
        manager.open();
        // With no history, the total views are left as the layout sets them.
        historyModelList = manager.getAllHistory();
        manager.close();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        if (historyModelList != null && historyModelList.size() > 0) {
            long total_time = 0;
            int workout = 0;
            int kcal = 0;
            for (ModelHistory modelHistory : historyModelList) {
                // Durations are stored as millisecond text and summed into a long, so a
                // non-numeric value throws NumberFormatException.
                total_time += Long.parseLong(modelHistory.duration);
                // Reassigned on each pass to the same list size. The workout count is simply the
                // number of history rows.
                workout = historyModelList.size();
                kcal = kcal + modelHistory.kcal;

            }
            // Minutes is the total number of whole minutes, with no cap at 59 and no hours split
            // out. Seconds is the remainder. For example, 125000 ms gives 2 and 5.
            int Seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(total_time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(total_time)));
            int Minutes = (int) TimeUnit.MILLISECONDS.toMinutes(total_time);
            String secs = "";
            String mins = "";
            mins = Constants.placeZeroIfNeede(Minutes);
            secs = Constants.placeZeroIfNeede(Seconds);
            tv_total_duration.setText(mins + ":" + secs);
            tv_total_workout.setText("" + workout);
            tv_kcal.setText("" + kcal);
        }
        Calendar now = Calendar.getInstance();
        // Moves to the Sunday that starts the current week, whatever the locale's first day.
        // Adding 6 days then gives that week's Saturday.
        now.setFirstDayOfWeek(Calendar.SUNDAY);
        now.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        String startday = mdformat.format(now.getTime());
        // From the week's Sunday, six days later is Saturday. Both ends are formatted "dd/MM/yyyy"
        // to build the list of dates for the strip.
        now.add(Calendar.DAY_OF_WEEK, 6);
        String d = mdformat.format(now.getTime());
        List<String> dateslist = Constants.getDates(startday, d);
        Log.e("starrt or end==", startday + " == end 1==" + d);
        weekHistory = new AdapteReportWeekHistory(dateslist, getApplicationContext());
        rec_history.setAdapter(weekHistory);
    }

    /**
     * Turns each band width into its share of the bar: 15/40 → 37.5%, 3.5/40 → 8.75%, 6.5/40 →
     * 16.25%, and 12.5% for each of the last three, 100% in all.
     */
    public void initDataToSeekbar() {
        progressItemList = new ArrayList<>();
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = ((first / totalSpan) * 100);
        Log.i("Mainactivity", "" + mProgressItem.progressItemPercentage);
        mProgressItem.color = R.color.color1;
        progressItemList.add(mProgressItem);
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = ((second / totalSpan) * 100);
        mProgressItem.color = R.color.color2;
        progressItemList.add(mProgressItem);
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = ((third / totalSpan) * 100);
        mProgressItem.color = R.color.color3;
        progressItemList.add(mProgressItem);
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = ((fourth / totalSpan) * 100);
        mProgressItem.color = R.color.color4;
        progressItemList.add(mProgressItem);

        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = ((fifth / totalSpan) * 100);
        mProgressItem.color = R.color.color5;
        progressItemList.add(mProgressItem);

        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = ((sixth / totalSpan) * 100);
        mProgressItem.color = R.color.color6;
        progressItemList.add(mProgressItem);
        // Redraws right away so the bands appear without waiting for another layout pass.
        seekBar_bmi.initData(progressItemList, stringList);
        seekBar_bmi.invalidate();
    }

    /**
     * Opens the full history screen. It is reached from both the history block and the records
     * label.
     */
    private void historyClick() {
        Intent intent = new Intent(getApplicationContext(), ActivityHistory.class);
        startActivity(intent);

    }
}
