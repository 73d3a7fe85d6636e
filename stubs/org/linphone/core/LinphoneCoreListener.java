// Stand-in for org.linphone.core.LinphoneCoreListener (liblinphone, old API): what a core tells the app; call-state changes go to LinphoneCallStateListener.
package org.linphone.core;

public interface LinphoneCoreListener {

    interface LinphoneCallStateListener extends LinphoneCoreListener {
        void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message);
    }
}
