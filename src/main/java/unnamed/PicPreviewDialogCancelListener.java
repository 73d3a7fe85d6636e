/*
 * Closes the dialog it is attached to and does nothing else, whichever button was pressed. Images,
 * selection and position on the preview screen stay as they were.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrDeleteActivity;

public class PicPreviewDialogCancelListener implements DialogInterface.OnClickListener {
    final Fc_PicPreviewOrDeleteActivity activity;
    public PicPreviewDialogCancelListener(Fc_PicPreviewOrDeleteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
