/*
 * Handler that changes the camera screen's state by message code. It swaps visibility between the
 * camera and album layouts, reloads ".jpg" files from the activity's root path, or shows toasts
 * for the selection limit and a too-short recording. Codes without a case are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralreno.camera.CameraIMActivity;
import com.ralreno.oncon.R;

public class CameraMessageHandler extends Handler {

    final CameraIMActivity activity;

    public CameraMessageHandler(CameraIMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The limit toast fills the format string with the activity's required selection
            // count.
            case 2:
                String info = activity.getResources().getString(R.string.fc_message_limit_num);
                info = String.format(info, CameraIMActivity.getNeedSelect(activity));
                activity.toastToMessage(info);
                break;
            // Codes 0 and 1 mirror each other, so exactly one of the two layouts is visible after
            // either.
            case 0:
                CameraIMActivity.getCameraLayout(activity).setVisibility(View.GONE);
                CameraIMActivity.getAlbumLayout(activity).setVisibility(View.VISIBLE);
                break;
            case 1:
                CameraIMActivity.getCameraLayout(activity).setVisibility(View.VISIBLE);
                CameraIMActivity.getAlbumLayout(activity).setVisibility(View.GONE);
                break;

            case 3:
                activity.loadFiles(CameraIMActivity.getRootPath(activity), ".jpg");
                break;

            case 4:
                activity.toastToMessage(R.string.record_short);
                break;

        }
    }
}
