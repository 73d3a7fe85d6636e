package org.linphone.settings;

/* SKELETON conf-live-sip helper: being written */
public class LinphonePreferences {
}
