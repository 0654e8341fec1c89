/*
 * Holds the intent extra keys, plan and timer values, and static helpers for date ranges,
 * percentages and mm:ss text. It also shares the app's store page and gets or sets user settings.
 * Every setting lives in one private SharedPreferences file under its own key, and each getter
 * returns a fixed default until its setter runs. Setters use apply, which updates the in-memory
 * values at once, so the next getter sees the new value before the disk write ends.
 */
package com.torreren.workout.ruloseweight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Constants {

    /**
     * Intent extra names; sender and receiver must use the same constant.
     */
    public static final String SEND_DAY = "send_day";
    public static final String SEND_POS = "send_pos";
    public static final String SEND_KCAL = "send_kcal";
    public static final String SEND_DURATION = "send_duration";
    public static final String SEND_CAT_ID = "send_cat_id";
    public static final String SEND_SUBCAT_ID = "send_subcat_id";
    public static final String SEND_IMAGE_NAME = "send_image_name";
    public static final String SEND_IMAGE_NAME1 = "send_image_name1";
    public static final String SEND_TIME = "send_time";
    public static final String SELECT_EDT_ID = "select_edt_id";
    public static final String FROM_SETTING = "from_setting";

    // Stored plan types start at 1 while pager pages start at 0.
    public static final int PLAN1 = 1;
    public static final int PLAN2 = 2;
    public static final int PLAN3 = 3;
    /**
     * The number of days in a plan.
     */
    public static final int TOTAL_DAYS = 30;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; the 1000L factor makes the product a long.
     */
    public static final long NOTIFY_TIMER = 24 * 60 * 60 * 1000L;
    /**
     * A raw resource name that the adapters look up with getIdentifier when an exercise has no
     * image.
     */
    public static final String DEFAULT_VIDEO_NAME = "exercise_default";
    /**
     * 24-hour times with two-digit fields, such as "07:05" or "19:30".
     */
    public static final SimpleDateFormat format24Hour = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    /**
     * Seconds; these are also the defaults of getRestTime and getCountDownTime.
     */
    public static final int DEFAULT_REST_TIME = 30;
    public static final int DEFAULT_COUNTDOWN_TIME = 15;

    private static final String PREF_NAME = "ruloseweight_pref";
    /**
     * Renaming any key string loses values already stored under the old one.
     */
    private static final String KEY_PLAN_TYPE = "plan_type";
    private static final String KEY_VOICE_LANG = "voice_lang";
    private static final String KEY_MUTE = "is_mute";
    private static final String KEY_COACH_TIPS = "coach_tips";
    private static final String KEY_VOICE_GUIDE = "voice_guide";
    private static final String KEY_REST_TIME = "rest_time";
    private static final String KEY_COUNTDOWN_TIME = "countdown_time";
    private static final String KEY_KG = "is_kg";
    private static final String KEY_INCH = "is_inch";
    private static final String KEY_WEIGHT = "weight";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_BMI = "bmi";
    private static final String KEY_HEAVIEST = "heaviest_weight";
    private static final String KEY_LIGHTEST = "lightest_weight";
    private static final String KEY_SNOOZE = "snooz_time";

    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One level image per plan page, in plan order.
     */
    public static List<Integer> getLevelTypeImageList() {
        // Arrays.asList returns a fixed-size list, so add or remove on it throws.
        return Arrays.asList(R.drawable.ic_plan_level_1, R.drawable.ic_plan_level_2, R.drawable.ic_plan_level_3);
    }

    /**
     * Every day from "from" to "to" (dd/MM/yyyy), both included; empty when a date does not parse.
     */
    public static List<String> getDates(String from, String to) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        List<String> dates = new ArrayList<>();
        try {
            Calendar cal = Calendar.getInstance();
            // A from date that does not parse jumps to the catch before anything is added.
            cal.setTime(format.parse(from));
            Date end = format.parse(to);
            // "Not after" includes the end day; a from later than to gives an empty list, and
            // equal dates give one entry.
            while (!cal.getTime().after(end)) {
                dates.add(format.format(cal.getTime()));
                // Steps by calendar day, so month and year ends roll over.
                cal.add(Calendar.DATE, 1);
            }
        } catch (ParseException e) {
            // The list is empty here in every case, since both dates are parsed before the loop
            // starts.
            e.printStackTrace();
        }
        return dates;
    }

    /**
     * Whole percent, rounded down: getPercent(3, 12) is 25.
     */
    public static int getPercent(int done, int total) {
        // Integer division rounds down, so 1 of 3 gives 33. A total of 0 throws
        // ArithmeticException.
        return done * 100 / total;
    }

    /**
     * Remaining time as mm:ss, whole seconds rounded down: 65400 ms gives "01:05".
     */
    public static String onTicks(long ms) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(ms);
        // Takes away the whole minutes, leaving 0 to 59 seconds; minutes are not capped, so
        // 6,000,000 ms gives "100:00".
        long seconds = TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(minutes);
        return placeZeroIfNeede((int) minutes) + ":" + placeZeroIfNeede((int) seconds);
    }

    public static String placeZeroIfNeede(int number) {
        // Pads 0 to 9 to two digits: 7 gives "07" and 12 stays "12".
        return number >= 10 ? String.valueOf(number) : "0" + number;
    }

    public static void shareApp(Activity activity) {
        // The shared text is the store page address built from this package name, with the app
        // name as subject and share_app as the chooser title.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app)));
    }

    public static int getSelectedPlanType(Context context) {
        // Read by AdapterExerciseList as the plan id of the progress records.
        return pref(context).getInt(KEY_PLAN_TYPE, PLAN1);
    }

    public static void setSelectPlanType(Context context, int planType) {
        pref(context).edit().putInt(KEY_PLAN_TYPE, planType).apply();
    }

    /**
     * Position in VoiceLanguageData's list; 0 is en_US.
     */
    public static int getSelectedVoicelang(Context context) {
        return pref(context).getInt(KEY_VOICE_LANG, 0);
    }

    public static void setSelectedVoicelang(Context context, int pos) {
        pref(context).edit().putInt(KEY_VOICE_LANG, pos).apply();
    }

    public static boolean checkIsMute(Context context) {
        // Defaults: mute off, coach tips on, voice guide on.
        return pref(context).getBoolean(KEY_MUTE, false);
    }

    public static void setIsMute(Context context, boolean isMute) {
        pref(context).edit().putBoolean(KEY_MUTE, isMute).apply();
    }

    public static boolean checkIsCoachTips(Context context) {
        return pref(context).getBoolean(KEY_COACH_TIPS, true);
    }

    public static void setIsCoachTips(Context context, boolean isCoachTips) {
        pref(context).edit().putBoolean(KEY_COACH_TIPS, isCoachTips).apply();
    }

    public static boolean checkIsVoiceGuide(Context context) {
        return pref(context).getBoolean(KEY_VOICE_GUIDE, true);
    }

    /**
     * Rest between exercises, in seconds.
     */
    public static int getRestTime(Context context) {
        // Stored as given; no range is enforced here.
        return pref(context).getInt(KEY_REST_TIME, DEFAULT_REST_TIME);
    }

    public static void setRestTime(Context context, int seconds) {
        pref(context).edit().putInt(KEY_REST_TIME, seconds).apply();
    }

    /**
     * Ready countdown before the first exercise, in seconds.
     */
    public static int getCountDownTime(Context context) {
        return pref(context).getInt(KEY_COUNTDOWN_TIME, DEFAULT_COUNTDOWN_TIME);
    }

    public static void setCountDownTime(Context context, int seconds) {
        pref(context).edit().putInt(KEY_COUNTDOWN_TIME, seconds).apply();
    }

    public static boolean checkIsKg(Context context) {
        // Defaults: kilograms on, inches off.
        return pref(context).getBoolean(KEY_KG, true);
    }

    public static void setIsKg(Context context, boolean isKg) {
        pref(context).edit().putBoolean(KEY_KG, isKg).apply();
    }

    public static boolean checkIsInch(Context context) {
        return pref(context).getBoolean(KEY_INCH, false);
    }

    public static void setIsInch(Context context, boolean isInch) {
        pref(context).edit().putBoolean(KEY_INCH, isInch).apply();
    }

    /**
     * In kg; 0 until one is entered.
     */
    public static float getWeight(Context context) {
        return pref(context).getFloat(KEY_WEIGHT, 0f);
    }

    public static void setWeight(Context context, float kg) {
        pref(context).edit().putFloat(KEY_WEIGHT, kg).apply();
    }

    /**
     * In metres; 0 until one is entered.
     */
    public static float getHeight(Context context) {
        return pref(context).getFloat(KEY_HEIGHT, 0f);
    }

    public static void setHeight(Context context, float meter) {
        pref(context).edit().putFloat(KEY_HEIGHT, meter).apply();
    }

    public static float getBmi(Context context) {
        // Stored as given; nothing here derives it from the weight and height.
        return pref(context).getFloat(KEY_BMI, 0f);
    }

    public static void setBmi(Context context, float bmi) {
        pref(context).edit().putFloat(KEY_BMI, bmi).apply();
    }

    /**
     * 0 means none recorded yet.
     */
    public static float getHeaviestWeight(Context context) {
        return pref(context).getFloat(KEY_HEAVIEST, 0f);
    }

    public static void setHeaviestWeight(Context context, float kg) {
        pref(context).edit().putFloat(KEY_HEAVIEST, kg).apply();
    }

    public static float getLightWeight(Context context) {
        // 0 means none recorded yet, as with the heaviest weight.
        return pref(context).getFloat(KEY_LIGHTEST, 0f);
    }

    public static void setLightWeight(Context context, float kg) {
        pref(context).edit().putFloat(KEY_LIGHTEST, kg).apply();
    }

    /**
     * The snooze reminder time, in format24Hour.
     */
    public static void setSnoozTime(Context context, String time) {
        // Stored as text, such as "07:30", under KEY_SNOOZE.
        pref(context).edit().putString(KEY_SNOOZE, time).apply();
    }
}
