/*
 * Lists every exercise with a seconds field, an add button and a remove icon. Each bind shows the
 * name and raw-resource picture, clears the field, and shows the remove icon only when the
 * exercise id is in ActivitySelectExercise.selectedIdslist, a static list shared with that screen.
 * Add parses the field and hands the exercise id and seconds to onAddClick; remove hands the id to
 * onDeleteClick. Both then rebind the row so the icon follows the updated selection.
 */
package com.torreren.workout.ruloseweight.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.ActivitySelectExercise;
import com.torreren.workout.ruloseweight.Constants;
import com.torreren.workout.ruloseweight.Model.ModelExerciseDetail;
import com.torreren.workout.ruloseweight.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Every exercise with a seconds field and an add button; an exercise already chosen also shows a
 * remove button.
 */
public class AdapterPagerCat extends RecyclerView.Adapter<AdapterPagerCat.MyViewHolder> {

    private List<ModelExerciseDetail> exerciseList;
    private Context context;
    private int workoutId;

    public AdapterPagerCat(List<ModelExerciseDetail> exerciseList, Context context, int workoutId) {
        this.exerciseList = exerciseList;
        this.context = context;
        this.workoutId = workoutId;
    }

    public interface clickInterfaces {
        void onItemClick(View view, int position);

        /**
         * Callers pass the exercise_id here, not a row index. rest is in seconds and is 0 when the
         * field is blank.
         */
        void onAddClick(View view, int position, int rest);

        /**
         * Also receives the exercise_id rather than a row index.
         */
        void onDeleteClick(int position);
    }

    private clickInterfaces anInterface;

    public void setListeners(clickInterfaces anInterface) {
        this.anInterface = anInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_pager_exercise, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final ModelExerciseDetail exercise = exerciseList.get(position);
        holder.tvTitle.setText(exercise.exercise_name);
        // a recycled row must not show another exercise's seconds
        holder.edtRest.setText("");

        String selectedVideoUrl = Constants.DEFAULT_VIDEO_NAME;
        if (!TextUtils.isEmpty(exercise.exercise_img)) {
            selectedVideoUrl = exercise.exercise_img;
        }
        int rawId = context.getResources().getIdentifier(selectedVideoUrl, "raw", context.getPackageName());
        Glide.with(context).asBitmap().load(rawId).into(holder.imgExercise);

        // A null list counts as nothing selected.
        holder.imgRemove.setVisibility(ActivitySelectExercise.selectedIdslist != null
                && ActivitySelectExercise.selectedIdslist.contains(exercise.exercise_id) ? View.VISIBLE : View.GONE);

        // Each bind installs new listeners that capture this bind's exercise, so a recycled holder
        // never acts on its old exercise.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two callbacks, this one gets the holder's current adapter
                // position.
                if (anInterface != null) anInterface.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = holder.edtRest.getText().toString().trim();
                // Blank text gives 0 and "45" gives 45. Text that is not an int, such as "4a" or a
                // number past the int range, makes parseInt throw.
                int rest = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
                if (anInterface != null) anInterface.onAddClick(v, exercise.exercise_id, rest);
                // The rebind runs after the callback, so it shows the new remove-icon state and
                // clears the field for the next entry.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
        holder.imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) anInterface.onDeleteClick(exercise.exercise_id);
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return exerciseList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, btnAdd;
        ImageView imgExercise, imgRemove;
        EditText edtRest;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            imgExercise = itemView.findViewById(R.id.img_exercise);
            imgRemove = itemView.findViewById(R.id.imgRemove);
            edtRest = itemView.findViewById(R.id.edt_rest);
            btnAdd = itemView.findViewById(R.id.btn_add);
        }
    }
}
