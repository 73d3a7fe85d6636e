package com.ralreno.onloc.activity;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.onloc.widget.CameraGalleryWithClearChoiceDialog;

/**
 * Photo slot 2: opens the take-photo / clear dialog for "pic2IV"; the choice goes to the screen's
 * mOnChoiceClickListener and a new photo arrives in onActivityResult.
 */
class CustVisitAddActivityClosure4 implements View.OnClickListener {
	final CustVisitAddActivity activity;

	CustVisitAddActivityClosure4(CustVisitAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CameraGalleryWithClearChoiceDialog dialog = new CameraGalleryWithClearChoiceDialog(activity,
				activity.mOnChoiceClickListener, "pic2IV", activity, true);
		dialog.setTitle(activity.getString(R.string.title_photo));
		dialog.show();
	}
}
