/*
 * Shows a list of chosen exercise ids as rows, each with the exercise name, a still image and a
 * remove icon. Each bind turns its id into exercise details through a DataManager built from the
 * activity. It then loads the raw resource named by the exercise's image into the row with Glide.
 * Remove taps go to the listener set through setlisteners.
 */
package com.torreren.workout.ruloseweight.Adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.Constants;
import com.torreren.workout.ruloseweight.Model.ModelExerciseDetail;
import com.torreren.workout.ruloseweight.R;
import com.torreren.workout.ruloseweight.data.DataManager;
import com.bumptech.glide.Glide;

import java.util.List;

public class AdapterSelectedCustomWorkouts extends RecyclerView.Adapter<AdapterSelectedCustomWorkouts.MyViewHolder> {

    /**
     * Ids in display order. The adapter only reads this list, so the caller owns any removal and
     * must notify the adapter after changing it.
     */
    private List<Integer> selectedIdsList;
    private DataManager dataManager;
    private Activity activity;


    public AdapterSelectedCustomWorkouts(List<Integer> selectedIdsList, Activity activity) {
        this.selectedIdsList=selectedIdsList;
        this.activity=activity;
        this.dataManager=new DataManager(activity);
    }

    public interface clickInterface {
        /**
         * The second argument is the exercise id read from selectedIdsList, not the adapter
         * position.
         */
        void onRecDeleteClick(View v,int position);
    }

    private clickInterface anInterface;

    /**
     * Until this is called, remove taps do nothing because the click handler checks for null.
     */
    public void setlisteners(clickInterface anInterface) {
        this.anInterface = anInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_selected_custom_exercise, parent, false);
        return new MyViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The row's id is resolved to details on every bind, so each scroll onto screen costs one
        // lookup.
        final ModelExerciseDetail exerciseById=dataManager.getExerciseDetailById(selectedIdsList.get(position) );
        holder.tvTitle.setText(exerciseById.exercise_name);


        // An empty or null image name falls back to the default name. getIdentifier returns 0 if
        // no raw resource has the chosen name.
        String selectedVideoUrl = Constants.DEFAULT_VIDEO_NAME;
        if (!TextUtils.isEmpty(exerciseById.exercise_img)) {
            selectedVideoUrl = exerciseById.exercise_img;
        }
        int rawId = activity.getResources().getIdentifier(selectedVideoUrl, "raw", activity.getPackageName());

        Glide.with(activity)
                .asBitmap()
                .load(rawId).into(holder.imgExercise);

        holder.imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    // The id is read from the list at tap time, using the position captured when
                    // the row was bound.
                    anInterface.onRecDeleteClick(v,selectedIdsList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectedIdsList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView imgExercise, imgRemove;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            imgExercise = itemView.findViewById(R.id.img_exercise);
            imgRemove = itemView.findViewById(R.id.imgRemove);

        }
    }
}
