/*
 * Generated ButterKnife binding that fills the class row holder's five fields from its item layout
 * by resource ID. Each lookup is required, so the layout must contain the icon, the name, the app
 * grid, the description and the bottom divider. The AsType variants also cast each view to its
 * field's type.
 */
package com.ralreno.oncon.module.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.GridViewInScrollView;

import butterknife.internal.Utils;

public class ServiceAdapter$AppItemViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public ServiceAdapter$AppItemViewHolder_ViewBinding(ServiceAdapter.AppItemViewHolder target, View source) {
        target.classIcon = Utils.findRequiredViewAsType(source, R.id.classIcon, "field 'classIcon'", ImageView.class);
        target.className = Utils.findRequiredViewAsType(source, R.id.className, "field 'className'", TextView.class);
        target.apps = Utils.findRequiredViewAsType(source, R.id.apps, "field 'apps'", GridViewInScrollView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        target.bottomDivider = Utils.findRequiredView(source, R.id.bottomDivider, "field 'bottomDivider'");
    }

    @Override
    public void unbind() {
        // Bound views are not released.
    }
}
