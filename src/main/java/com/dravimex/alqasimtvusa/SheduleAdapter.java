/*
 * Turns a list of scheduleItem entries into rows inflated from schedule_list, one row per entry in
 * list order. Each bound row shows the item's title, day and time text and loads its schedule_img
 * address into the row's image with Glide. The list passed in is kept by reference and supplies
 * the row count.
 */
package com.dravimex.alqasimtvusa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravimex.alqasimtvusa.model.scheduleItem;

import java.util.ArrayList;

public class SheduleAdapter extends RecyclerView.Adapter<SheduleAdapter.MyViewHolder> {
    ArrayList<scheduleItem> items;
    Context context;
    private int lastPosition = -1;
    int count = 0;
    private boolean isDataChanged = false;

    /**
     * Finds the row's views once when it is inflated, so that rebinding a recycled row does not
     * search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView days,name,time;
        ImageView imageView;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.title);
            this.days = itemView.findViewById(R.id.days);
            this.time = itemView.findViewById(R.id.time);
            this.imageView = itemView.findViewById(R.id.imageView);
        }
    }

    public SheduleAdapter(Context context,ArrayList<scheduleItem> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public SheduleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.schedule_list,parent,false);
        return new SheduleAdapter.MyViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(SheduleAdapter.MyViewHolder holder, int position) {

        scheduleItem item = items.get(position);

        holder.name.setText(item.getTitle());
        // Glide replaces any earlier request on the same ImageView, so a recycled row does not
        // keep the previous item's image.
        Glide.with(context).load(item.getSchedule_img()).into(holder.imageView);
        holder.days.setText(item.getDay());
        holder.time.setText(item.getDate_time());

        if (position == items.size() - 1) {
            isDataChanged = false;
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the list stored at construction.
        return items.size();
    }
}
