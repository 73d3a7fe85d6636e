/*
 * Fills ServiceSnapmenuItemView's img and txt fields from the inflated
 * fragment_service_snapmenu_item layout.
 */
package com.ralreno.oncon.module.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralreno.oncon.R;

import butterknife.internal.Utils;

public class ServiceSnapmenuItemView_ViewBinding implements Unbinder {
  @UiThread
  public ServiceSnapmenuItemView_ViewBinding(ServiceSnapmenuItemView target, View source) {
    // Each lookup throws during binding if the id is missing or has the wrong type.
    target.img = Utils.findRequiredViewAsType(source, R.id.service_header_item_iv, "field 'img'", ImageView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.service_header_item_tv, "field 'txt'", TextView.class);
  }

  @Override
  public void unbind() {
    // Bound views are not released.
  }
}
