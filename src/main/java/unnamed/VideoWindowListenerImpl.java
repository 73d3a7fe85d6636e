package unnamed;

import android.view.SurfaceView;

import org.linphone.core.LinphoneCore;
import org.linphone.mediastream.video.AndroidVideoWindowImpl;

/**
 * The videowindowlistener implementation that passes the created surfaces to
 * the linphone sdk and keeps them in the host
 */
class VideoWindowListenerImpl implements AndroidVideoWindowImpl.VideoWindowListener {
    final VideoCallHost outer;

    VideoWindowListenerImpl(VideoCallHost outer) {
        this.outer = outer;
    }

    @Override
    public void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
        // The core is handed the rendering window and the host keeps the surface so later code can
        // reach it.
        LinphoneManager.getCore().setVideoWindow(vw);
        outer.renderingSurface = surface;
    }

    @Override
    public void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw) {
        LinphoneCore lc = LinphoneManager.getCore();

        // The core may already be gone during teardown, so it is checked before the window is
        // cleared.
        if (lc != null) {
            lc.setVideoWindow(null);
        }
    }

    @Override
    public void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
        outer.previewSurface = surface;
        // Stores the preview surface on the host first, then gives that same surface to the core.
        LinphoneManager.getCore().setPreviewWindow(outer.previewSurface);
    }

    @Override
    public void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw) {
        LinphoneCore lc = LinphoneManager.getCore();

        // Like the rendering path, the core may already be gone when the preview surface goes
        // away, so it is checked first.
        if (lc != null) {
            lc.setPreviewWindow(null);
        }
    }
}
