/*
 * Fills ServiceFragment's view fields from its inflated fragment_service layout, including the
 * recycler list, the refresh layout, the header and snap views, the grid menu, the district
 * spinner and the three header icons. ServiceFragment.onCreateView gets here through
 * ButterKnife.bind, before setupRecyclerView uses these fields.
 */
package com.ralreno.oncon.module.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.UiThread;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.ralreno.oncon.R;
import com.ralreno.oncon.module.service.widget.APHeaderView;
import com.ralreno.oncon.module.service.widget.APSnapView;

import butterknife.internal.Utils;

public class ServiceFragment_ViewBinding implements Unbinder {
  @UiThread
  public ServiceFragment_ViewBinding(ServiceFragment target, View source) {
    // Every lookup here is required, so a missing or wrongly typed view throws during binding
    // instead of leaving a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.alipay_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.alipay_srl, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.alipay_header, "field 'mHeaderView'", APHeaderView.class);
    target.mSnapView = Utils.findRequiredViewAsType(source, R.id.alipay_snap, "field 'mSnapView'", APSnapView.class);
    target.snapView = Utils.findRequiredViewAsType(source, R.id.snap, "field 'snapView'", LinearLayout.class);
    target.gridMenuView = Utils.findRequiredViewAsType(source, R.id.grid_menu, "field 'gridMenuView'", GridLayout.class);
    target.district = Utils.findRequiredViewAsType(source, R.id.district, "field 'district'", Spinner.class);
    target.snapScan = Utils.findRequiredViewAsType(source, R.id.snap_scan, "field 'snapScan'", ImageView.class);
    target.snapOrder = Utils.findRequiredViewAsType(source, R.id.snap_order, "field 'snapOrder'", ImageView.class);
    target.snapWallet = Utils.findRequiredViewAsType(source, R.id.snap_wallet, "field 'snapWallet'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Bound views are not released.
  }
}
