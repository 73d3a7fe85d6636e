package com.ralreno.oncon.app.im.ui;

/* SKELETON conf-live-sip helper: being written */
public class VideoCallActivity {
}
