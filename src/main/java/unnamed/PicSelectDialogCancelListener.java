/*
 * Closes the dialog it is attached to and does nothing else, whichever button was pressed. Images,
 * selection and index on the select screen stay as they were.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

public class PicSelectDialogCancelListener implements DialogInterface.OnClickListener {
    final Fc_PicPreviewOrSelectActivity activity;
    public PicSelectDialogCancelListener(Fc_PicPreviewOrSelectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
