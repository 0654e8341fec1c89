/*
 * Builds the rows for one day's exercises and marks the finished ones. The constructor reads the
 * progress record for that day and the selected plan through DataManager and parses its exercise
 * text into integerList. Each bind then looks up the exercise detail by exercise_id, loads its
 * raw-resource picture with Glide, and shows the tick when the row's id is in integerList. A drag
 * calls onItemMove, which swaps the rows in the caller's list, passes the swap to
 * DataManager.swipeData and trades the ids back. DataManager is opened and closed around every use
 * instead of staying open.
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
import com.torreren.workout.ruloseweight.ItemTouchHelperAdapter;
import com.torreren.workout.ruloseweight.Model.ModelExercise;
import com.torreren.workout.ruloseweight.Model.ModelExerciseDetail;
import com.torreren.workout.ruloseweight.Model.ModelProgress;
import com.torreren.workout.ruloseweight.OnStartDragListener;
import com.torreren.workout.ruloseweight.R;
import com.torreren.workout.ruloseweight.data.DataManager;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the exercises of one day of the selected home plan, marks the completed ones and lets rows
 * be reordered by drag.
 */
public class AdapterExerciseList extends RecyclerView.Adapter<AdapterExerciseList.MyViewHolder> implements ItemTouchHelperAdapter {
    Activity context;

    /**
     * Owned by the caller and reordered in place by drags, so the caller sees the new order.
     */
    List<ModelExercise> exerciseList;
    OnStartDragListener mDragStartListener;
    DataManager dataManager;
    /**
     * Stays an empty list when there is no progress record or its text is empty; onBindViewHolder
     * also tolerates null here.
     */
    List<Integer> integerList;

    public interface recItemInterface {
        void exerciseItemClick(ModelExercise exercise, int position);
    }

    recItemInterface anInterfaceObj;

    /**
     * day and the plan type from Constants.getSelectedPlanType, which is PLAN1 until one is saved,
     * pick the progress record.
     */
    public AdapterExerciseList(Activity context, List<ModelExercise> exerciseList, int day, OnStartDragListener mDragStartListener) {
        this.exerciseList = exerciseList;
        this.context = context;
        this.mDragStartListener = mDragStartListener;
        this.integerList = new ArrayList<>();
        int planId = Constants.getSelectedPlanType(context);
        dataManager = new DataManager(context);
        dataManager.open();
        // getAllProgress is read only when a record exists; otherwise no row shows a tick.
        if (dataManager.isProgressContain(day, planId)) {
            ModelProgress progress = dataManager.getAllProgress(planId, day);
            if (!TextUtils.isEmpty(progress.exercise)) {
                // A JSON array of the completed rows' ids.
                this.integerList = new Gson().fromJson(progress.exercise, new TypeToken<List<Integer>>() {
                }.getType());
            }
        }
        dataManager.close();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swapping before notifyItemMoved keeps the list in step with the moved views.
        Collections.swap(exerciseList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // After the swap, fromPosition holds the row that was at toPosition. Dragging A (id 5)
        // from 0 to 1 over B (id 7) gives [B, A], so from is B with id 7, to is A with id 5, and
        // swipeData gets (7, 5).
        ModelExercise from = exerciseList.get(fromPosition);
        ModelExercise to = exerciseList.get(toPosition);
        dataManager.open();
        dataManager.swipeData(from.id, to.id);
        dataManager.close();
        // The two rows traded contents and kept their ids, so each place keeps its row's id; a
        // drag over several rows then swaps the right rows at every step.
        int id = from.id;
        from.id = to.id;
        to.id = id;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    public void setExerciseClickListeners(recItemInterface anInterfaceObj) {
        this.anInterfaceObj = anInterfaceObj;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_exercise_level, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every bind runs a lookup, so a scroll costs one query per row that comes into view.
        dataManager.open();
        ModelExerciseDetail exerciseDetail = dataManager.getExerciseById(exerciseList.get(position).exercise_id, context);
        dataManager.close();
        holder.tv_title.setText(exerciseDetail.exercise_name);
        holder.tv_time.setText(exerciseList.get(position).duration);

        // An exercise with no image name falls back to the default raw resource; getIdentifier
        // returns 0 when no raw resource has that name.
        String selectedVideoUrl = Constants.DEFAULT_VIDEO_NAME;
        if (!TextUtils.isEmpty(exerciseDetail.exercise_img)) {
            selectedVideoUrl = exerciseDetail.exercise_img;
        }
        int rawId = context.getResources().getIdentifier(selectedVideoUrl, "raw", context.getPackageName());
        Glide.with(context).asBitmap().load(rawId).into(holder.img_exercise);

        // Both branches set the visibility because a recycled view keeps the tick state of the row
        // it showed before.
        if (integerList != null && integerList.contains(exerciseList.get(position).id)) {
            holder.img_complete.setVisibility(View.VISIBLE);
        } else {
            holder.img_complete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return exerciseList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_time, tv_title;
        ImageView img_exercise, img_complete;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            img_exercise = (ImageView) itemView.findViewById(R.id.img_exercise);
            img_complete = (ImageView) itemView.findViewById(R.id.img_complete);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the adapter is changing, and such clicks are
            // dropped.
            if (anInterfaceObj != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                anInterfaceObj.exerciseItemClick(exerciseList.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
