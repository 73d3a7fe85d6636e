package com.ralreno.onloc.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.onloc.common.util.DeviceService;
import com.ralreno.onloc.widget.CameraGalleryWithClearChoiceDialog;

/**
 * Handles the photo dialog's choice: a gallery pick is read into its slot, a camera shot is read
 * when its picture is given (otherwise it comes through onActivityResult), and clear empties the
 * slot and forgets its path.
 */
class CustVisitAddPhotoChoiceListener implements CameraGalleryWithClearChoiceDialog.OnChoiceClickListener {
	final CustVisitAddActivity activity;

	CustVisitAddPhotoChoiceListener(CustVisitAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChoiceClick(CameraGalleryWithClearChoiceDialog.Choice ch, String viewIndex, String strJpgPath,
			Uri pic_uri) {
		if (ch == CameraGalleryWithClearChoiceDialog.Choice.GALLERY) {
			if (pic_uri != null) {
				activity.readPhotoInfo(DeviceService.selectImage(activity, pic_uri), viewIndex);
			} else {
				Toast.makeText(activity, activity.getString(R.string.read_photo_fail), Toast.LENGTH_SHORT).show();
			}
		} else if (ch == CameraGalleryWithClearChoiceDialog.Choice.CAMERA) {
			if (pic_uri != null) {
				activity.readPhotoInfo(strJpgPath, viewIndex);
			}
		} else if (ch == CameraGalleryWithClearChoiceDialog.Choice.CLEAR) {
			ImageView iv = null;
			Bitmap old = null;
			if ("pic1IV".equalsIgnoreCase(viewIndex)) {
				iv = activity.pic1IV;
				old = activity.b1;
				activity.b1 = null;
				activity.pic1 = null;
			} else if ("pic2IV".equalsIgnoreCase(viewIndex)) {
				iv = activity.pic2IV;
				old = activity.b2;
				activity.b2 = null;
				activity.pic2 = null;
			} else if ("pic3IV".equalsIgnoreCase(viewIndex)) {
				iv = activity.pic3IV;
				old = activity.b3;
				activity.b3 = null;
				activity.pic3 = null;
			}
			if (iv != null) {
				iv.setImageResource(R.drawable.w_common_add_photo_a);
			}
			if (old != null && !old.isRecycled()) {
				old.recycle();
			}
			activity.picPathMap.remove(viewIndex);
		}
	}
}
