package com.ralreno.oncon.app.live.activity;

/* SKELETON conf-live-sip helper: being written */
public class LivePlaybackActivity {
}
