/*
 * Fills ServiceGridmenuItemView's img, txt and layout fields from the inflated
 * fragment_service_gridmenu_item layout.
 */
package com.ralreno.oncon.module.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralreno.oncon.R;

import butterknife.internal.Utils;

public class ServiceGridmenuItemView_ViewBinding implements Unbinder {
  @UiThread
  public ServiceGridmenuItemView_ViewBinding(ServiceGridmenuItemView target, View source) {
    // A missing or wrongly typed view throws during binding, which happens inside initView.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Bound views are not released.
  }
}
