/*
 * Builds one row of a form: a bold title, an optional value text and a location icon. Tapping the
 * icon starts CustInfolocActivity with a "LOCATIONS" extra holding a one-element array of the form
 * "longitude,latitude,title". Each constructor sets mContext, which is inherited from the base
 * entry and used both by getView and by the click listener, so it must be set before either runs.
 */
package com.ralreno.onloc.adapter.entry;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.activity.CustInfolocActivity;
import com.ralreno.onloc.common.util.StringUtil;

public class SimpleLocationViewEntry extends BaseSelfControlInfoEntry {

	private String name;
	String longitude;
	String latitude;
	String title;
	private String value;

	private TextView titleTv;
	private TextView valueTv;
	private ImageView locationIv;

	public static final int SPLIT = 0;
	public static final int NO_SPLIT = 1;

	/**
	 * The coordinates and title are read at click time, not at construction, so changes to these
	 * package-visible fields still reach the intent; for example longitude "116.3", latitude
	 * "39.9" and title "Shop" send "116.3,39.9,Shop".
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent mIntent = new Intent(mContext, CustInfolocActivity.class);
			mIntent.putExtra(
					"LOCATIONS",
					new String[] { longitude + "," + latitude + "," + title });
			mContext.startActivity(mIntent);

		}
	};

	public SimpleLocationViewEntry(String name, String longitude,
			String latitude, String title, String value, Context context) {
		this.name = name;
		this.longitude = longitude;
		this.latitude = latitude;
		this.title = title;
		this.mContext = context;
		this.value = value;
	}

	/**
	 * Leaves value null, so getView skips setting it and the value text keeps whatever the layout
	 * defines.
	 */
	public SimpleLocationViewEntry(String name, String longitude,
			String latitude, String title, Context context) {
		this.name = name;
		this.longitude = longitude;
		this.latitude = latitude;
		this.title = title;
		this.mContext = context;
	}

	@Override
	public View getView() {

		View v = LayoutInflater.from(mContext).inflate(
				R.layout.w_selfcontrol_info_locv, null);
		titleTv = (TextView) v.findViewById(R.id.sci_locv_title);
		valueTv = (TextView) v.findViewById(R.id.sci_locv_value);
		locationIv = (ImageView) v.findViewById(R.id.sci_locv_lociv);

		titleTv.setText(name);
		if (!StringUtil.isNull(value)) {
			valueTv.setText(value);
		}

		locationIv.setImageResource(R.drawable.w_location_but);
		locationIv.setOnClickListener(mOnClickListener);
		// Either coordinate being null or empty is enough to hide both the title and the icon; the
		// listener stays attached but cannot be tapped while the icon is gone.
		if (longitude == null || longitude.length() < 1 || latitude == null
				|| latitude.length() < 1) {// 没有地理信息
			titleTv.setVisibility(View.GONE);
			locationIv.setVisibility(View.GONE);
		}
		TextPaint tp = titleTv.getPaint();
		tp.setFakeBoldText(true);
		return v;
	}

	public String getName() {
		return name;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}
}
