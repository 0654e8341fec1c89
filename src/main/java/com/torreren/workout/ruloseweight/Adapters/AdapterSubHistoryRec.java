/*
 * Lists workout history entries with duration, calories, date, start time and a title. The stored
 * duration is a millisecond string, split into minutes and seconds. The date string is reformatted
 * from day/month/year to a short month and day. The title comes from the entry's plan, either
 * through MainActivity's plan lookup or by matching the entry's day against that plan's
 * sub-categories from DataManager.
 */
package com.torreren.workout.ruloseweight.Adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.Constants;
import com.torreren.workout.ruloseweight.MainActivity;
import com.torreren.workout.ruloseweight.Model.ModelHistory;
import com.torreren.workout.ruloseweight.Model.ModelPlanSubCat;
import com.torreren.workout.ruloseweight.Model.ModelTrainingPlan;
import com.torreren.workout.ruloseweight.R;
import com.torreren.workout.ruloseweight.data.DataManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AdapterSubHistoryRec extends RecyclerView.Adapter<AdapterSubHistoryRec.MyViewHolder> {

    Activity context;
    List<ModelHistory> modelList = new ArrayList<>();
    /**
     * Replaced on each bind with the sub-categories of that row's plan, so it holds only the last
     * bound row's list.
     */
    List<ModelPlanSubCat> modelPlanSubCats = new ArrayList<>();
    DataManager dataManager;

    public AdapterSubHistoryRec(Activity context, List<ModelHistory> modelList) {
        this.context = context;
        this.modelList = modelList;
        dataManager = new DataManager(context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_cal, tv_date,
                tv_duration, tv_exercise, tv_time;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_cal = (TextView) itemView.findViewById(R.id.tv_cal);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
            tv_exercise = (TextView) itemView.findViewById(R.id.tv_exercise);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Parses inputDate with inputFormat and renders it with outputFormat, both in the default
     * locale. On a ParseException it logs and returns the empty string it started with.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());

        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e) {
            Log.e("Constraints", "ParseException - dateFormat");
        }

        return outputDate;

    }

    @Override
    public AdapterSubHistoryRec.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.rec_sub_item, parent, false);
        return new AdapterSubHistoryRec.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // duration must hold a whole number of milliseconds, or parseLong throws. For 125000 ms,
        // minutes is 2 and seconds is 125 minus 120, which is 5. Each part then passes through
        // placeZeroIfNeede before being joined with a colon.
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(modelList.get(position).duration));
        int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(modelList.get(position).duration)) -
                TimeUnit.MINUTES.toSeconds(minutes));
        String durationk = Constants.placeZeroIfNeede(minutes) + ":" + Constants.placeZeroIfNeede(seconds);
        holder.tv_duration.setText(durationk);
        // Both lookups run on every bind, even when only one branch below uses their result.
        modelPlanSubCats = dataManager.getAllPlanSubCat(modelList.get(position).plan_id, context);
        ModelTrainingPlan modelTrainingPlan = MainActivity.getModelTrainingById(modelList.get(position).plan_id, context);


        // Entries marked "YES" show the plan title with the day. Any other entry is a plan
        // workout whose day holds its sub-plan's id, so it shows that sub-plan's name.
        if (modelList.get(position).is_from_date.equals("YES")) {
            holder.tv_exercise.setText(modelTrainingPlan.title+" - "+modelList.get(position).day);
        } else{
            for (ModelPlanSubCat subCat : modelPlanSubCats) {
                // Each matching sub-category sets the text, so if ids repeat, the last match wins.
                if (subCat.id == modelList.get(position).day) holder.tv_exercise.setText(""+subCat.day);
            }
        }

        // Joining with an empty string turns the value into text, so a numeric value is not taken
        // as a resource id by setText.
        holder.tv_cal.setText("" + modelList.get(position).kcal);
        // A date not in dd/MM/yyyy form shows as empty text, because the helper returns an empty
        // string on a parse failure.
        String dateNew = formateDateFromstring("dd/MM/yyyy", "MMM dd", modelList.get(position).date);
        holder.tv_date.setText("" + dateNew);
        holder.tv_time.setText("" + modelList.get(position).start_time);


    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }
}
