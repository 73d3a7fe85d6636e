package unnamed;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;

/**
 * Helpers to start and update calls with the video policy applied.
 */
public class CallVideoManager {
    // Singleton stuff
    private static CallVideoManager instance;

    private CallVideoManager() {
        // Forbidden constructor
    }

    /**
     * A thread safe way to get the CallVideoManager
     *
     * @return the singleton of this class
     */
    public static final synchronized CallVideoManager getInstance() {
        if (instance == null) {
            instance = new CallVideoManager();
        }

        return instance;
    }

    private CallVideoPolicy getPolicy() {
        return CallVideoPolicy.getInstance();
    }

    /**
     * Invite the address, with video only if requested and allowed by the policy
     */
    void invite(LinphoneAddress to, boolean withVideo, boolean lowBandwidth)
            throws LinphoneCoreException {
        LinphoneCore lc = LinphoneManager.getCore();

        // The policy is applied first, so video is enabled only when the caller asked for it and
        // the policy allows it.
        LinphoneCallParams params = lc.createDefaultCallParameters();
        getPolicy().applyCallParams(lc, params);
        if (withVideo && params.getVideoEnabled()) {
            params.setVideoEnabled(true);
        } else {
            params.setVideoEnabled(false);
        }

        // Low bandwidth can only be switched on here; a false value leaves the defaults as they
        // are.
        if (lowBandwidth) {
            params.enableLowBandwidth(true);
        }

        lc.inviteAddressWithParams(to, params);
    }

    /**
     * Upgrade the current call to a video call
     *
     * @return if the operation was successfull
     */
    boolean upgradeToVideo() {
        LinphoneCore lc = LinphoneManager.getCore();

        LinphoneCall currentCall = lc.getCurrentCall();

        if (currentCall != null) {
            LinphoneCallParams params = currentCall.getCurrentParamsCopy();
            // Calls that already have video are left alone and return false, as do calls the
            // policy refuses video for.
            if (!params.getVideoEnabled()) {
                getPolicy().applyCallParams(lc, params);
                if (params.getVideoEnabled()) {
                    // Sends the updated params, which now include the policy's audio bandwidth,
                    // along with the video enable.
                    lc.updateCall(currentCall, params);
                    return true;
                }
            }
        }

        return false;
    }

    public void reapplyCallParams() {
        LinphoneCore lc = LinphoneManager.getCore();

        LinphoneCall currentCall = lc.getCurrentCall();

        if (currentCall != null) {
            LinphoneCallParams params = currentCall.getCurrentParamsCopy();

            getPolicy().applyCallParams(lc, params);

            // The update is sent with null params; the copy adjusted above is not passed to
            // updateCall.
            lc.updateCall(currentCall, null);
        }
    }
}
