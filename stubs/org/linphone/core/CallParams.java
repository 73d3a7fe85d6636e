// Stand-in for org.linphone.core.CallParams (liblinphone, new API): the media settings of a call.
package org.linphone.core;

public class CallParams {
    private boolean videoEnabled;

    CallParams() {
    }

    public boolean videoEnabled() {
        return videoEnabled;
    }

    public void enableVideo(boolean enabled) {
        videoEnabled = enabled;
    }
}
