/*
 * Shows one custom workout's exercises as draggable rows with name, rest time and image, and saves
 * each reorder. Two parallel lists are kept: exerciseList holds the details shown and integerList
 * holds the matching exercise ids. onItemMove swaps both lists at the same indexes so they stay
 * aligned. Each bind looks up the row's rest through DataManager by exercise id and workoutId.
 * Taps on the more icon and on the whole row go to the listener set through setListeners.
 */
package com.torreren.workout.ruloseweight.Adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.Constants;
import com.torreren.workout.ruloseweight.Model.ModelCustomExercise;
import com.torreren.workout.ruloseweight.Model.ModelCustomExerciseRest;
import com.torreren.workout.ruloseweight.Model.ModelExerciseDetail;
import com.torreren.workout.ruloseweight.R;
import com.torreren.workout.ruloseweight.data.DataManager;
import com.torreren.workout.ruloseweight.ItemTouchHelperAdapter;
import com.torreren.workout.ruloseweight.OnStartDragListener;
import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

public class AdapterSelectedReclist extends RecyclerView.Adapter<AdapterSelectedReclist.MyViewHolder> implements ItemTouchHelperAdapter {

    private Context context;
    private OnStartDragListener mDragStartListener;
    /**
     * Must match integerList in length and order. getItemCount uses this list's size, while
     * binding also indexes integerList at the same position.
     */
    private List<ModelExerciseDetail> exerciseList;
    private List<Integer> integerList;
    private List<ModelCustomExerciseRest> exerciseList2;
    ModelCustomExercise exercise1;
    private List<ModelCustomExerciseRest> exerciseListRest;
    ModelCustomExerciseRest exerciseRest;
    String listIds1;
    /**
     * Used both for the rest lookups in bind and as the key when saving the order.
     */
    private int workoutId;
    private DataManager manager;

    public AdapterSelectedReclist(List<ModelExerciseDetail> exerciseList, List<Integer> integerList,
                                  int id, Context context, OnStartDragListener mDragStartListener) {
        this.exerciseList = exerciseList;
        this.integerList = integerList;
        this.context = context;
        this.workoutId = id;
        this.mDragStartListener = mDragStartListener;
        manager = new DataManager(context);


    }

    public interface clickInterface {
        /**
         * listPosition carries the exercise id at the tapped row, and id carries the id of that
         * row's rest record.
         */
        void onRecItemClick(View v, int listPosition, int id);

        /**
         * Called with the adapter position when the row itself, not the more icon, is tapped.
         */
        void onDialogShow(View v, int listPosition);
    }

    private clickInterface anInterface;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_selected_rec_list, parent, false);
        return new MyViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ModelExerciseDetail modelExerciseDetail = exerciseList.get(position);

        // The rest is looked up per exercise id within workoutId. The result is kept in a
        // shared field that the next bind overwrites.
        exerciseRest = manager.getRestByExercise(integerList.get(position), workoutId);
        // Literal and escaped newlines in the seconds label become <br/> so that Html.fromHtml
        // shows them as line breaks.
        holder.tvRestTime.setText(Html.fromHtml(exerciseRest.duration + " " + context.getResources().getString(R.string.sec)
                .replace("\n", "<br/>")
                .replace("\\n", "<br/>")));
        // The same newline handling is applied to the exercise name.
        holder.tvExercise.setText(Html.fromHtml(modelExerciseDetail.exercise_name
                .replace("\n", "<br/>")
                .replace("\\n", "<br/>")));

        String selectedVideoUrl = Constants.DEFAULT_VIDEO_NAME;
        if (!TextUtils.isEmpty(modelExerciseDetail.exercise_img)) {
            selectedVideoUrl = modelExerciseDetail.exercise_img;
        }
        int rawId = context.getResources().getIdentifier(selectedVideoUrl, "raw", context.getPackageName());

        Glide.with(context)
                .asBitmap()
                .load(rawId).into(holder.imgExercise);

        // keep the rest bound to this row; the field is overwritten by later binds
        final ModelCustomExerciseRest finalExerciseRest = exerciseRest;
        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    // getAdapterPosition is read at tap time, so after a drag the id comes from
                    // the row's current place in the swapped integerList.
                    anInterface.onRecItemClick(v, integerList.get(holder.getAdapterPosition()), finalExerciseRest.id);
                }
            }
        });

    }

    public void setListeners(clickInterface anInterface) {
        this.anInterface = anInterface;
    }


    @Override
    public int getItemCount() {
        return exerciseList.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        // Both lists swap the same two indexes, so the id at each index still matches the details
        // shown there. For example, dragging row 0 onto row 1 swaps both entries before
        // notifyItemMoved animates the move.
        Collections.swap(exerciseList, fromPosition, toPosition);
        Collections.swap(integerList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // The database is opened only around the write and closed straight after it.
        manager.open();
        // The whole current id order is written under workoutId, so every step of a drag is saved, not
        // just the final drop.
        manager.swipeExerciseData(workoutId, integerList);
        manager.close();
        manager.close();
    }

    @Override
    public void onItemDismiss(int position) {

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvRestTime, tvExercise;
        ImageView imgExercise, imgMore;

        public MyViewHolder(View itemView) {
            super(itemView);

            imgExercise = itemView.findViewById(R.id.img_exercise);
            imgMore = itemView.findViewById(R.id.img_more);
            tvExercise = itemView.findViewById(R.id.tv_exercise);
            tvRestTime = itemView.findViewById(R.id.tv_rest_time);
            // A tap on the whole row goes to onDialogShow, while the more icon gets its own
            // listener at bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (anInterface != null) {
                anInterface.onDialogShow(v, getAdapterPosition());
            }

        }
    }
}
