package org.linphone.call;

/**
 * What the call layer asks of the screen that shows the current call.
 */
public interface CallActivityInterface {
    void resetCallControlsHidingTimer();

    void refreshInCallActions();
}
