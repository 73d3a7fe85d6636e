/*
 * Generated ButterKnife binding: the constructor looks up the activity's views by resource ID and
 * assigns them to its fields. Utils.findRequiredView throws when an ID is missing from the layout,
 * so the layout must contain all four views.
 */
package com.ralreno.oncon.module.service;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralreno.oncon.R;
import com.ralreno.oncon.module.service.widget.SmoothListView.SmoothListView;

import butterknife.internal.Utils;

public class MoreActivity_ViewBinding implements Unbinder {
    @UiThread
    public MoreActivity_ViewBinding(MoreActivity target, View source) {
        // The string argument names the field and only appears in the error raised when the view
        // is missing.
        target.fake_status_bar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fake_status_bar'");
        target.smoothListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'smoothListView'", SmoothListView.class);
        target.realClassView = Utils.findRequiredViewAsType(source, R.id.real_classView, "field 'realClassView'", RecyclerView.class);
        target.backView = Utils.findRequiredViewAsType(source, R.id.back, "field 'backView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Bound views are not released.
    }
}
