// Stand-in for org.linphone.mediastream.video.AndroidVideoWindowImpl (linphone mediastreamer2): watches the video and preview SurfaceViews and tells its listener when each surface is ready or destroyed.
package org.linphone.mediastream.video;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class AndroidVideoWindowImpl {
    private final SurfaceView videoRenderingView;
    private final SurfaceView previewView;
    private final SurfaceHolder.Callback renderingCallback;
    private final SurfaceHolder.Callback previewCallback;
    private VideoWindowListener listener;

    /**
     * The real class also draws the decoded video with OpenGL when the rendering view is a
     * GLSurfaceView; this stub draws nothing and only passes on surface events.
     */
    public AndroidVideoWindowImpl(SurfaceView renderingSurface, SurfaceView previewSurface, VideoWindowListener windowListener) {
        videoRenderingView = renderingSurface;
        previewView = previewSurface;
        listener = windowListener;
        renderingCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                VideoWindowListener l = listener;
                if (l != null) {
                    l.onVideoRenderingSurfaceReady(AndroidVideoWindowImpl.this, videoRenderingView);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                VideoWindowListener l = listener;
                if (l != null) {
                    l.onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl.this);
                }
            }
        };
        previewCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                VideoWindowListener l = listener;
                if (l != null) {
                    l.onVideoPreviewSurfaceReady(AndroidVideoWindowImpl.this, previewView);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                VideoWindowListener l = listener;
                if (l != null) {
                    l.onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl.this);
                }
            }
        };
        if (videoRenderingView != null) {
            videoRenderingView.getHolder().addCallback(renderingCallback);
        }
        if (previewView != null) {
            previewView.getHolder().addCallback(previewCallback);
        }
    }

    public void setListener(VideoWindowListener windowListener) {
        listener = windowListener;
    }

    /** Stops watching the surfaces. */
    public void release() {
        listener = null;
        if (videoRenderingView != null) {
            videoRenderingView.getHolder().removeCallback(renderingCallback);
        }
        if (previewView != null) {
            previewView.getHolder().removeCallback(previewCallback);
        }
    }

    public interface VideoWindowListener {
        void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface);

        void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw);

        void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface);

        void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw);
    }
}
