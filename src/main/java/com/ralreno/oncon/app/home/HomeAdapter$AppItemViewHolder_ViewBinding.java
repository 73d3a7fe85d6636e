/*
 * Fills the app row holder's grid_menu field with the GridLayout found under that id in the
 * inflated row. bindAppItem later clears this grid and refills it with icon cells.
 */
package com.ralreno.oncon.app.home;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;

import com.ralreno.oncon.R;

import butterknife.internal.Utils;

public class HomeAdapter$AppItemViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public HomeAdapter$AppItemViewHolder_ViewBinding(HomeAdapter.AppItemViewHolder target,
      View source) {
    target.grid_menu = Utils.findRequiredViewAsType(source, R.id.grid_menu, "field 'grid_menu'", GridLayout.class);
  }

  @Override
  public void unbind() {
    // Bound views are not released.
  }
}
