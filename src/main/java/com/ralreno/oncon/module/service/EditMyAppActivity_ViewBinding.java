/*
 * Fills the activity's four view fields by resource id. ButterKnife.bind in the activity finds
 * this class by its name and calls the constructor with the window's root view.
 */
package com.ralreno.oncon.module.service;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralreno.oncon.R;
import com.ralreno.oncon.module.service.widget.DragGridView.DragRecyclerView;
import com.ralreno.oncon.module.service.widget.SmoothListView.SmoothListView;

import butterknife.internal.Utils;

public class EditMyAppActivity_ViewBinding implements Unbinder {
    /**
     * Each lookup fails with an exception naming the field if the id is missing, and a typed
     * lookup also fails if the view has a different type, so all four fields are set afterwards.
     */
    @UiThread
    public EditMyAppActivity_ViewBinding(EditMyAppActivity activity, View view) {
        activity.fake_status_bar = Utils.findRequiredView(view, R.id.fake_status_bar, "field 'fake_status_bar'");
        activity.smoothListView = Utils.findRequiredViewAsType(view, R.id.listView, "field 'smoothListView'", SmoothListView.class);
        activity.realClassView = Utils.findRequiredViewAsType(view, R.id.real_classView, "field 'realClassView'", RecyclerView.class);
        activity.dragView = Utils.findRequiredViewAsType(view, R.id.drag, "field 'dragView'", DragRecyclerView.class);
    }

    @Override
    public void unbind() {
        // Bound views are not released.
    }
}
