/*
 * Runnable that tells the face bar's adapter to redraw its items; it does nothing while the bar
 * has no adapter.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.common.IMMessageFaceBar;

public class FaceBarRefresher implements Runnable {
    final IMMessageFaceBar faceBar;

    public FaceBarRefresher(IMMessageFaceBar faceBar) {
        this.faceBar = faceBar;
    }

    @Override
    public void run() {
        if (faceBar.adapter != null) {
            faceBar.adapter.notifyDataSetChanged();
        }
    }
}
