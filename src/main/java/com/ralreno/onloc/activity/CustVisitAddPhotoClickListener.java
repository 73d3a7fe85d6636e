package com.ralreno.onloc.activity;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.onloc.widget.CameraGalleryWithClearChoiceDialog;

/**
 * A photo slot ("pic1IV", "pic2IV" or "pic3IV"): opens the take-photo / clear dialog for it; the
 * choice goes to the screen's mOnChoiceClickListener and a new photo arrives in onActivityResult.
 */
class CustVisitAddPhotoClickListener implements View.OnClickListener {
	final CustVisitAddActivity activity;
	final String slot;

	CustVisitAddPhotoClickListener(CustVisitAddActivity activity) {
		this(activity, "pic1IV");
	}

	CustVisitAddPhotoClickListener(CustVisitAddActivity activity, String slot) {
		this.activity = activity;
		this.slot = slot;
	}

	@Override
	public void onClick(View v) {
		CameraGalleryWithClearChoiceDialog dialog = new CameraGalleryWithClearChoiceDialog(activity,
				activity.mOnChoiceClickListener, slot, activity, true);
		dialog.setTitle(activity.getString(R.string.title_photo));
		dialog.show();
	}
}
