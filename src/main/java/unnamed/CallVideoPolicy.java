package unnamed;

import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;

/**
 * Policy class to configure video for incoming and outgoing calls
 * <p/>
 * This class decides if the video is allowed
 */
public class CallVideoPolicy {
    // Singleton stuff
    private static CallVideoPolicy instance;

    /**
     * Candidate square video sizes, from largest to smallest.
     */
    private static final int[][] videoSizes = new int[][]{
            {256, 256},
            {128, 128},
            {80, 80}
    };

    private static final int STATE_LOW = 0;
    /**
     * STATE_HIGH is the only state that blocks video; state starts at STATE_LOW and is not changed
     * here.
     */
    private static final int STATE_HIGH = 2;

    // Current video state
    private int state;

    private CallVideoPolicy() {
        // Forbidden constructor
        state = STATE_LOW;
    }

    /**
     * A thread safe way to get the CallVideoPolicy
     *
     * @return the singleton of this class
     */
    public static final synchronized CallVideoPolicy getInstance() {
        if (instance == null) {
            instance = new CallVideoPolicy();
        }

        return instance;
    }

    /**
     * Apply the state of the video to a call params
     * <p/>
     * This method enables or disables video and sets the audio bandwidth
     *
     * @param lc The libLinphone core
     * @param cp The generic call params
     */
    public void applyCallParams(LinphoneCore lc, LinphoneCallParams cp) {
        // Null params are ignored without error.
        if (cp != null) {
            if (!isVideoAllowed()) {
                cp.setVideoEnabled(false);
                // With video off, audio bandwidth is limited to 40; with video on, 0 is passed to
                // the audio bandwidth setting instead.
                cp.setAudioBandwidth(40);
            } else {
                cp.setVideoEnabled(true);
                cp.setAudioBandwidth(0);
            }
        }
    }

    /**
     * Check if is the video allowed by the current state
     *
     * @return true if video is allowed
     */
    public boolean isVideoAllowed() {
        // Video is allowed in every state except STATE_HIGH.
        return state != STATE_HIGH;
    }
}
