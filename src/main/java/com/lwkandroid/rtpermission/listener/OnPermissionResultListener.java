package com.lwkandroid.rtpermission.listener;

/**
 * The answer to a runtime permission request: all asked for were granted, or these were refused.
 */
public interface OnPermissionResultListener {
    /**
     * Gets every permission asked for, not only the newly granted ones.
     */
    void onAllGranted(String[] permissions);

    /**
     * Gets only the refused permissions.
     */
    void onDeined(String[] permissions);
}
