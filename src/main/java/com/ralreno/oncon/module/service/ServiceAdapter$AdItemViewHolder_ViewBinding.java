/*
 * Generated ButterKnife binding that assigns the banner view, found by its resource ID, to the ad
 * row holder; the lookup throws if the layout lacks that ID.
 */
package com.ralreno.oncon.module.service;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralreno.oncon.R;
import com.youth.banner.Banner;

import butterknife.internal.Utils;

public class ServiceAdapter$AdItemViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public ServiceAdapter$AdItemViewHolder_ViewBinding(ServiceAdapter.AdItemViewHolder target, View source) {
        target.ads = Utils.findRequiredViewAsType(source, R.id.ads, "field 'ads'", Banner.class);
    }

    @Override
    public void unbind() {
        // Bound views are not released.
    }
}
