/*
 * Wraps the app's SQLite database in one class that reads and writes workout plans, daily exercise
 * lists, per-day progress, workout history, weight logs, reminders and user-built custom workouts,
 * copying each cursor row onto a model object field by field. The queries share the database
 * field. The plan, history, weight and reminder methods use it as they find it, so open() or
 * openDb() must run first, while most custom-workout methods and the two category loaders open it
 * themselves. Localized text comes from extra columns whose names end in a suffix built from the
 * selected voice language. Progress rows keep completed exercise ids as a Gson JSON array, and the
 * swipe methods reorder entries by swapping row contents while row ids stay fixed.
 */
package com.torreren.workout.ruloseweight.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.torreren.workout.ruloseweight.Constants;
import com.torreren.workout.ruloseweight.Model.ModelCustomExercise;
import com.torreren.workout.ruloseweight.Model.ModelCustomExerciseRest;
import com.torreren.workout.ruloseweight.Model.ModelExercise;
import com.torreren.workout.ruloseweight.Model.ModelExerciseDetail;
import com.torreren.workout.ruloseweight.Model.ModelHistory;
import com.torreren.workout.ruloseweight.Model.ModelPlanCat;
import com.torreren.workout.ruloseweight.Model.ModelPlanExercise;
import com.torreren.workout.ruloseweight.Model.ModelPlanSubCat;
import com.torreren.workout.ruloseweight.Model.ModelProgress;
import com.torreren.workout.ruloseweight.Model.ModelVoiceLanguage;
import com.torreren.workout.ruloseweight.Model.ModelplanProgress;
import com.torreren.workout.ruloseweight.Model.ReminderModel;
import com.torreren.workout.ruloseweight.Model.WeightDateModel;
import com.torreren.workout.ruloseweight.Model.WeightPlanDateModel;
import com.torreren.workout.ruloseweight.VoiceLanguageData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataManager {
    /**
     * Created lazily by getInstance from the first Context it receives; later calls return this
     * object and ignore their own context.
     */
    public static DataManager managerObj;
    /**
     * Supplies the handle for openDb() and for every method that reopens the database itself, such
     * as the custom-workout calls.
     */
    DataHelper dataHelper;
    /**
     * A second, separate DataHelper over the same context; only open() takes its handle from this
     * one.
     */
    SQLiteOpenHelper helper;
    /**
     * Handle used by every query. Whichever of open(), openDb() or a self-opening method ran last
     * decides which helper's connection it is, and close() closes only that one.
     */
    SQLiteDatabase database;


    /**
     * Builds both helpers but opens nothing, so a query run before any open call has no database
     * to use.
     */
    public DataManager(Context context) {
        helper = new DataHelper(context);
        dataHelper = new DataHelper(context);
    }

    /**
     * Returns the shared instance; the first call fixes which context the helpers were built with
     * for the rest of the process.
     */
    public static DataManager getInstance(Context context) {

        if (managerObj == null) {
            managerObj = new DataManager(context);
        }
        return managerObj;
    }

    /**
     * Gives the suffix appended to localized column names: empty for en_US, otherwise an
     * underscore plus the language code, so a code of fr_FR turns plan_name into plan_name_fr_FR
     * and day into day_fr_FR.
     */
    public static String getDbLangVal(Context context) {
        ModelVoiceLanguage modelVoiceLanguage = VoiceLanguageData.getVoiceLangByPos(Constants.getSelectedVoicelang(context));

        return !modelVoiceLanguage.languageCode.equals("en_US") ? "_" + modelVoiceLanguage.languageCode : "";
    }

    /**
     * Stores the writable handle from dataHelper in database and returns it; the category loaders
     * call this before they query.
     */
    public SQLiteDatabase openDb() {
        database = dataHelper.getWritableDatabase();
        return database;
    }

    /**
     * Same as openDb() except that the handle comes from the helper field, a different DataHelper
     * object.
     */
    public SQLiteDatabase open() {
        database = helper.getWritableDatabase();
        return database;
    }

    /**
     * The field is not cleared after closing, so open() or openDb() has to run again before the
     * next query that uses database directly.
     */
    public void close() {
        if (this.database != null) {
            this.database.close();
        }

    }


    /**
     * Matches on the exact date string, so the caller must pass the same format that was stored.
     */
    public List<WeightDateModel> getweightAndDate(String date) {
        String query = "SELECT * FROM tbl_weight_date WHERE date=?";
        // The date goes in as a bound argument, so its text is compared literally rather than
        // parsed into the SQL.
        Cursor cursor = database.rawQuery(query, new String[]{date});
        List<WeightDateModel> getweightAndDate = new ArrayList<>();
        // The count check and moveToFirst together leave the list empty when no row matches; the
        // same pattern is repeated by the other readers below.
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    WeightDateModel weightandDate = new WeightDateModel();
                    weightandDate.id = cursor.getInt(cursor.getColumnIndex("id"));
                    weightandDate.weight = cursor.getFloat(cursor.getColumnIndex("weight"));
                    weightandDate.date = cursor.getString(cursor.getColumnIndex("date"));
                    getweightAndDate.add(weightandDate);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return getweightAndDate;
    }

    /**
     * Clears history, day progress, training plan and weight log tables in that order. Reminders,
     * the plan-side tables and custom workouts are kept.
     */
    public void resetdatas() {

        try {

            String query = "DELETE FROM tbl_history";
            String query1 = "DELETE FROM tbl_progress";
            String query2 = "DELETE FROM tbl_training_plan";
            String query3 = "DELETE FROM tbl_weight_date";
            // The four statements run without a transaction, so an SQLException stops at the
            // failing one and the tables deleted before it stay empty.
            database.execSQL(query);
            database.execSQL(query1);
            database.execSQL(query2);
            database.execSQL(query3);

        } catch (SQLException e) {
            e.printStackTrace();

        }

    }

    /**
     * Removes every reminder at once; deleteReminder removes a single one by id.
     */
    public void deleteReminderData() {
        try {

            String query = "DELETE FROM tbl_reminder";
            database.execSQL(query);
        } catch (SQLException e) {
            e.printStackTrace();

        }

    }


    /**
     * Returns the plan's exercise rows for one day in the order SQLite yields them; swipeData
     * changes what that order shows by swapping row contents.
     */
    public List<ModelExercise> getAllExerciseByPlanAndDay(int planID, int day) {
        String query = "SELECT * FROM tbl_exercise_list WHERE plan_id=" + planID + " AND day=" + day;
        Cursor cursor = database.rawQuery(query, null);
        List<ModelExercise> modelExerciseList = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ModelExercise modelExercise = new ModelExercise();
                    modelExercise.id = cursor.getInt(cursor.getColumnIndex("id"));
                    modelExercise.plan_id = cursor.getInt(cursor.getColumnIndex("plan_id"));
                    modelExercise.exercise_id = cursor.getInt(cursor.getColumnIndex("exercise_id"));
                    modelExercise.day = cursor.getInt(cursor.getColumnIndex("day"));
                    modelExercise.exercise_kcal = cursor.getInt(cursor.getColumnIndex("exercise_kcal"));
                    modelExercise.duration = cursor.getString(cursor.getColumnIndex("duration"));
                    modelExerciseList.add(modelExercise);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return modelExerciseList;
    }

    /**
     * When no row has the id, the returned model keeps its default field values instead of being
     * null, and swipeData writes such a model back as it is.
     */
    public ModelExercise getAllExerciseById(int id) {
        String query = "SELECT * FROM tbl_exercise_list WHERE id=" + id;
        Cursor cursor = database.rawQuery(query, null);
        ModelExercise modelExercise = new ModelExercise();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                // Each pass overwrites the same object, so if several rows matched, the last one
                // read would win.
                do {

                    modelExercise.id = cursor.getInt(cursor.getColumnIndex("id"));
                    modelExercise.plan_id = cursor.getInt(cursor.getColumnIndex("plan_id"));
                    modelExercise.exercise_id = cursor.getInt(cursor.getColumnIndex("exercise_id"));
                    modelExercise.day = cursor.getInt(cursor.getColumnIndex("day"));
                    modelExercise.exercise_kcal = cursor.getInt(cursor.getColumnIndex("exercise_kcal"));
                    modelExercise.duration = cursor.getString(cursor.getColumnIndex("duration"));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return modelExercise;
    }

    /**
     * Reads every reminder; ison is read as text, so a boolean that insertReminder stored as 1
     * comes back as "1".
     */
    public List<ReminderModel> getReminderData() {
        String query = "SELECT * FROM tbl_reminder";
        Cursor cursor = database.rawQuery(query, null);
        List<ReminderModel> getReminderData = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ReminderModel ReminderTime = new ReminderModel();
                    ReminderTime.id = cursor.getInt(cursor.getColumnIndex("id"));
                    ReminderTime.time = cursor.getString(cursor.getColumnIndex("time"));
                    ReminderTime.repeat = cursor.getString(cursor.getColumnIndex("repeat"));
                    ReminderTime.ison = cursor.getString(cursor.getColumnIndex("ison"));
                    getReminderData.add(ReminderTime);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return getReminderData;
    }

    /**
     * Only the time column is read, one string per reminder in table order.
     */
    public List<String> getReminderTimeList() {
        String query = "SELECT time FROM tbl_reminder";
        Cursor cursor = database.rawQuery(query, null);
        List<String> getReminderData = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    getReminderData.add(cursor.getString(cursor.getColumnIndex("time")));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return getReminderData;
    }

    /**
     * ContentValues keeps is_on as a Boolean, which SQLite stores as 1 or 0.
     */
    public void insertReminder(String time, String repeat, boolean is_on) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("repeat", repeat);
        values.put("ison", is_on);
        database.insert("tbl_reminder", null, values);
    }


    public void updateIsON(int id, String isOn) {
        try {
            // isOn is placed into the SQL text without quotes, so it must be a bare literal such
            // as 1 or 0 to match what insertReminder stores.
            String query = "UPDATE tbl_reminder SET ison=" + isOn + " WHERE id=" + id;
            database.execSQL(query);


        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("db_err==", "" + e.getMessage());
        }


    }


    public void deleteReminder(int Currentid) {
        try {
            // Deleting an id that no longer exists changes nothing and raises no error.
            String query = "DELETE FROM tbl_reminder WHERE id=" + Currentid;
            database.execSQL(query);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("db_err==", "" + e.getMessage());
        }
    }

    public void deleteDateWeight(int id) {
        try {
            // Removes one weight entry by row id; addDateWeight uses this to drop older entries
            // for the same date.
            String query = "DELETE FROM tbl_weight_date WHERE id=" + id;
            database.execSQL(query);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("db_err==", "" + e.getMessage());
        }
    }

    public void deleteplanDateWeight(int id) {
        try {
            // Plan-side twin of deleteDateWeight, working on the plan weight table.
            String query = "DELETE FROM tbl_plan_weight_date WHERE id=" + id;
            database.execSQL(query);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("db_err==", "" + e.getMessage());
        }
    }

    /**
     * Keeps one entry per date: every stored row whose date equals the new one is deleted before
     * the new weight is inserted. With 70.5 stored for a date, adding 69.8 for that date leaves
     * only 69.8.
     */
    public void addDateWeight(float weight, String date) {
        List<WeightDateModel> modeldate = new ArrayList<>();

        // The list is read once before any deletion, so removed rows stay in it and the size
        // logged below still counts them.
        modeldate = getAllweightAndDate();
        for (int i = 0; i < modeldate.size(); i++) {
            Log.e("dateorweight==", "" + modeldate.get(i).date);
            Log.e("dateorweight1==", "" + modeldate.get(i).weight);
            // Exact text comparison: the same day written in another format counts as a new date
            // and its old row stays.
            if (modeldate.get(i).date.equals(date)) {

                deleteDateWeight(modeldate.get(i).id);

            }


        }
        Log.e("afterdeletesize==", "" + modeldate.size());


        try {


            ContentValues cv = new ContentValues();
            cv.put("weight", weight);
            cv.put("date", date);
            // A failed insert returns -1 rather than throwing, so the catch only sees other
            // errors.
            database.insert("tbl_weight_date", null, cv);

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("db_errr=", "" + ex.getMessage());
        }

    }

    /**
     * Same replace-then-insert flow as addDateWeight, applied to the plan weight table through the
     * plan-side reader and delete method.
     */
    public void addplanDateWeight(float weight, String date) {
        List<WeightPlanDateModel> modelplandate = new ArrayList<>();

        modelplandate = getAllplanweightAndDate();
        for (int i = 0; i < modelplandate.size(); i++) {
            Log.e("dateorweight==", "" + modelplandate.get(i).date);
            Log.e("dateorweight1==", "" + modelplandate.get(i).weight);
            if (modelplandate.get(i).date.equals(date)) {

                deleteplanDateWeight(modelplandate.get(i).id);

            }


        }
        Log.e("afterdeletesize==", "" + modelplandate.size());


        try {


            ContentValues cv = new ContentValues();
            cv.put("weight", weight);
            cv.put("date", date);
            database.insert("tbl_plan_weight_date", null, cv);

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("db_errr=", "" + ex.getMessage());
        }

    }


    /**
     * Returns every weight entry in table order; addDateWeight reads it to find rows with the same
     * date.
     */
    public List<WeightDateModel> getAllweightAndDate() {
        String query = "SELECT * FROM tbl_weight_date";
        Cursor cursor = database.rawQuery(query, null);
        List<WeightDateModel> getweightAndDate = new ArrayList<>();

        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    WeightDateModel weightandDate = new WeightDateModel();
                    weightandDate.id = cursor.getInt(cursor.getColumnIndex("id"));
                    weightandDate.weight = cursor.getFloat(cursor.getColumnIndex("weight"));
                    weightandDate.date = cursor.getString(cursor.getColumnIndex("date"));
                    getweightAndDate.add(weightandDate);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return getweightAndDate;
    }

    /**
     * Plan-side twin of getAllweightAndDate, filling WeightPlanDateModel objects from the plan
     * weight table.
     */
    public List<WeightPlanDateModel> getAllplanweightAndDate() {
        String query = "SELECT * FROM tbl_plan_weight_date";
        Cursor cursor = database.rawQuery(query, null);
        List<WeightPlanDateModel> getweightAndDate = new ArrayList<>();

        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    WeightPlanDateModel weightandDate = new WeightPlanDateModel();
                    weightandDate.id = cursor.getInt(cursor.getColumnIndex("id"));
                    weightandDate.weight = cursor.getInt(cursor.getColumnIndex("weight"));
                    weightandDate.date = cursor.getString(cursor.getColumnIndex("date"));
                    getweightAndDate.add(weightandDate);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return getweightAndDate;
    }

    public List<String> getHistoryDatesList() {
        // DISTINCT gives one entry per date however many workouts were logged on it.
        String query = "SELECT DISTINCT date FROM tbl_history ";
        Cursor cursor = database.rawQuery(query, null);
        List<String> getHistoryData = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    getHistoryData.add(cursor.getString(cursor.getColumnIndex("date")));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return getHistoryData;
    }


    /**
     * Picks name and detail columns by the selected voice language: en_US reads the base columns,
     * any other code reads columns named with that code appended, e.g. exercise_name_fr_FR. Image
     * and video always come from the shared columns. It uses database as found, so an open call
     * must come first.
     */
    public ModelExerciseDetail getExerciseById(int exercise_id, Context context) {

        Log.e("get_pos==", "--" + Constants.getSelectedVoicelang(context));
        String dbLangVal;
        ModelVoiceLanguage modelVoiceLanguage = VoiceLanguageData.getVoiceLangByPos(Constants.getSelectedVoicelang(context));
        // The raw language code is used here rather than getDbLangVal, so the underscore is added
        // below when the column names are built.
        dbLangVal = modelVoiceLanguage.languageCode;

        String query = "SELECT * FROM tbl_exercise_detail WHERE exercise_id=" + exercise_id;
        Cursor cursor = database.rawQuery(query, null);
        ModelExerciseDetail model_exercise_detail = new ModelExerciseDetail();

        // With no matching row the model keeps its default values; with several, the last row read
        // wins.
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    model_exercise_detail.exercise_id = cursor.getInt(cursor.getColumnIndex("exercise_id"));
                    if (dbLangVal.equals("en_US")) {
                        model_exercise_detail.exercise_name = cursor.getString(cursor.getColumnIndex("exercise_name"));
                        model_exercise_detail.exercise_detail = cursor.getString(cursor.getColumnIndex("exercise_detail"));
                    } else {
                        String exercise_name_dbvalue = "exercise_name_" + dbLangVal;
                        String exercise_detail_dbvalue = "exercise_detail_" + dbLangVal;
                        Log.e("getcolummn===","--"+exercise_name_dbvalue+"---"+exercise_detail_dbvalue);

                        // fall back to the default columns when the localized ones are missing
                        try {
                            model_exercise_detail.exercise_name = cursor.getString(cursor.getColumnIndex(exercise_name_dbvalue));
                            model_exercise_detail.exercise_detail = cursor.getString(cursor.getColumnIndex(exercise_detail_dbvalue));
                        } catch (Exception e) {
                            e.printStackTrace();
                            model_exercise_detail.exercise_name = cursor.getString(cursor.getColumnIndex("exercise_name"));
                            model_exercise_detail.exercise_detail = cursor.getString(cursor.getColumnIndex("exercise_detail"));
                        }
                    }
                    model_exercise_detail.exercise_img = cursor.getString(cursor.getColumnIndex("exercise_img"));
                    model_exercise_detail.exercise_video = cursor.getString(cursor.getColumnIndex("exercise_video"));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return model_exercise_detail;
    }

    /**
     * Returns as soon as any row matches.
     */
    public boolean isHistoryContain(int planId, int day) {
        String query = "SELECT * FROM tbl_history WHERE plan_id=" + planId + " AND day=" + day;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() != 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Reads every history row; duration is read back as text, so a duration of 95 stored by
     * inserthistory arrives as "95".
     */
    public List<ModelHistory> getAllHistory() {
        String query = "SELECT * FROM tbl_history";
        Cursor cursor = database.rawQuery(query, null);
        List<ModelHistory> modelHistoryList = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ModelHistory modelHistory = new ModelHistory();
                    modelHistory.id = cursor.getInt(cursor.getColumnIndex("id"));
                    modelHistory.plan_id = cursor.getInt(cursor.getColumnIndex("plan_id"));
                    modelHistory.day = cursor.getInt(cursor.getColumnIndex("day"));
                    modelHistory.duration = cursor.getString(cursor.getColumnIndex("duration"));
                    modelHistory.kcal = cursor.getInt(cursor.getColumnIndex("kcal"));
                    modelHistory.date = cursor.getString(cursor.getColumnIndex("date"));
                    modelHistory.start_time = cursor.getString(cursor.getColumnIndex("start_time"));
                    modelHistory.is_from_date = cursor.getString(cursor.getColumnIndex("is_from_date"));
                    modelHistoryList.add(modelHistory);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return modelHistoryList;
    }

    /**
     * Reads the plan history table, which inserthistoryplan writes without is_from_date, so that
     * field stays at the model's default.
     */
    public List<ModelHistory> getAllplanHistory() {
        String query = "SELECT * FROM tbl_plan_history";
        Cursor cursor = database.rawQuery(query, null);
        List<ModelHistory> modelHistoryList = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ModelHistory modelHistory = new ModelHistory();
                    modelHistory.id = cursor.getInt(cursor.getColumnIndex("id"));
                    modelHistory.plan_id = cursor.getInt(cursor.getColumnIndex("plan_id"));
                    modelHistory.day = cursor.getInt(cursor.getColumnIndex("day"));
                    modelHistory.duration = cursor.getString(cursor.getColumnIndex("duration"));
                    modelHistory.kcal = cursor.getInt(cursor.getColumnIndex("kcal"));
                    modelHistory.date = cursor.getString(cursor.getColumnIndex("date"));
                    modelHistory.start_time = cursor.getString(cursor.getColumnIndex("start_time"));
                    modelHistoryList.add(modelHistory);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return modelHistoryList;
    }


    /**
     * Returns the day's progress row with its JSON list of finished exercise ids. A model with
     * default values comes back when no row exists, which is why addExerciseCompleteHistory checks
     * isProgressContain first.
     */
    public ModelProgress getAllProgress(int planId, int day) {
        String query = "SELECT * FROM tbl_progress WHERE plan_id=" + planId + " AND day=" + day;
        Cursor cursor = database.rawQuery(query, null);
        ModelProgress modelProgress = new ModelProgress();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    modelProgress.id = cursor.getInt(cursor.getColumnIndex("id"));
                    modelProgress.day = cursor.getInt(cursor.getColumnIndex("day"));
                    modelProgress.plan_id = cursor.getInt(cursor.getColumnIndex("plan_id"));
                    modelProgress.exercise = cursor.getString(cursor.getColumnIndex("exercise"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        return modelProgress;
    }


    /**
     * The count is the number of exercise rows for the day.
     */
    public int getTotalExerciseCount(int planId, int day) {
        String query = "SELECT * FROM tbl_exercise_list WHERE plan_id=" + planId + " AND day=" + day;
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }


    /**
     * Adds up exercise_kcal over the day's rows; rows of 10, 15 and 20 give 45, and a day with no
     * rows gives 0.
     */
    public int getTotalCalCount(int planId, int day) {
        String query = "SELECT exercise_kcal FROM tbl_exercise_list WHERE plan_id=" + planId + " AND day=" + day;
        Cursor cursor = database.rawQuery(query, null);
        int totalCal = 0;
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    totalCal += cursor.getInt(cursor.getColumnIndex("exercise_kcal"));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return totalCal;
    }


    /**
     * A day counts as a rest day when it has at most one exercise row, so an empty day and a day
     * with a single entry both return true, while two or more rows return false.
     */
    public boolean checkIsRest(int planId, int day) {
        String query = "SELECT * FROM tbl_exercise_list WHERE plan_id=" + planId + " AND day=" + day;
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count <= 1;
    }


    /**
     * Collects the distinct completed days for the plan and returns the one read last, found by
     * reversing the list and taking its head; days read as 1, 2, 3 give 3. A plan with no history
     * gives 0.
     */
    public int getLastCompleteDayFromHistory(int planId) {
        String query = "SELECT DISTINCT day FROM tbl_history WHERE plan_id=" + planId;
        Cursor cursor = database.rawQuery(query, null);
        List<Integer> modelHistoryList = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    modelHistoryList.add(cursor.getInt(cursor.getColumnIndex("day")));
                } while (cursor.moveToNext());
                // The cursor is closed on this early return as well as on the fall-through path
                // below.
                Collections.reverse(modelHistoryList);
                cursor.close();
                return modelHistoryList.get(0);
            }
        }
        cursor.close();
        return 0;
    }


    /**
     * Only the first matching row is used; a day with no stored time gives "00:00".
     */
    public String getTimeByDay(int planId, int day) {
        String query = "SELECT * FROM tbl_day_time WHERE plan_id=" + planId + " AND day=" + day;
        Cursor cursor = database.rawQuery(query, null);
        String time = "00:00";
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                time = cursor.getString(cursor.getColumnIndex("duration"));

            }
        }
        cursor.close();
        return time;
    }


    /**
     * Counts distinct completed days, so history days 1, 1 and 2 give 2 because repeating a day
     * does not count twice.
     */
    public int getCompleteDayFromHistory(int planId) {

        String query = "SELECT DISTINCT day FROM tbl_history WHERE plan_id=" + planId;
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Takes day before planId, the reverse of getAllProgress and deleteProgress, so arguments must
     * be swapped when moving between them.
     */
    public boolean isProgressContain(int day, int planId) {
        String query = "SELECT * FROM tbl_progress WHERE plan_id=" + planId + " AND day=" + day;
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count != 0;
    }

    /**
     * Removes the day's progress row, which also empties its finished-exercise list; the next
     * addExerciseCompleteHistory call then inserts a new row.
     */
    public void deleteProgress(int plan_id, int day) {
        try {
            String query = "DELETE FROM tbl_progress WHERE plan_id=" + plan_id + " AND day=" + day;
            database.execSQL(query);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("db_err==", "" + e.getMessage());
        }
    }

    /**
     * Plan-side twin of deleteProgress for the plan progress table.
     */
    public void deleteplanProgress(int plan_id, int day) {
        try {
            String query = "DELETE FROM tbl_plan_progress WHERE plan_id=" + plan_id + " AND day=" + day;
            database.execSQL(query);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("db_err==", "" + e.getMessage());
        }
    }


    /**
     * Adds one history row per call, so finishing the same day twice gives two rows, while the
     * distinct-day queries above still count it once.
     */
    public void inserthistory(long duration, String time, int kcal, String date, int plan_id, int day, String isfromDate) {

        ContentValues values = new ContentValues();
        values.put("duration", duration);

        values.put("start_time", time);
        values.put("kcal", kcal);
        values.put("date", date);
        values.put("plan_id", plan_id);
        values.put("day", day);
        values.put("is_from_date", isfromDate);
        database.insert("tbl_history", null, values);
    }

    /**
     * Writes the same columns to the same table as inserthistory; the two differ only in name.
     */
    public void inserthistoryfromdate(long duration, String time, int kcal, String date, int plan_id, int day, String isfromDate) {

        ContentValues values = new ContentValues();
        values.put("duration", duration);

        values.put("start_time", time);
        values.put("kcal", kcal);
        values.put("date", date);
        values.put("plan_id", plan_id);
        values.put("day", day);
        values.put("is_from_date", isfromDate);
        database.insert("tbl_history", null, values);
    }

    /**
     * Like inserthistory but for the plan history table and without an is_from_date value.
     */
    public void insertplanhistory(long duration, String time, int kcal, String date, int plan_id, int day) {

        ContentValues values = new ContentValues();
        values.put("duration", duration);
        values.put("start_time", time);
        values.put("kcal", kcal);
        values.put("date", date);
        values.put("plan_id", plan_id);
        values.put("day", day);
        database.insert("tbl_plan_history", null, values);
    }


    /**
     * Records one finished exercise in the day's progress row. The stored JSON list is read, the
     * id is added if absent, and the list is written back. With "[4,7]" stored, id 9 gives
     * "[4,7,9]", while id 7 leaves "[4,7]" and still rewrites it. Without a row, a new one is
     * inserted holding just the id.
     */
    public void addExerciseCompleteHistory(int exercise_id, int day, int plan_id) {
        List<Integer> exerciseList = new ArrayList<>();
        Gson gson = new Gson();
        boolean isHistoryContain = false;
        ModelProgress modelProgress = null;
        if (isProgressContain(day, plan_id)) {
            isHistoryContain = true;
            modelProgress = getAllProgress(plan_id, day);
            if (!TextUtils.isEmpty(modelProgress.exercise)) {
                // The TypeToken makes Gson build Integers; read as a plain List, numbers would
                // come back as Doubles and the contains check below would never match an int id.
                exerciseList.addAll(gson.fromJson(modelProgress.exercise, new TypeToken<List<Integer>>() {
                }.getType()));
            }
        }
        // The contains check keeps each exercise id at most once in the list.
        if (!exerciseList.contains(exercise_id)) {
            exerciseList.add(exercise_id);
        }

        ContentValues values = new ContentValues();
        values.put("exercise", gson.toJson(exerciseList));

        // The update matches the existing row by its own id and changes only the exercise column;
        // the insert branch also has to supply day and plan_id because the row is new.
        if (isHistoryContain) {
            Log.e("is_add===", "true");
            String whereClause = "id =" + modelProgress.id;
            database.update("tbl_progress", values, whereClause, null);
        } else {
            Log.e("is_add===", "false");
            values.put("day", day);
            values.put("plan_id", plan_id);
            database.insert("tbl_progress", null, values);
        }
    }

    /**
     * Swaps the contents of two plan exercise rows while their ids stay put: if row 10 holds
     * exercise 3 and row 11 holds exercise 5, afterwards row 10 holds 5 and row 11 holds 3. An
     * exception is only printed.
     */
    public void swipeplanData(int currentId, int nextId) {
        try {
            ModelPlanExercise model1 = getAllplanExerciseById(currentId);
            ModelPlanExercise model2 = getAllplanExerciseById(nextId);
            List<ModelPlanExercise> mModelList = new ArrayList<>();
            List<Integer> idList = new ArrayList<>();
            idList.add(currentId);
            idList.add(nextId);
            mModelList.add(model2);
            mModelList.add(model1);
            // Index 0 writes model2 into currentId's row and index 1 writes model1 into nextId's
            // row. Both models are read before either update, so the second write does not see the
            // first.
            for (int i = 0; i < mModelList.size(); i++) {
                ContentValues values = new ContentValues();

                ModelPlanExercise modelPlanExercise = mModelList.get(i);
                values.put("day", modelPlanExercise.day);
                values.put("duration", modelPlanExercise.duration);
                values.put("exercise_id", modelPlanExercise.exercise_id);
                values.put("exercise_kcal", modelPlanExercise.exercise_kcal);
                values.put("plan_id", modelPlanExercise.plan_id);
                String where = "id=" + idList.get(i);

                database.update("tbl_plan_list", values, where, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same swap as swipeplanData for the daily exercise table. If either id has no row, the
     * default-valued model from getAllExerciseById is written into the other row.
     */
    public void swipeData(int currentId, int nextId) {
        try {
            ModelExercise model1 = getAllExerciseById(currentId);
            ModelExercise model2 = getAllExerciseById(nextId);
            List<ModelExercise> mModelList = new ArrayList<>();
            List<Integer> idList = new ArrayList<>();
            idList.add(currentId);
            idList.add(nextId);
            mModelList.add(model2);
            mModelList.add(model1);
            for (int i = 0; i < mModelList.size(); i++) {
                ContentValues values = new ContentValues();

                ModelExercise modelDailyExercise = mModelList.get(i);
                values.put("day", modelDailyExercise.day);
                values.put("duration", modelDailyExercise.duration);
                values.put("exercise_id", modelDailyExercise.exercise_id);
                values.put("exercise_kcal", modelDailyExercise.exercise_kcal);
                values.put("plan_id", modelDailyExercise.plan_id);
                String where = "id=" + idList.get(i);
                database.update("tbl_exercise_list", values, where, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the database itself, so it works without an earlier open call, and reads the plan name
     * from the column matching the selected language suffix.
     */
    public List<ModelPlanCat> getAllPlanMainCat(Context context) {
        String dbLangVal = getDbLangVal(context);

        openDb();
        String query = "SELECT * FROM tbl_cat_plan";
        Cursor cursor = database.rawQuery(query, null);
        List<ModelPlanCat> modelList = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ModelPlanCat model = new ModelPlanCat();
                    model.plan_id = cursor.getInt(cursor.getColumnIndex("plan_id"));
                    model.plan_name = cursor.getString(cursor.getColumnIndex("plan_name" + dbLangVal));

                    modelList.add(model);
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return modelList;
    }


    /**
     * Also opens the database itself. Only the day label comes from a localized column; duration
     * and images are shared by all languages.
     */
    public List<ModelPlanSubCat> getAllPlanSubCat(int planID, Context context) {

        String dbLangVal = getDbLangVal(context);

        openDb();
        String query = "SELECT * FROM tbl_sub_cat_plan WHERE plan_id=" + planID;
        Cursor cursor = database.rawQuery(query, null);
        List<ModelPlanSubCat> modelList = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ModelPlanSubCat model = new ModelPlanSubCat();
                    model.id = cursor.getInt(cursor.getColumnIndex("id"));
                    model.plan_id = cursor.getInt(cursor.getColumnIndex("plan_id"));
                    model.day = cursor.getString(cursor.getColumnIndex("day" + dbLangVal));
                    model.duration = cursor.getString(cursor.getColumnIndex("duration"));
                    model.images = cursor.getString(cursor.getColumnIndex("images"));
                    modelList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return modelList;
    }


    /**
     * Plan-side twin of getTotalExerciseCount, counting the day's rows in the plan list table.
     */
    public int getTotalplanExerciseCount(int planId, int day) {
        String query = "SELECT * FROM tbl_plan_list WHERE plan_id=" + planId + " AND day=" + day;
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Same as getTimeByDay for the plan day-time table, with "00:00" when no row exists.
     */
    public String getplanTimeByDay(int planId, int day) {
        String query = "SELECT * FROM tbl_plan_day_time WHERE plan_id=" + planId + " AND day=" + day;
        Cursor cursor = database.rawQuery(query, null);
        String time = "00:00";
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                time = cursor.getString(cursor.getColumnIndex("duration"));

            }
        }
        cursor.close();
        return time;
    }

    /**
     * Plan-side twin of getAllExerciseByPlanAndDay; swipeplanData changes the order it shows.
     */
    public List<ModelPlanExercise> getAllplanExerciseByPlanAndDay(int planID, int day) {
        String query = "SELECT * FROM tbl_plan_list WHERE plan_id=" + planID + " AND day=" + day;
        Cursor cursor = database.rawQuery(query, null);
        List<ModelPlanExercise> modelDailyExerciseList = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ModelPlanExercise modelDailyExercise = new ModelPlanExercise();
                    modelDailyExercise.id = cursor.getInt(cursor.getColumnIndex("id"));
                    modelDailyExercise.plan_id = cursor.getInt(cursor.getColumnIndex("plan_id"));
                    modelDailyExercise.exercise_id = cursor.getInt(cursor.getColumnIndex("exercise_id"));
                    modelDailyExercise.day = cursor.getInt(cursor.getColumnIndex("day"));
                    modelDailyExercise.exercise_kcal = cursor.getInt(cursor.getColumnIndex("exercise_kcal"));
                    modelDailyExercise.duration = cursor.getString(cursor.getColumnIndex("duration"));
                    modelDailyExerciseList.add(modelDailyExercise);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return modelDailyExerciseList;
    }


    /**
     * Sums exercise_kcal for the plan list day the same way getTotalCalCount does, giving 0 for an
     * empty day.
     */
    public int getTotalplanCalCount(int planId, int day) {
        String query = "SELECT exercise_kcal FROM tbl_plan_list WHERE plan_id=" + planId + " AND day=" + day;
        Cursor cursor = database.rawQuery(query, null);
        int totalCal = 0;
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    totalCal += cursor.getInt(cursor.getColumnIndex("exercise_kcal"));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return totalCal;
    }

    /**
     * Returns the plan progress row, or a model with default values when none exists.
     */
    public ModelplanProgress getAllplanProgress(int planId, int day) {
        String query = "SELECT * FROM tbl_plan_progress WHERE plan_id=" + planId + " AND day=" + day;
        Cursor cursor = database.rawQuery(query, null);
        ModelplanProgress modelProgress = new ModelplanProgress();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    modelProgress.id = cursor.getInt(cursor.getColumnIndex("id"));
                    modelProgress.day = cursor.getInt(cursor.getColumnIndex("day"));
                    modelProgress.plan_id = cursor.getInt(cursor.getColumnIndex("plan_id"));
                    modelProgress.exercise = cursor.getString(cursor.getColumnIndex("exercise"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return modelProgress;
    }

    /**
     * Takes day before planId, like isProgressContain and unlike getAllplanProgress.
     */
    public boolean isProgressplanContain(int day, int planId) {
        String query = "SELECT * FROM tbl_plan_progress WHERE plan_id=" + planId + " AND day=" + day;
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count != 0;
    }


    /**
     * Plan-side twin of addExerciseCompleteHistory: the JSON id list in the plan progress row
     * gains the id once, with an update when the row exists and an insert otherwise.
     */
    public void addExerciseplanCompleteHistory(int exercise_id, int day, int plan_id) {
        List<Integer> exerciseList = new ArrayList<>();
        Gson gson = new Gson();
        boolean isHistoryContain = false;
        ModelplanProgress modelplanProgress = null;
        if (isProgressplanContain(day, plan_id)) {
            isHistoryContain = true;
            modelplanProgress = getAllplanProgress(plan_id, day);
            if (!TextUtils.isEmpty(modelplanProgress.exercise)) {
                exerciseList.addAll(gson.fromJson(modelplanProgress.exercise, new TypeToken<List<Integer>>() {
                }.getType()));
            }
        }
        if (!exerciseList.contains(exercise_id)) {
            exerciseList.add(exercise_id);
        }

        ContentValues values = new ContentValues();
        values.put("exercise", gson.toJson(exerciseList));

        if (isHistoryContain) {
            Log.e("is_add===", "true");
            String whereClause = "id =" + modelplanProgress.id;
            database.update("tbl_plan_progress", values, whereClause, null);
        } else {
            Log.e("is_add===", "false");
            values.put("day", day);
            values.put("plan_id", plan_id);
            database.insert("tbl_plan_progress", null, values);
        }
    }

    /**
     * Returns a model with default values when the id has no row, and swipeplanData writes such a
     * model back as it is.
     */
    public ModelPlanExercise getAllplanExerciseById(int id) {
        String query = "SELECT * FROM tbl_plan_list WHERE id=" + id;
        Cursor cursor = database.rawQuery(query, null);
        ModelPlanExercise modelExercise = new ModelPlanExercise();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    modelExercise.id = cursor.getInt(cursor.getColumnIndex("id"));
                    modelExercise.plan_id = cursor.getInt(cursor.getColumnIndex("plan_id"));
                    modelExercise.exercise_id = cursor.getInt(cursor.getColumnIndex("exercise_id"));
                    modelExercise.day = cursor.getInt(cursor.getColumnIndex("day"));
                    modelExercise.exercise_kcal = cursor.getInt(cursor.getColumnIndex("exercise_kcal"));
                    modelExercise.duration = cursor.getString(cursor.getColumnIndex("duration"));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return modelExercise;
    }


    /**
     * Looks the row up by its own id.
     */
    public ModelCustomExerciseRest getRestByRestIds(int id) {
        // Reopens through dataHelper and replaces the shared handle, so calls made afterwards use
        // this connection until another open.
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;
        String query = "SELECT * FROM tbl_custom_exercise_duration WHERE id=" + id;
        Cursor cursor = database.rawQuery(query, null);
        ModelCustomExerciseRest Model = new ModelCustomExerciseRest();

        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Model.id = cursor.getInt(cursor.getColumnIndex("id"));
                    Model.exercise_id = cursor.getInt(cursor.getColumnIndex("exercise_id"));
                    Model.duration = cursor.getString(cursor.getColumnIndex("duration"));
                    Model.workout_id = cursor.getInt(cursor.getColumnIndex("workout_id"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return Model;
    }


    /**
     * Inserts a custom workout with title and description and returns its new row id widened to a
     * double, or -1 if the insert fails. The exercise and duration columns of that row are set by
     * addSelectedExerciseById and updateRestTime.
     */
    public double addDailyWorkoutData(String title, String description) {

        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;

        ContentValues cv = new ContentValues();
        cv.put("title", title);
        cv.put("description", description);

        double id = database.insert("tbl_custom_workout", null, cv);
        return id;

    }

    /**
     * Matches on both exercise and workout. With several rows the last one read wins.
     */
    public ModelCustomExerciseRest getRestByExercise(int exercise_id, int workout_id) {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;
        String query = "SELECT * FROM tbl_custom_exercise_duration WHERE exercise_id=" + exercise_id + " AND workout_id=" + workout_id;
        Cursor cursor = database.rawQuery(query, null);
        ModelCustomExerciseRest Model = new ModelCustomExerciseRest();

        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Model.id = cursor.getInt(cursor.getColumnIndex("id"));
                    Model.exercise_id = cursor.getInt(cursor.getColumnIndex("exercise_id"));
                    Model.duration = cursor.getString(cursor.getColumnIndex("duration"));
                    Model.workout_id = cursor.getInt(cursor.getColumnIndex("workout_id"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return Model;
    }


    /**
     * Updates every duration row with that exercise and workout pair, so duplicate rows all get
     * the new value.
     */
    public void updateWorkoutRestData(int rest, int exercise_id, int workout_id) {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;

        String whereClause = "exercise_id=" + exercise_id + " AND workout_id=" + workout_id;

        ContentValues values = new ContentValues();
        values.put("duration", rest);
        database.update("tbl_custom_exercise_duration", values, whereClause, null);
    }

    /**
     * Deletes one duration row by its own id.
     */
    public void deleteRestDataById(int id) {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;
        String query = "DELETE FROM tbl_custom_exercise_duration WHERE id=" + id;
        database.execSQL(query);
    }

    /**
     * Runs the same statement as deleteRestDataById.
     */
    public void deletecustomDataById(int id) {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;
        String query = "DELETE FROM tbl_custom_exercise_duration WHERE id=" + id;
        database.execSQL(query);
    }

    /**
     * Deletes the exercise's duration rows in every workout, since workout_id is not part of the
     * condition.
     */
    public void deleteRestDataByExercise(int exercise_id) {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;
        String query = "DELETE FROM tbl_custom_exercise_duration WHERE exercise_id=" + exercise_id;
        database.execSQL(query);
    }

    /**
     * Stores the caller's string as is in the workout's exercise column; swipeExerciseData writes
     * the same column as a Gson JSON list.
     */
    public void addSelectedExerciseById(int exerciseCurrentId, String update_exercise) {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;
        String whereClause = "id=" + exerciseCurrentId;
        ContentValues values = new ContentValues();
        values.put("exercise", update_exercise);
        database.update("tbl_custom_workout", values, whereClause, null);
    }

    /**
     * Deletes the workout and its duration rows (matched on workout_id). SQL errors here are
     * swallowed without logging.
     */
    public void deleteSelectedWorkout(int workoutId) {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;
        try {
            // The workout row goes first; if this statement fails, the catch also skips the
            // duration rows.
            String query = "DELETE FROM tbl_custom_workout WHERE id=" + workoutId;
            database.execSQL(query);
            String query1 = "DELETE FROM tbl_custom_exercise_duration WHERE workout_id=" + workoutId;
            database.execSQL(query1);
        } catch (SQLException e) {
        }
    }


    /**
     * The id matches a custom workout row, despite the parameter name.
     */
    public void updateTitle(int exercise_id, String title) {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;

        String whereClause = "id=" + exercise_id;
        ContentValues values = new ContentValues();
        values.put("title", title);

        database.update("tbl_custom_workout", values, whereClause, null);
    }

    /**
     * Writes the workout-level duration on the custom workout row, not on its per-exercise
     * duration rows.
     */
    public void updateRestTime(int exercise_id, int rst) {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;

        String whereClause = "id=" + exercise_id;
        ContentValues values = new ContentValues();
        values.put("duration", rst);

        database.update("tbl_custom_workout", values, whereClause, null);

    }

    /**
     * Changes one duration row by its own id, unlike updateWorkoutRestData, which matches the
     * exercise and workout pair.
     */
    public void updateRestData(int id, int rest) {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;

        ContentValues cv = new ContentValues();
        String whereClause = "id=" + id;
        cv.put("duration", rest);

        database.update("tbl_custom_exercise_duration", cv, whereClause, null);
    }

    /**
     * Rewrites both the exercise and the duration of one duration row chosen by its id; the
     * duration is stored as the given text.
     */
    public void updateRestDataid(int id,int id1, String rest) {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;

        ContentValues cv = new ContentValues();
        String whereClause = "id=" + id;
        cv.put("exercise_id", id1);
        cv.put("duration", rest);


        database.update("tbl_custom_exercise_duration",cv, whereClause, null);

    }


    /**
     * Reads only the base-language columns and no video, unlike getExerciseById, which picks
     * localized columns and the video.
     */
    public ModelExerciseDetail getExerciseDetailById(int exercise_id) {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;
        String query = "SELECT * FROM tbl_exercise_detail WHERE exercise_id=" + exercise_id;
        Cursor cursor = database.rawQuery(query, null);
        ModelExerciseDetail sevhealthData = new ModelExerciseDetail();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    sevhealthData.exercise_id = cursor.getInt(cursor.getColumnIndex("exercise_id"));
                    sevhealthData.exercise_detail = cursor.getString(cursor.getColumnIndex("exercise_detail"));
                    sevhealthData.exercise_img = cursor.getString(cursor.getColumnIndex("exercise_img"));
                    sevhealthData.exercise_name = cursor.getString(cursor.getColumnIndex("exercise_name"));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return sevhealthData;
    }

    /**
     * Each call inserts a new row, so adding the same pair twice gives two rows; getRestByExercise
     * then returns the one read last, and getRestByExerciselist returns both.
     */
    public void addRestData(int exercise_id, int rest, int workout_id) {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;
        ContentValues cv = new ContentValues();
        cv.put("exercise_id", exercise_id);
        cv.put("duration", rest);
        cv.put("workout_id", workout_id);

        database.insert("tbl_custom_exercise_duration", null, cv);
    }


    /**
     * Lists every exercise with base-language name and detail; the video is not read.
     */
    public List<ModelExerciseDetail> getAllExercise() {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;
        String query = "SELECT * FROM tbl_exercise_detail";
        Cursor cursor = database.rawQuery(query, null);
        List<ModelExerciseDetail> mModelList = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {

                    ModelExerciseDetail model = new ModelExerciseDetail();
                    model.exercise_id = cursor.getInt(cursor.getColumnIndex("exercise_id"));
                    model.exercise_detail = cursor.getString(cursor.getColumnIndex("exercise_detail"));
                    model.exercise_name = cursor.getString(cursor.getColumnIndex("exercise_name"));
                    model.exercise_img = cursor.getString(cursor.getColumnIndex("exercise_img"));
                    mModelList.add(model);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return mModelList;
    }


    /**
     * List form of getRestByExercise that keeps every row for the pair instead of the last one.
     */
    public List<ModelCustomExerciseRest> getRestByExerciselist(int exercise_id, int workout_id) {

        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;
        String query = "SELECT * FROM tbl_custom_exercise_duration WHERE exercise_id=" + exercise_id + " AND workout_id=" + workout_id;
        Cursor cursor = database.rawQuery(query, null);
        List<ModelCustomExerciseRest> exerciserestlist = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ModelCustomExerciseRest eResModel = new ModelCustomExerciseRest();
                    eResModel.id = cursor.getInt(cursor.getColumnIndex("id"));
                    eResModel.exercise_id = cursor.getInt(cursor.getColumnIndex("exercise_id"));
                    eResModel.duration = cursor.getString(cursor.getColumnIndex("duration"));
                    eResModel.workout_id = cursor.getInt(cursor.getColumnIndex("workout_id"));
                    exerciserestlist.add(eResModel);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return exerciserestlist;
    }


    /**
     * Returns the custom workout with that row id, or a model with default values when none
     * exists.
     */
    public ModelCustomExercise getCustomExerciseById(int exercise_id) {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;
        String query = "SELECT * FROM tbl_custom_workout WHERE id=" + exercise_id;
        Cursor cursor = database.rawQuery(query, null);
        ModelCustomExercise daiModel = new ModelCustomExercise();

        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    daiModel.exercise = cursor.getString(cursor.getColumnIndex("exercise"));
                    daiModel.id = cursor.getInt(cursor.getColumnIndex("id"));
                    daiModel.title = cursor.getString(cursor.getColumnIndex("title"));
                    daiModel.description = cursor.getString(cursor.getColumnIndex("description"));
                    daiModel.duration = cursor.getString(cursor.getColumnIndex("duration"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return daiModel;
    }

    /**
     * Reopens the database and lists every custom workout in table order.
     */
    public List<ModelCustomExercise> getAllDailyWorkouts() {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;
        String query = "SELECT * FROM tbl_custom_workout";
        Cursor cursor = database.rawQuery(query, null);
        List<ModelCustomExercise> getDailyWorkOutList = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ModelCustomExercise model = new ModelCustomExercise();
                    model.id = cursor.getInt(cursor.getColumnIndex("id"));
                    model.title = cursor.getString(cursor.getColumnIndex("title"));
                    model.description = cursor.getString(cursor.getColumnIndex("description"));
                    model.exercise = cursor.getString(cursor.getColumnIndex("exercise"));
                    model.duration = cursor.getString(cursor.getColumnIndex("duration"));
                    getDailyWorkOutList.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return getDailyWorkOutList;
    }


    /**
     * Returns the workout's duration rows in cursor order; swipeExercisenextData pairs these
     * positions with its id list.
     */
    public List<ModelCustomExerciseRest> getselectedDailyWorkouts(int workout_id) {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;
        String query = "SELECT * FROM tbl_custom_exercise_duration WHERE workout_id=" + workout_id;
        Cursor cursor = database.rawQuery(query, null);
        List<ModelCustomExerciseRest> modelCustomList = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ModelCustomExerciseRest rModel = new ModelCustomExerciseRest();
                    rModel.id = cursor.getInt(cursor.getColumnIndex("id"));
                    rModel.workout_id = cursor.getInt(cursor.getColumnIndex("workout_id"));
                    rModel.exercise_id = cursor.getInt(cursor.getColumnIndex("exercise_id"));
                    rModel.duration = cursor.getString(cursor.getColumnIndex("duration"));
                    modelCustomList.add(rModel);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return modelCustomList;
    }

    /**
     * Overwrites the workout's exercise column with the list as JSON, so [5,3] is stored as
     * "[5,3]". It uses database as found instead of reopening it.
     */
    public void swipeExerciseData(int id, List<Integer> exercise_id) {


        ContentValues values = new ContentValues();

        String where = "id=" + id;
        Gson gson = new Gson();
        String exercise = gson.toJson(exercise_id);
        Log.e("exercise", "" + exercise);
        values.put("exercise", exercise);

        database.update("tbl_custom_workout", values, where, null);
    }

    /**
     * Gives the workout's duration rows, in row order, the exercise ids in the given order, each
     * with the duration its exercise had before, e.g. rows (3, 20) (5, 30) with [5,3] become
     * (5, 30) (3, 20).
     */
    public void swipeExercisenextData(int id, List<Integer> exerciseId) {
        // The rows are read before any update, and this call also reopens the shared handle that
        // the updates below use.
        List<ModelCustomExerciseRest> rows = getselectedDailyWorkouts(id);

        Gson gson = new Gson();
        // The JSON string is only logged; the updates write single exercise ids.
        String exercise = gson.toJson(exerciseId);
        Log.e("exercise_next", "" + exercise);
        // Stops at the shorter of the two lists, so rows beyond the id list keep their old
        // contents.
        for (int i = 0; i < exerciseId.size() && i < rows.size(); i++) {
            ContentValues values = new ContentValues();
            String where = "id=" + rows.get(i).id;
            values.put("exercise_id", exerciseId.get(i));
            // Durations are looked up in the snapshot taken before the loop, so earlier updates do
            // not change later lookups. If an id matches several rows the last one's duration
            // wins; if it matches none, the row keeps its duration.
            for (ModelCustomExerciseRest row : rows) if (row.exercise_id == exerciseId.get(i)) values.put("duration", row.duration);

            database.update("tbl_custom_exercise_duration", values, where, null);
        }
    }


    /**
     * Looks rows up by workout_id, not by their own id; with several rows the last one read wins,
     * and with none the model keeps its default values.
     */
    public ModelCustomExerciseRest getCustomExerciseByIdsingle(int id) {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        database = db;
        String query = "SELECT * FROM tbl_custom_exercise_duration WHERE workout_id=" + id;
        Cursor cursor = database.rawQuery(query, null);
        ModelCustomExerciseRest daiModelsingle = new ModelCustomExerciseRest();

        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    daiModelsingle.id = cursor.getInt(cursor.getColumnIndex("id"));
                    daiModelsingle.workout_id = cursor.getInt(cursor.getColumnIndex("workout_id"));
                    daiModelsingle.exercise_id = cursor.getInt(cursor.getColumnIndex("exercise_id"));
                    daiModelsingle.duration = cursor.getString(cursor.getColumnIndex("duration"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return daiModelsingle;
    }


    /**
     * Swaps the contents of the duration rows currentId and nextId while their ids stay in place,
     * as swipeplanData does. An exception is only printed.
     */
    public void swipeselectedData(int currentId, int nextId) {

        try {
            // Both reads go through getRestByRestIds, which reopens the database, so the updates
            // below run on dataHelper's connection.
            ModelCustomExerciseRest model1 = getRestByRestIds(currentId);
            ModelCustomExerciseRest model2 = getRestByRestIds(nextId);
            List<ModelCustomExerciseRest> mModelList = new ArrayList<>();
            List<Integer> idList = new ArrayList<>();
            idList.add(currentId);
            idList.add(nextId);
            mModelList.add(model2);
            mModelList.add(model1);
            // Index 0 puts model2's values into currentId's row and index 1 puts model1's values
            // into nextId's row. Both were read beforehand, so neither write sees the other.
            for (int i = 0; i < mModelList.size(); i++) {
                ContentValues values = new ContentValues();

                ModelCustomExerciseRest modelPlanExercise = mModelList.get(i);
                values.put("workout_id", modelPlanExercise.workout_id);
                values.put("exercise_id", modelPlanExercise.exercise_id);
                values.put("duration", modelPlanExercise.duration);

                String where = "id=" + idList.get(i);

                database.update("tbl_custom_exercise_duration", values, where, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
