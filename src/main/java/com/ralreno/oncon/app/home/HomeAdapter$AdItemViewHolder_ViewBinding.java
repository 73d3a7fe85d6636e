/*
 * Binds the ad row holder's banner field by looking up the ads id in the row view. ButterKnife
 * fails with the quoted field name if that view is missing.
 */
package com.ralreno.oncon.app.home;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralreno.oncon.R;
import com.youth.banner.Banner;

import butterknife.internal.Utils;

public class HomeAdapter$AdItemViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public HomeAdapter$AdItemViewHolder_ViewBinding(HomeAdapter.AdItemViewHolder target,
      View source) {
    target.ads = Utils.findRequiredViewAsType(source, R.id.ads, "field 'ads'", Banner.class);
  }

  @Override
  public void unbind() {
    // Bound views are not released.
  }
}
