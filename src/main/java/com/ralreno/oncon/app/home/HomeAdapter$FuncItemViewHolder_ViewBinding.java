/*
 * Looks up the function row's two image views, findE and findP, by id and stores them in the
 * holder so bindFuncItem can attach their click handlers. A missing view raises an error that
 * names the field.
 */
package com.ralreno.oncon.app.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralreno.oncon.R;

import butterknife.internal.Utils;

public class HomeAdapter$FuncItemViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public HomeAdapter$FuncItemViewHolder_ViewBinding(HomeAdapter.FuncItemViewHolder target,
      View source) {
    target.findE = Utils.findRequiredViewAsType(source, R.id.findE, "field 'findE'", ImageView.class);
    target.findP = Utils.findRequiredViewAsType(source, R.id.findP, "field 'findP'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Bound views are not released.
  }
}
