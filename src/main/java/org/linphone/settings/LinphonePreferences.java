package org.linphone.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralreno.oncon.application.MyApplication;

/**
 * The call settings, kept in their own preferences file.
 */
public class LinphonePreferences {
    /**
     * The keys video_enabled and auto_accept_video live only in this file.
     */
    private static final String PREFS = "linphone_preferences";
    private static LinphonePreferences instance;

    /**
     * Synchronized, so concurrent first calls still create one instance.
     */
    public static synchronized LinphonePreferences instance() {
        if (instance == null) {
            instance = new LinphonePreferences();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // Looked up on every read; MyApplication.getInstance() must be set by then.
        return MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Video in calls; on unless turned off. */
    public boolean isVideoEnabled() {
        return prefs().getBoolean("video_enabled", true);
    }

    /** Whether a remote request to add video is accepted without asking; off unless turned on. */
    public boolean shouldAutomaticallyAcceptVideoRequests() {
        return prefs().getBoolean("auto_accept_video", false);
    }
}
