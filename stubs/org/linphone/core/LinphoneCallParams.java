// Stand-in for org.linphone.core.LinphoneCallParams (liblinphone, old API): the media settings of a call (video, audio bandwidth, low-bandwidth mode).
package org.linphone.core;

public class LinphoneCallParams {
    private boolean videoEnabled;
    private int audioBandwidth;
    private boolean lowBandwidth;

    LinphoneCallParams() {
    }

    LinphoneCallParams copy() {
        LinphoneCallParams p = new LinphoneCallParams();
        p.videoEnabled = videoEnabled;
        p.audioBandwidth = audioBandwidth;
        p.lowBandwidth = lowBandwidth;
        return p;
    }

    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
    }

    public boolean getVideoEnabled() {
        return videoEnabled;
    }

    /** Limit of the audio bandwidth in kbit/s; 0 means none. */
    public void setAudioBandwidth(int value) {
        audioBandwidth = value;
    }

    public void enableLowBandwidth(boolean enable) {
        lowBandwidth = enable;
    }

    public boolean isLowBandwidthEnabled() {
        return lowBandwidth;
    }
}
