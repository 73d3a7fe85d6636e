/*
 * Inflates a title-bar row and puts the string given at construction into its title text; the
 * constructor must supply the context that getView uses to inflate the layout.
 */
package com.ralreno.onloc.adapter.entry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class TitleBarEntry extends BaseSelfControlInfoEntry {

  private String value;

  private TextView titleTv;


  public TitleBarEntry(String value,Context context) {
    this.value = value;
    this.mContext = context;
  }

  @Override
  public View getView() {
    View v = LayoutInflater.from(mContext).inflate(
        R.layout.w_selfcontrol_info_tb, null);

    titleTv = (TextView) v.findViewById(R.id.sci_tb_title);

    titleTv.setText(value);

    return v;
  }

  public String getValue() {
    return value;
  }
}
