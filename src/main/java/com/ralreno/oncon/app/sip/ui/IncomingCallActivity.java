package com.ralreno.oncon.app.sip.ui;

/* SKELETON conf-live-sip helper: being written */
public class IncomingCallActivity {
}
