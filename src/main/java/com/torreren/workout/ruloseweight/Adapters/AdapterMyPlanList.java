/*
 * Shows the user's workouts by title and description. A card click hands its plan to
 * onMyPlanClick. The delete icon removes the plan from the shared list, deletes it through
 * DataManager.deleteSelectedWorkout by id, closes the manager, animates the row out and only then
 * calls onDeleteClick. The list passed in shrinks in place, so the caller's copy changes too.
 */
package com.torreren.workout.ruloseweight.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.Model.ModelCustomExercise;
import com.torreren.workout.ruloseweight.R;
import com.torreren.workout.ruloseweight.data.DataManager;

import java.util.List;

/**
 * The user's own workouts as cards; a card opens its workout, its delete icon removes it.
 */
public class AdapterMyPlanList extends RecyclerView.Adapter<AdapterMyPlanList.MyViewHolder> {

    private List<ModelCustomExercise> myPlanList;
    private Activity activity;
    private DataManager dataManager;
    private clickInterfaces anInterface;

    public interface clickInterfaces {
        void onMyPlanClick(ModelCustomExercise getPlan);

        void onDeleteClick(ModelCustomExercise getPlan);
    }

    public AdapterMyPlanList(List<ModelCustomExercise> myPlanList, Activity activity) {
        this.myPlanList = myPlanList;
        this.activity = activity;
        // Created once and reused by every delete.
        this.dataManager = new DataManager(activity);
    }

    public void setListeners(clickInterfaces anInterface) {
        this.anInterface = anInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_my_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_title.setText(myPlanList.get(position).title);
        holder.tv_desc.setText(myPlanList.get(position).description);
    }

    @Override
    public int getItemCount() {
        return myPlanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_desc;
        ImageView img_delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            img_delete = itemView.findViewById(R.id.img_delete);
            // anInterface is read at click time, so setListeners still works after the rows are
            // bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (anInterface != null) {
                        anInterface.onMyPlanClick(myPlanList.get(getAdapterPosition()));
                    }
                }
            });
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read once so that the list removal and notifyItemRemoved use the same index.
                    int pos = getAdapterPosition();
                    ModelCustomExercise plan = myPlanList.remove(pos);
                    dataManager.deleteSelectedWorkout(plan.id);
                    dataManager.close();
                    // Rows after pos move up by one, and RecyclerView renumbers them without a
                    // full rebind.
                    notifyItemRemoved(pos);
                    // Runs after both the list and the storage have dropped the plan, and passes
                    // the removed plan.
                    if (anInterface != null) {
                        anInterface.onDeleteClick(plan);
                    }
                }
            });
        }
    }
}
