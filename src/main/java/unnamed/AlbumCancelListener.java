/*
 * Dialog button handler whose click only dismisses the dialog; the album activity passed in is
 * stored but the click does not use it.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.camera.AlbumAty;

public class AlbumCancelListener implements DialogInterface.OnClickListener {

    final AlbumAty activity;

    public AlbumCancelListener(AlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
