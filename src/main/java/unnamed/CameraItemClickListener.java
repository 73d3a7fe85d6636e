/*
 * Item click handler for the camera screen: a click on position 0 with a non-null view sends empty
 * message 1 to the activity's handler, and other positions and null views are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.camera.CameraIMActivity;

public class CameraItemClickListener implements AdapterView.OnItemClickListener {

    final CameraIMActivity activity;

    public CameraItemClickListener(CameraIMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (v != null) {
            if (position == 0) {
                activity.handler.sendEmptyMessage(1);
            }
        }
    }
}
