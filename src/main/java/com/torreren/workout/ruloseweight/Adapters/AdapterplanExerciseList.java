/*
 * Shows a plan day's exercises as draggable rows with name, duration, image and a completion mark,
 * and saves each reorder. The constructor reads the day's stored progress once, decoding its
 * exercise field from a JSON array of completed row ids with Gson. Each bind loads the exercise
 * details through DataManager. A row shows the mark when its plan-exercise id is in the decoded
 * list. Row taps pass the plan exercise and its position to the listener set through
 * setExerciseClickListeners.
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
import com.torreren.workout.ruloseweight.Model.ModelExerciseDetail;
import com.torreren.workout.ruloseweight.Model.ModelPlanExercise;
import com.torreren.workout.ruloseweight.Model.ModelplanProgress;
import com.torreren.workout.ruloseweight.OnStartDragListener;
import com.torreren.workout.ruloseweight.R;
import com.torreren.workout.ruloseweight.data.DataManager;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdapterplanExerciseList extends RecyclerView.Adapter<AdapterplanExerciseList.MyViewHolder> implements ItemTouchHelperAdapter {
    Activity context;

    List<ModelPlanExercise> exerciseList;
    OnStartDragListener mDragStartListener;
    DataManager dataManager;
    /**
     * Ids of completed plan-exercise rows, read only at construction. It stays empty when no
     * progress is stored or the stored text is empty, and it can be null if the JSON decodes to
     * null, which bind checks for.
     */
    List<Integer> integerList;

    static final String HLS_STREAMING_SAMPLE = "http://video.example/sample/upload/w_300,h_150,c_crop,q_70/v1481795675/3_yqeudi.mp4";

    public interface recItemInterface {
        void exerciseItemClick(ModelPlanExercise exercise, int position);
    }

    recItemInterface anInterfaceObj;

    public AdapterplanExerciseList(Activity context, List<ModelPlanExercise> exerciseList,
                                   int planId, int day_id, OnStartDragListener mDragStartListener) {

        this.exerciseList = exerciseList;
        this.context = context;
        this.mDragStartListener = mDragStartListener;
        this.integerList = new ArrayList<>();
        dataManager = new DataManager(context);
        dataManager.open();
        // The two lookups take the ids in opposite orders: isProgressplanContain gets day then
        // plan, getAllplanProgress gets plan then day.
        if (dataManager.isProgressplanContain(day_id, planId)) {
            //get the plan progress from the table
            ModelplanProgress progress = dataManager.getAllplanProgress(planId, day_id);
            if (!TextUtils.isEmpty(progress.exercise)) {
                Gson gson = new Gson();
                Type collectionType = new TypeToken<List<Integer>>() {
                }.getType();
                this.integerList = gson.fromJson(progress.exercise, collectionType);
            }
        }
        dataManager.close();

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        Collections.swap(exerciseList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        dataManager.open();
        // The ids are read after the in-memory swap. For example, drag row 0 (id 7) onto row 1 (id
        // 9): row 0 now holds the item with id 9, so swipeplanData gets 9 and 7. The id trade
        // below then leaves row 0 with id 7 and row 1 with id 9.
        dataManager.swipeplanData(exerciseList.get(fromPosition).id,
                exerciseList.get(toPosition).id);
        dataManager.close();
        // The two rows traded contents and kept their ids, so each place keeps its row's id.
        int id = exerciseList.get(fromPosition).id;
        exerciseList.get(fromPosition).id = exerciseList.get(toPosition).id;
        exerciseList.get(toPosition).id = id;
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


        ModelExerciseDetail exerciseDetail = new ModelExerciseDetail();
        // Each bind opens and closes the database around one lookup by exercise_id.
        dataManager.open();
        exerciseDetail = dataManager.getExerciseById(exerciseList.get(position).exercise_id, context);
        dataManager.close();
        holder.tv_title.setText(exerciseDetail.exercise_name);
        holder.tv_time.setText(exerciseList.get(position).duration);

        String selectedVideoUrl = Constants.DEFAULT_VIDEO_NAME;
        if (!TextUtils.isEmpty(exerciseDetail.exercise_img)) {
            selectedVideoUrl = exerciseDetail.exercise_img;
        }
        int rawId = context.getResources().getIdentifier(selectedVideoUrl, "raw", context.getPackageName());

        Glide.with(context)
                .asBitmap()
                .load(rawId).into(holder.img_exercise);

        // Completion is matched by the plan-exercise row id, not by exercise_id. Because
        // onItemMove keeps ids with positions, the mark follows the position.
        if (integerList != null && integerList.contains(exerciseList.get(position).id)) {
            holder.img_complete.setVisibility(View.VISIBLE);

        } else {
            holder.img_complete.setVisibility(View.GONE);
        }


    }

    /**
     * Copies the stream in 1024-byte chunks into a file named abc.mp4 relative to the working
     * directory and returns that file. It closes both streams once the copy finishes and returns
     * null on an IOException.
     */
    private File createFileFromInputStream(InputStream inputStream) {

        try {
            File f = new File("abc.mp4"); //create file where to copy data
            OutputStream outputStream = new FileOutputStream(f);
            byte buffer[] = new byte[1024];
            int length = 0;

            // read returns -1 at end of stream, and the loop also stops on a zero-byte read.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            outputStream.close();
            inputStream.close();

            return f;

        } catch (IOException e) {
        }

        return null;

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

            if (anInterfaceObj != null) {
                // getAdapterPosition is read at tap time, so a row moved by a drag reports its
                // current item and place.
                anInterfaceObj.exerciseItemClick(exerciseList.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
