/*
 * Dialog button handler that closes the album screen with a success result: it dismisses the
 * dialog, sets RESULT_OK on the album activity, then finishes it.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.ralreno.camera.AlbumAty;

public class AlbumFinishListener implements DialogInterface.OnClickListener {

    final AlbumAty activity;

    public AlbumFinishListener(AlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
