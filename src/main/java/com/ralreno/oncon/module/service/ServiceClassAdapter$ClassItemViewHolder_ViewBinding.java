/*
 * Copies the row's indicator and text views into a ServiceClassAdapter.ClassItemViewHolder;
 * ButterKnife.bind in the holder's constructor finds this class by the nested class's binary name.
 */
package com.ralreno.oncon.module.service;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralreno.oncon.R;

import butterknife.internal.Utils;

public class ServiceClassAdapter$ClassItemViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public ServiceClassAdapter$ClassItemViewHolder_ViewBinding(ServiceClassAdapter.ClassItemViewHolder target,
      View source) {
    // Throws if the inflated row lacks either id.
    target.indicator = Utils.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
  }

  @Override
  public void unbind() {
    // Bound views are not released.
  }
}
