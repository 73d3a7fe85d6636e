/*
 * Fills the three public view fields of a ServiceGridmenuItemView from its inflated layout when
 * ButterKnife.bind runs. unbind does nothing, so the fields stay set after unbinding.
 */
package com.ralreno.oncon.app.home.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralreno.oncon.R;

import butterknife.internal.Utils;

public class ServiceGridmenuItemView_ViewBinding implements Unbinder {
  @UiThread
  public ServiceGridmenuItemView_ViewBinding(ServiceGridmenuItemView target, View source) {
    // findRequiredViewAsType fails at once if the id is missing from the layout or the view has
    // another type, and the quoted field name appears in that error.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
