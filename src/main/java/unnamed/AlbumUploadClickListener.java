/*
 * Dialog confirmation that deletes each file selected in the album grid, logs the path of any
 * deletion that fails, and then reloads the grid from the activity's folder filtered to ".jpg" so
 * removed entries drop out.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.ralreno.camera.AlbumAty;

public class AlbumUploadClickListener implements DialogInterface.OnClickListener {

    final AlbumAty activity;

    public AlbumUploadClickListener(AlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        for (String path : AlbumAty.getGridView(activity).getSelectedItems()) {
            if (!FileUtils.deleteFile(path, activity)) {
                Log.i(AppConstants.LOG_TAG, path);
            }
        }
        AlbumAty.getGridView(activity).loadAlbum(AlbumAty.getFolderName(activity), ".jpg");
    }
}
