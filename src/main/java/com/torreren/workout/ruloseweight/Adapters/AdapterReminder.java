/*
 * Shows stored reminders. Each bind shows the time, turns the comma-separated repeat field into
 * the locale's short weekday names, and sets the switch from ison, where "1" means on. Toggling
 * writes the new state at once through DataManager.getInstance and updateIsON and also updates the
 * model in memory. A delete only passes the reminder id to deleteinter; the adapter never removes
 * the row itself.
 */
package com.torreren.workout.ruloseweight.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.Model.ReminderModel;
import com.torreren.workout.ruloseweight.R;
import com.torreren.workout.ruloseweight.data.DataManager;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * One row per stored reminder: its time, its repeat days (stored as Calendar day numbers, "2,4"),
 * an on/off switch saved at once, and a delete handed to the screen.
 */
public class AdapterReminder extends RecyclerView.Adapter<AdapterReminder.MyViewHolder> {

    List<ReminderModel> reminderModelList;
    Context context;
    deleteinter deleteinter;

    public interface deleteinter {
        void onDoDelete(int id);
    }

    public AdapterReminder(List<ReminderModel> reminderModelList, Context context) {
        this.reminderModelList = reminderModelList;
        this.context = context;
    }

    public void setInteface(deleteinter deleteinter) {
        this.deleteinter = deleteinter;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_time, tv_repeat;
        SwitchCompat switch_on;
        ImageView img_delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_repeat = itemView.findViewById(R.id.tv_repeat);
            switch_on = itemView.findViewById(R.id.switch_on);
            img_delete = itemView.findViewById(R.id.img_delete);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reminder, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ReminderModel model = reminderModelList.get(position);
        holder.tv_time.setText(model.time);
        // The array is indexed by Calendar day constants, 1 for Sunday to 7 for Saturday, with
        // index 0 empty; in an English locale "2,4" shows as "Mon, Wed".
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        List<String> days = new ArrayList<>();
        // Each part must be an integer from 0 to 7. A blank repeat field splits into one empty
        // part, so parseInt throws.
        for (String day : model.repeat.split(",")) {
            days.add(names[Integer.parseInt(day.trim())]);
        }
        holder.tv_repeat.setText(TextUtils.join(", ", days));
        // The old listener is detached first. Otherwise setChecked on a recycled row would fire it
        // and write this row's state into the reminder the row showed before.
        holder.switch_on.setOnCheckedChangeListener(null);
        holder.switch_on.setChecked("1".equals(model.ison));
        holder.switch_on.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updating the model too means a later rebind shows the new state without
                // reloading the list.
                model.ison = isChecked ? "1" : "0";
                DataManager manager = DataManager.getInstance(context);
                manager.open();
                manager.updateIsON(model.id, model.ison);
                manager.close();
            }
        });
        // model is captured per bind, so the id passed is the one this row shows now.
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteinter != null) {
                    deleteinter.onDoDelete(model.id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reminderModelList.size();
    }
}
