/*
 * Binds a list of date strings to week cells and reads the history dates from DataManager once, in
 * the constructor. Each bind parses the date, shows the short weekday name and the day number in
 * the default locale, and marks the day with a primary-coloured circle when the exact string
 * appears among the history dates. History saved after construction shows only once a new adapter
 * is built.
 */
package com.torreren.workout.ruloseweight.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.R;
import com.torreren.workout.ruloseweight.data.DataManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One cell per dd/MM/yyyy date (the report's week): weekday and day of month, on a coloured
 * circle when history holds a workout on that date.
 */
public class AdapteReportWeekHistory extends RecyclerView.Adapter<AdapteReportWeekHistory.MyViewHolder> {

    private Context context;
    private List<String> dates;
    /**
     * Matching is by exact string, so history dates must be stored in the same zero-padded
     * dd/MM/yyyy form as the cell dates.
     */
    private List<String> historyDates;

    public AdapteReportWeekHistory(List<String> dates, Context context) {
        this.dates = dates;
        this.context = context;
        DataManager manager = DataManager.getInstance(context);
        manager.open();
        historyDates = manager.getHistoryDatesList();
        manager.close();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_week_day, tv_week_date;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_week_day = itemView.findViewById(R.id.tv_week_day);
            tv_week_date = itemView.findViewById(R.id.tv_week_date);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report_week, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String date = dates.get(position);
        try {
            // Parsing uses an English locale so the pattern's digits parse whatever the device
            // language is; the display below uses the default locale.
            Date day = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(date);
            holder.tv_week_day.setText(new SimpleDateFormat("EEE", Locale.getDefault()).format(day));
            holder.tv_week_date.setText(new SimpleDateFormat("d", Locale.getDefault()).format(day));
        } catch (ParseException e) {
            // A string that does not parse is shown as it is in the date cell.
            holder.tv_week_date.setText(date);
        }
        if (historyDates.contains(date)) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.tv_week_date.setBackground(circle);
            holder.tv_week_date.setTextColor(Color.WHITE);
        } else {
            // Recycled holders can carry a previous cell's circle, so both the background and the
            // text colour are reset.
            holder.tv_week_date.setBackground(null);
            holder.tv_week_date.setTextColor(Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }
}
