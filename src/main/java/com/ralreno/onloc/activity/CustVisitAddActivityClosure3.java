package com.ralreno.onloc.activity;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.onloc.widget.CameraGalleryWithClearChoiceDialog;

/**
 * Photo slot 1: opens the take-photo / clear dialog for "pic1IV"; the choice goes to the screen's
 * mOnChoiceClickListener and a new photo arrives in onActivityResult.
 */
class CustVisitAddActivityClosure3 implements View.OnClickListener {
	final CustVisitAddActivity activity;

	CustVisitAddActivityClosure3(CustVisitAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CameraGalleryWithClearChoiceDialog dialog = new CameraGalleryWithClearChoiceDialog(activity,
				activity.mOnChoiceClickListener, "pic1IV", activity, true);
		dialog.setTitle(activity.getString(R.string.title_photo));
		dialog.show();
	}
}
