/*
 * Lists the days of one plan and, on each bind, asks DataManager what state a day is in. Completed
 * history takes precedence over the rest-day flag, and the rest flag takes precedence over saved
 * progress. A done day shows 100 with the done label, a rest day shows its label with an empty
 * bar, and a day with progress shows the share of exercises done as a percentage. Row taps pass
 * the day number, not the position, to the listener set through setDayListeners.
 */
package com.torreren.workout.ruloseweight.Adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.Constants;
import com.torreren.workout.ruloseweight.R;
import com.torreren.workout.ruloseweight.data.DataManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The days of one home plan, each with what the database knows of it: a rest day, done, or how far
 * its saved progress got.
 */
public class AdapterExerciseDaysList extends RecyclerView.Adapter<AdapterExerciseDaysList.MyViewHolder> {
    Activity context;
    List<Integer> days;
    int planId;
    /**
     * One DataManager is kept for the adapter's life and opened and closed around each bind.
     */
    DataManager dataManager;

    public interface clickInterface {
        void onDayClick(int day);
    }

    clickInterface anInterfaceObj;

    public AdapterExerciseDaysList(Activity context, List<Integer> days, int planId) {
        this.context = context;
        this.days = days;
        this.planId = planId;
        dataManager = new DataManager(context);
    }

    public void setDayListeners(clickInterface anInterfaceObj) {
        this.anInterfaceObj = anInterfaceObj;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_day_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The value is a day number taken from the list; it is shown after the day label and
        // passed on click, and it need not equal position + 1.
        int day = days.get(position);
        int percent = 0;
        String status = "";
        dataManager.open();
        // Order matters: a finished day shows as done even if it is also a rest day or still has a
        // progress record.
        if (dataManager.isHistoryContain(planId, day)) {
            percent = 100;
            status = context.getString(R.string.done);
        } else if (dataManager.checkIsRest(planId, day)) {
            status = context.getString(R.string.rest_day);
        } else if (dataManager.isProgressContain(day, planId)) {
            String exercise = dataManager.getAllProgress(planId, day).exercise;
            // An empty progress string leaves percent at 0 and the status empty, the same as a day
            // with no record.
            if (!TextUtils.isEmpty(exercise)) {
                List<Integer> done = new Gson().fromJson(exercise, new TypeToken<List<Integer>>() {
                }.getType());
                // done holds the exercises marked done; its size against the day's total becomes
                // the 0 to 100 value used for both the bar and the text.
                percent = Constants.getPercent(done.size(), dataManager.getTotalExerciseCount(planId, day));
                status = percent + "%";
            }
        }
        dataManager.close();
        holder.tv_day.setText(context.getString(R.string.day) + " " + day);
        holder.tv_status.setText(status);
        holder.progress_day.setProgress(percent);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_day, tv_status;
        ProgressBar progress_day;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            progress_day = (ProgressBar) itemView.findViewById(R.id.progress_day);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION occurs while a row is being removed or laid out, and the listener may be
            // unset; in either case the tap is dropped.
            if (anInterfaceObj != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                anInterfaceObj.onDayClick(days.get(getAdapterPosition()));
            }
        }
    }
}
