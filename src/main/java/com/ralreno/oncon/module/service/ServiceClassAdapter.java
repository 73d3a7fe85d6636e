/*
 * Shows a list of app classes in a RecyclerView, one text row per entry with an indicator bar.
 * Rows whose entry has isShow set are highlighted. A tap reports the row's position to an optional
 * listener. The list object passed in is kept as is, so a caller that changes it must notify the
 * adapter itself.
 */
package com.ralreno.oncon.module.service;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AppClassData;

import java.util.ArrayList;

public class ServiceClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<AppClassData> classes;

    public int selectedPosition;
    public OnItemClickListener itemClickListener;
    public ServiceClassAdapter(Context context, ArrayList<AppClassData> list) {
        classes = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return classes == null ? 0 : classes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        AppClassData classData = classes.get(position);

        // The cast holds because onCreateViewHolder only ever creates ClassItemViewHolder.
        ClassItemViewHolder holder = (ClassItemViewHolder) viewHolder;
        holder.txt.setText(classData.name);
        // Highlighted rows get the accent colour and a visible indicator; the else branch resets
        // both, because recycled holders keep the styling from their previous row.
        if (classData.isShow) {
            holder.txt.setTextColor(Color.parseColor("#4563A5"));
            holder.indicator.setVisibility(View.VISIBLE);
        }else {
            holder.txt.setTextColor(Color.BLACK);
            // INVISIBLE rather than GONE keeps the indicator's space, so the text does not shift
            // between states.
            holder.indicator.setVisibility(View.INVISIBLE);
        }


        // The click handler reads this field when the tap happens, so after recycling it reports
        // the position from the latest bind, not from the first.
        holder.position=position;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at tap time, so it may be set or replaced after rows are
                // bound.
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(((ClassItemViewHolder) viewHolder).position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because RecyclerView adds the item view to itself; the parent is
        // passed only so the layout's params resolve.
        View view = inflater.inflate(R.layout.fragment_service_class_item, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new ServiceClassAdapter.ClassItemViewHolder(view);
        return viewHolder;
    }

    public static class ClassItemViewHolder extends RecyclerView.ViewHolder {
        public View indicator;
        public TextView txt;
        public int position;
        public ClassItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
