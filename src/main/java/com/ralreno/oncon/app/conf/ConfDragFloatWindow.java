package com.ralreno.oncon.app.conf;

/* SKELETON conf-live-sip helper: being written */
public class ConfDragFloatWindow {
}
