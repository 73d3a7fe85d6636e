package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.net.SocketException;

/**
 * Hands the RTMP publisher's events (connecting, connected, streaming, stopped, bitrates, errors)
 * to its listener on the main thread, the way yasea's RtmpHandler does.
 */
public class RtmpHandler extends Handler {

    /**
     * Each code is the what of one message and maps to exactly one listener call below, so the
     * values must stay distinct.
     */
    public static final int MSG_RTMP_CONNECTING = 0;
    public static final int MSG_RTMP_CONNECTED = 1;
    public static final int MSG_RTMP_VIDEO_STREAMING = 2;
    public static final int MSG_RTMP_AUDIO_STREAMING = 3;
    public static final int MSG_RTMP_STOPPED = 4;
    public static final int MSG_RTMP_DISCONNECTED = 5;
    public static final int MSG_RTMP_VIDEO_FPS_CHANGED = 6;
    public static final int MSG_RTMP_VIDEO_BITRATE_CHANGED = 7;
    public static final int MSG_RTMP_AUDIO_BITRATE_CHANGED = 8;
    public static final int MSG_RTMP_SOCKET_EXCEPTION = 9;
    public static final int MSG_RTMP_IO_EXCEPTION = 10;
    public static final int MSG_RTMP_ILLEGAL_ARGUMENT_EXCEPTION = 11;
    public static final int MSG_RTMP_ILLEGAL_STATE_EXCEPTION = 12;
    public static final int MSG_RTMP_THROWABLE = 13;

    private final RtmpListener listener;

    /**
     * Messages are always handled on the main looper, whatever thread sends them, so listener
     * callbacks may touch views.
     */
    public RtmpHandler(RtmpListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no listener every message is dropped, so the handler can be built with null.
        if (listener == null) {
            return;
        }
        // msg.obj must hold the type its case casts to: String for connecting and connected, a
        // non-null Double for fps and bitrates, and the matching exception for the error codes.
        // Anything else throws on the main thread (ClassCastException, or NullPointerException
        // when a null Double is unboxed).
        switch (msg.what) {
            case MSG_RTMP_CONNECTING:
                listener.onRtmpConnecting((String) msg.obj);
                break;
            case MSG_RTMP_CONNECTED:
                listener.onRtmpConnected((String) msg.obj);
                break;
            case MSG_RTMP_VIDEO_STREAMING:
                listener.onRtmpVideoStreaming();
                break;
            case MSG_RTMP_AUDIO_STREAMING:
                listener.onRtmpAudioStreaming();
                break;
            case MSG_RTMP_STOPPED:
                listener.onRtmpStopped();
                break;
            case MSG_RTMP_DISCONNECTED:
                listener.onRtmpDisconnected();
                break;
            case MSG_RTMP_VIDEO_FPS_CHANGED:
                listener.onRtmpVideoFpsChanged((Double) msg.obj);
                break;
            case MSG_RTMP_VIDEO_BITRATE_CHANGED:
                listener.onRtmpVideoBitrateChanged((Double) msg.obj);
                break;
            case MSG_RTMP_AUDIO_BITRATE_CHANGED:
                listener.onRtmpAudioBitrateChanged((Double) msg.obj);
                break;
            case MSG_RTMP_SOCKET_EXCEPTION:
                listener.onRtmpSocketException((SocketException) msg.obj);
                break;
            case MSG_RTMP_IO_EXCEPTION:
                listener.onRtmpIOException((IOException) msg.obj);
                break;
            case MSG_RTMP_ILLEGAL_ARGUMENT_EXCEPTION:
                listener.onRtmpIllegalArgumentException((IllegalArgumentException) msg.obj);
                break;
            case MSG_RTMP_ILLEGAL_STATE_EXCEPTION:
                listener.onRtmpIllegalStateException((IllegalStateException) msg.obj);
                break;
            case MSG_RTMP_THROWABLE:
                listener.onThrowable((Throwable) msg.obj);
                break;
            // Unknown codes are ignored.
            default:
                break;
        }
    }

    public interface RtmpListener {
        void onRtmpConnecting(String msg);

        void onRtmpConnected(String msg);

        void onRtmpVideoStreaming();

        void onRtmpAudioStreaming();

        void onRtmpStopped();

        void onRtmpDisconnected();

        void onRtmpVideoFpsChanged(double fps);

        void onRtmpVideoBitrateChanged(double bitrate);

        void onRtmpAudioBitrateChanged(double bitrate);

        void onRtmpSocketException(SocketException e);

        void onRtmpIOException(IOException e);

        void onRtmpIllegalArgumentException(IllegalArgumentException e);

        void onRtmpIllegalStateException(IllegalStateException e);

        void onThrowable(Throwable e);
    }
}
