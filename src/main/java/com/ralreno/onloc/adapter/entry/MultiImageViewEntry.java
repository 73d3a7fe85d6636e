/*
 * Form row with a bold title above a LinearLayout filled with the caller's ImageViews in list
 * order; a null or empty list leaves the layout empty.
 */
package com.ralreno.onloc.adapter.entry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.List;

public class MultiImageViewEntry extends BaseSelfControlInfoEntry{
	private String title;
	private List<ImageView> values;
	private TextView titleTv;
	private LinearLayout valueLL;
	public MultiImageViewEntry(String title, List<ImageView> values,Context mContext){
		this.title = title;
		this.values = values;
		this.mContext = mContext;
	}
	@Override
	public View getView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.w_selfcontrol_info_miv, null);
		titleTv = (TextView)v.findViewById(R.id.sci_mv_title);
		valueLL = (LinearLayout)v.findViewById(R.id.sci_mv_ll);
		if(values != null && values.size() > 0){
			for(ImageView iv : values){
				// The given views themselves are added; Android lets a view have only one parent,
				// so they must not already be attached elsewhere when getView runs.
				valueLL.addView(iv);
			}
		}
		titleTv.setText(title);
		titleTv.getPaint().setFakeBoldText(true);//加粗
		return v;
	}
	
	
	
	
	
	

}
