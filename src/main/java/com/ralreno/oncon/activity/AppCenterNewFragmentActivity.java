/*
 * Hosts AppCentreFragment in the fragment_container of a plain single-fragment layout.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralreno.oncon.R;

import unnamed.AppCentreFragment;

public class AppCenterNewFragmentActivity extends FragmentBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity_main);
		showAppCentreFragment();
	}

	private void showAppCentreFragment() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.fragment_container);
		// After the activity is recreated, the fragment manager restores the existing fragment, so
		// this null check keeps a second copy from being added.
		if (fragment == null) {
			fragment = new AppCentreFragment();
			fm.beginTransaction().add(R.id.fragment_container, fragment)
					.commit();
		}
	}

}
