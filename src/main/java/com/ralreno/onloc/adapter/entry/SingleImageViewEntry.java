/*
 * Inflates a layout holding a single image and keeps its ImageView, which callers fetch through
 * the getter to set the picture. The getter returns null until getView has run, and each getView
 * call replaces the stored view.
 */
package com.ralreno.onloc.adapter.entry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralreno.oncon.R;

public class SingleImageViewEntry extends BaseSelfControlInfoEntry {

	private ImageView icau_complete_iv;
	private LinearLayout valueLL;

	public ImageView getIcau_complete_iv() {
		return icau_complete_iv;
	}

	public void setIcau_complete_iv(ImageView icau_complete_iv) {
		this.icau_complete_iv = icau_complete_iv;
	}

	public SingleImageViewEntry(Context context) {
		this.mContext = context;
	}

	@Override
	public View getView() {

		View v = LayoutInflater.from(mContext).inflate(
				R.layout.w_selfcontrol_info_sinimage, null);

		icau_complete_iv = (ImageView) v.findViewById(R.id.icau_complete_iv);

		return v;
	}
}
