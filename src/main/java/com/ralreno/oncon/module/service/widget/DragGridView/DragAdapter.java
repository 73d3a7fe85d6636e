package com.ralreno.oncon.module.service.widget.DragGridView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.FaceHelper;

import java.util.HashMap;
import java.util.List;

/**
 * The user's own services in the drag grid (logo and name, in the list's order). The apps shown
 * are the chosen ones: each is marked in the choice (app_id to "1").
 */
public class DragAdapter extends RecyclerView.Adapter<DragAdapter.ViewHolder> {
    public List<PersonAppData> apps;
    public Context context;
    public HashMap<String, String> selectedApps;

    public DragAdapter(List<PersonAppData> apps, Context context, HashMap<String, String> selectedApps) {
        this.apps = apps;
        this.context = context;
        this.selectedApps = selectedApps;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public PersonAppData data;
        public ImageView logo;
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.web_app_logo);
            name = (TextView) itemView.findViewById(R.id.web_app_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.web_app_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PersonAppData app = apps.get(position);
        holder.data = app;
        holder.name.setText(app.app_name);
        FaceHelper.loadPicByGlide(context, app.app_logo_url, "", R.drawable.app_default, holder.logo);
    }

    /** Also marks every app shown as chosen. */
    @Override
    public int getItemCount() {
        if (selectedApps != null) {
            for (PersonAppData app : apps) {
                if (app.app_id != null) {
                    selectedApps.put(app.app_id, "1");
                }
            }
        }
        return apps.size();
    }
}
