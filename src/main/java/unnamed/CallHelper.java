package unnamed;

import android.content.Context;

/**
 * The calls a chat screen starts: the chat's call button, its video conference button, and
 * joining a conference room that a push or link names.
 */
public class CallHelper extends CallDialogHelper {
    public CallHelper(Context context) {
        super(context);
    }

    /** Joins the video conference of the room. */
    public void joinVideoConf(String name, String roomId) {
        startVideoConference(name, roomId);
    }

    /** The chat's video conference button: join it directly, or invite others first. */
    public void startVideoConf(String name, String threadId) {
        startDefaultCall(name, threadId);
    }

    /** The chat's call button: a voice or a video call to the peer. */
    public void startSip(String name, String number) {
        startCall(name, number);
    }
}
