/*
 * Shows the contacts layout; nothing else happens on this screen.
 */
package com.ralreno.onloc.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ralreno.oncon.R;

/**
 * 联系人
 */
public class OnconContactsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.w_activity_oncon_contacts);
	}
}
