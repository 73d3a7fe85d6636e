package com.ralreno.oncon.app.live.widget;

/* SKELETON conf-live-sip helper: being written */
public class LiveViewerLiveView {
}
