/*
 * Chooser dialog listener that starts the camera for item 0 or the gallery picker for item 1. The
 * request codes 1 and 2 come back in onActivityResult, so the activity can tell which one
 * returned. Any other index does nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public class ValidatePhotoPickListener implements DialogInterface.OnClickListener {

    final EnterpriseValidateActivity activity;

    public ValidatePhotoPickListener(EnterpriseValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {

            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no app can handle the intent, startActivityForResult throws. The catch turns
                // that into a failure toast instead of a crash.
                activity.startActivityForResult(intent, 1);
            } catch (Exception e) {
                activity.toastToMessage(activity.getString(R.string.camera) + activity.getString(R.string.fail));
            }
        } else if (which == 1) {

            try {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The gallery case uses the same catch pattern, with the choose-picture text in
                // its failure toast.
                activity.startActivityForResult(intent, 2);
            } catch (Exception e) {
                activity.toastToMessage(activity.getString(R.string.enterprise_validate_choosePic) + activity
                        .getString(R.string.fail));
            }
        }

    }

}
