/*
 * Handler that, for messages with what 0, passes the payload's surface and path to the adapter's
 * playVideo on the handler's thread; null payloads and other what values are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.Surface;

class SurfaceMessageHandler extends Handler {
    final AlbumGridAdapter adapter;

    SurfaceMessageHandler(AlbumGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                AlbumGridAdapter.PlaybackSurface surface = (AlbumGridAdapter.PlaybackSurface) message.obj;
                if (surface != null) {
                    adapter.playVideo(surface.surface, surface.path);
                }
                break;
        }
    }
}
