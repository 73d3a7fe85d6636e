package com.ralreno.oncon.app.live;

/* SKELETON conf-live-sip helper: being written */
public class LiveViewerListAdapter {
}
