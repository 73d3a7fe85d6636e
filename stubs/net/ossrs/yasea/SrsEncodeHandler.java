// Stand-in for net.ossrs.yasea.SrsEncodeHandler (yasea RTMP publisher): delivers encoder failures to its listener on the main thread.
package net.ossrs.yasea;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SrsEncodeHandler extends Handler {
    private static final int MSG_ENCODE_THROWABLE = 3;

    private final SrsEncodeListener listener;

    public SrsEncodeHandler(SrsEncodeListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    public void notifyEncodeThrowable(Throwable t) {
        obtainMessage(MSG_ENCODE_THROWABLE, t).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        // Only onEncodeThrowable is called; yasea's handler also reports network changes.
        if (listener != null && msg.what == MSG_ENCODE_THROWABLE) {
            listener.onEncodeThrowable((Throwable) msg.obj);
        }
    }

    public interface SrsEncodeListener {
        void onNetworkWeak();

        void onNetworkResume();

        void onEncodeIllegalArgumentException(IllegalArgumentException e);

        void onEncodeThrowable(Throwable e);
    }
}
