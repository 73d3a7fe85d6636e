/*
 * Assigns the fragment's status bar view, RecyclerView and SwipeRefreshLayout from the inflated
 * home layout. It runs when HomeFragment calls ButterKnife.bind, before initViews, so the list and
 * refresh layout are non-null when initViews configures them.
 */
package com.ralreno.oncon.app.home;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.ralreno.oncon.R;

import butterknife.internal.Utils;

public class HomeFragment_ViewBinding implements Unbinder {
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    target.fake_status_bar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fake_status_bar'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.alipay_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.alipay_srl, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Bound views are not released.
  }
}
