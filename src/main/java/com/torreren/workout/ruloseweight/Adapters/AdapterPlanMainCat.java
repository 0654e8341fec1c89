/*
 * Shows one titled row per plan category with a horizontal list of its sub-plans. On every bind
 * the outer adapter queries getAllPlanSubCat for the category's plan_id, closes the DataManager
 * and puts a new SubCatAdapter on that row's nested RecyclerView. SubCatAdapter is an inner class,
 * so it reads activity and anInterface from its outer adapter. Every sub-plan click in every row
 * goes to that one clickInterfaceMain.
 */
package com.torreren.workout.ruloseweight.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.Model.ModelPlanCat;
import com.torreren.workout.ruloseweight.Model.ModelPlanSubCat;
import com.torreren.workout.ruloseweight.R;
import com.torreren.workout.ruloseweight.data.DataManager;

import java.util.List;

/**
 * One row per plan category, each holding a horizontal row of its sub-plans.
 */
public class AdapterPlanMainCat extends RecyclerView.Adapter<AdapterPlanMainCat.MyViewHolder> {

    private List<ModelPlanCat> planCatList;
    private Activity activity;
    private DataManager dataManager;
    private clickInterfaceMain anInterface;

    public interface clickInterfaceMain {
        void onSubPlanSelect(ModelPlanSubCat selectFrag);
    }

    public AdapterPlanMainCat(List<ModelPlanCat> planCatList, Activity activity) {
        this.planCatList = planCatList;
        this.activity = activity;
        // One manager serves every row's query and is closed after each one.
        this.dataManager = new DataManager(activity);
    }

    public void setListeners(clickInterfaceMain anInterface) {
        this.anInterface = anInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_plan_main_cat, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_title.setText(planCatList.get(position).plan_name);
        // This runs on every bind, including binds of recycled rows, so the sub-plans always match
        // the category now shown.
        List<ModelPlanSubCat> subCats = dataManager.getAllPlanSubCat(planCatList.get(position).plan_id, activity);
        dataManager.close();
        holder.rec_sub_plan.setAdapter(new SubCatAdapter(subCats));
    }

    @Override
    public int getItemCount() {
        return planCatList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RecyclerView rec_sub_plan;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            rec_sub_plan = itemView.findViewById(R.id.rec_sub_plan);
            // Set once per holder; rebinding changes only the adapter, so a recycled row keeps its
            // horizontal layout.
            rec_sub_plan.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    class SubCatAdapter extends RecyclerView.Adapter<SubCatAdapter.SubHolder> {
        List<ModelPlanSubCat> subCats;

        SubCatAdapter(List<ModelPlanSubCat> subCats) {
            this.subCats = subCats;
        }

        @Override
        public SubHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SubHolder(LayoutInflater.from(activity).inflate(R.layout.item_plan_sub_cat, parent, false));
        }

        @Override
        public void onBindViewHolder(SubHolder holder, int position) {
            ModelPlanSubCat subCat = subCats.get(position);
            // day and duration are set as text as they stand.
            holder.tv_day.setText(subCat.day);
            holder.tv_duration.setText(subCat.duration);
            // The picture is looked up by drawable name; getIdentifier gives 0 when subCat.images
            // names no drawable.
            holder.img_plan.setImageResource(activity.getResources().getIdentifier(subCat.images, "drawable", activity.getPackageName()));
        }

        @Override
        public int getItemCount() {
            return subCats.size();
        }

        class SubHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv_day, tv_duration;
            ImageView img_plan;

            SubHolder(View itemView) {
                super(itemView);
                tv_day = itemView.findViewById(R.id.tv_day);
                tv_duration = itemView.findViewById(R.id.tv_duration);
                img_plan = itemView.findViewById(R.id.img_plan);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    // subCats belongs to this inner adapter, so the position indexes only this
                    // category's sub-plans.
                    anInterface.onSubPlanSelect(subCats.get(getAdapterPosition()));
                }
            }
        }
    }
}
