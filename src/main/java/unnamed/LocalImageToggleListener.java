/*
 * Flips the bound image's originalSelected flag and tells the view's handler, with message 5 when
 * the flag turns on and 6 when it turns off. The payload is the bare file name.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.friendcircle.image.Fc_LocalImageView;

public class LocalImageToggleListener implements View.OnClickListener {
    final Fc_LocalImageView view;
    public LocalImageToggleListener(Fc_LocalImageView view) { this.view = view; }
    
    @Override
    public void onClick(View v) {
        if (view.imageItem != null) {
            // Only the last path segment is sent, e.g. /sdcard/DCIM/a.jpg gives a.jpg.
            String name = new java.io.File(view.imageItem.imagePath).getName();
            view.imageItem.originalSelected = !view.imageItem.originalSelected;
            if (view.imageItem.originalSelected) {
                Fc_LocalImageView.getHandler(view).obtainMessage(5, name).sendToTarget();
            } else {
                Fc_LocalImageView.getHandler(view).obtainMessage(6, name).sendToTarget();
            }
        }
    }
}
